/*
 * Tells whether this app's own process is in the foreground, finding it by package name among the
 * processes ActivityManager reports.
 */
package cn.welnolor.i5.comm;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RemindLogin {
    /**
     * True while this app's process runs in the foreground.
     */
    public static boolean isHomesSG(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts; a visible or cached process answers
                    // false, as do a null list and no matching name.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
