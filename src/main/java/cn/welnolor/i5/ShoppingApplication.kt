package cn.welnolor.i5

import android.app.Application
import android.content.Context

import cn.welnolor.i5.comm.AppHolder

class ShoppingApplication : Application() {


    /**
     * Runs once per process, before any plugin call can read mContext.
     */
    override fun onCreate() {
        super.onCreate()
        AppHolder.init(this)
        // mContext is lateinit, so reading it before this line throws
        // UninitializedPropertyAccessException.
        mContext = applicationContext
        val versionCode = packageManager?.getPackageInfo(packageName, 0)?.versionCode
    }

    companion object {
        lateinit var mContext: Context
    }

}
