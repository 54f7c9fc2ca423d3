package cn.welnolor.i5.utils

import android.content.Context

import cn.welnolor.i5.comm.AppHolder

import java.util.UUID

object Utils {
    /**
     * The id of this install: a random UUID made on the first call and kept in the app's
     * SharedPreferences. A null context uses the application context.
     */
    fun getUniqueId(context: Context?): String {
        val preferences = SPUtils.preferences(context ?: AppHolder.getAppContext())
        // Later calls return the stored id, so it stays the same until the app's data is cleared.
        return preferences.getString("uniqueId", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("uniqueId", it).apply() }
    }
}
