/*
 * Keeps the application object and its context, both set by init; either getter throws
 * UninitializedPropertyAccessException if called before init has run.
 */
package cn.welnolor.i5.comm

import android.content.Context

import cn.welnolor.i5.ShoppingApplication

object AppHolder {
    private lateinit var application: ShoppingApplication
    private lateinit var appContext: Context
    fun getApplication(): ShoppingApplication {
        return application
    }
    fun init(application: ShoppingApplication) {
        this.application = application
        appContext = application
    }
    fun getAppContext(): Context {
        return appContext
    }
}
