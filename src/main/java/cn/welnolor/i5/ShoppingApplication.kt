/*
 * Application subclass that, when the process starts, initializes AppHolder, stores the
 * application context in a companion field for static access, and fills Constant's main-thread
 * Handler and ToastShow.
 */
package cn.welnolor.i5

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.welnolor.i5.comm.AppHolder
import cn.welnolor.i5.comm.Constant
import cn.welnolor.i5.comm.ToastShow

class ShoppingApplication : Application() {


    override fun onCreate() {
        super.onCreate()
        AppHolder.init(this)
        mContext = applicationContext
        val versionCode = packageManager?.getPackageInfo(packageName, 0)?.versionCode
        Constant.mHandler = Handler(Looper.getMainLooper())
        Constant.mToastShow = ToastShow(this)
    }

    companion object {
        /**
         * Assigned only in onCreate; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mContext: Context
    }

}
