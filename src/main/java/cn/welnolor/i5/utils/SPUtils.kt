/*
 * Writes ints into the private preferences file shopping through one shared instance; Utils opens
 * the same file through preferences() for its install id.
 */
package cn.welnolor.i5.utils

import android.content.Context
import android.content.SharedPreferences

import cn.welnolor.i5.comm.AppHolder

/**
 * The app's SharedPreferences.
 */
class SPUtils private constructor() {

    fun put(key: String, value: Int) {
        // apply() writes to disk asynchronously.
        preferences(AppHolder.getAppContext()).edit().putInt(key, value).apply()
    }

    companion object {
        private val instance = SPUtils()
        fun getInstance(): SPUtils {
            return instance
        }

        fun preferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("shopping", Context.MODE_PRIVATE)
        }
    }
}
