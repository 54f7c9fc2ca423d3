// Stand-in for the push SDK's LogUtil: writes the message to android.util.Log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class LogUtil {
    public static void d(String message) {
        Log.d("mcssdk", message);
    }
}
