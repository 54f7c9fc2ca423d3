/*
 * Checks Constant.mToastShow: showLong then showShort reuse one Toast, the later text winning, and
 * mMyToast shows a centred view with a，b split into lines, but no toast once the process is
 * cached.
 */
package cn.welnolor.i5.comm

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

import cn.welnolor.i5.DartSide
import cn.welnolor.i5.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastShowTest {
    @Test
    fun showLongThenShowShortReuseOneToast() {
        Constant.mToastShow.showLong("one")
        Constant.mToastShow.showShort("two")
        val shown = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        // shownToasts holds one entry per show; one distinct entry means both calls showed the
        // same Toast.
        assertEquals(1, shown.toSet().size)
        assertEquals("two", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myToastShowsCentredLinesOnlyInFront() {
        val activity = DartSide().controller.get()
        Constant.mToastShow.mMyToast(activity, "a，b")
        // Idling lets any work mMyToast posted to the main looper run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast()
        assertEquals(Gravity.CENTER, toast.gravity)
        assertEquals("a\nb", toast.view!!.findViewById<TextView>(R.id.tvTitleToast)?.text.toString())

        ShadowToast.reset()
        // Marking the one listed process cached makes RemindLogin.isHomesSG answer false, and
        // mMyToast then shows nothing.
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val process = activityManager.runningAppProcesses.single()
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(activityManager).setProcesses(listOf(process))
        Constant.mToastShow.mMyToast(activity, "c")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
    }
}
