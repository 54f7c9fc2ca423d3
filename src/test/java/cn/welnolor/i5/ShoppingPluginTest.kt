/*
 * Calls each cn.welnolor.i5 method through DartSide and checks its reply along with its effect.
 * JUnit makes a new instance per test, so each test has its own DartSide, activity and empty
 * started list.
 */
package cn.welnolor.i5

import android.content.Context
import android.content.Intent

import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShoppingPluginTest {
    private val dart = DartSide()

    /**
     * No arguments send null, otherwise a list of strings, the shape the channel's handler
     * receives.
     */
    private fun call(method: String, vararg arguments: String) =
        dart.call("cn.welnolor.i5", method, if (arguments.isEmpty()) null else arguments.toList())

    @Test
    fun agentKeepsTheFlag() {
        assertEquals(true, call("agent"))
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("shopping", Context.MODE_PRIVATE)
        // The flag lands as int 1 under Agent in the same shopping file that SPUtils writes.
        assertEquals(1, preferences.getInt("Agent", 0))
    }

    @Test
    fun authLoginAnswersThroughAuthActivity() {
        val reply = Gson().fromJson(call("authLogin") as String, Map::class.java)
        // AuthActivity answers the stored Result from its worker thread via runOnUiThread and then
        // clears it, which assertNull checks; the AuthTask stub reports 6001, so the reply cannot
        // be 9000.
        assertEquals(AuthActivity::class.java.name, dart.started.single().component?.className)
        assertNotEquals("9000", reply["resultStatus"])
        assertNull(AuthActivity.result)
    }

    @Test
    fun existChecksAnswerWhetherAppsAreThere() {
        // The app's own package counts as installed under Robolectric; no argument answers false
        // like an unknown package.
        assertEquals(true, call("existApp", "cn.welnolor.i5"))
        assertEquals(false, call("existApp", "no.such.app"))
        assertEquals(false, call("existApp"))
        assertEquals(false, call("existTmallApp"))
        assertEquals(false, call("existTaoBaoApp"))
        assertEquals(false, call("existAlipayApp"))
    }

    @Test
    fun openersStartTheirIntents() {
        assertEquals(listOf(true, true, true, true, true), listOf(
            call("openPingDuoduo", "https://mobile.example/goods"),
            call("pay", "alipays://platformapi/pay"),
            call("openMap", "androidamap://route"),
            call("openUrl", "cn.welnolor.i5"),
            call("invokeRemindApp")))
        // Destructuring takes the first five intents in call order; fewer throws.
        val (duoduo, pay, map, launch, remind) = dart.started
        assertEquals("https://mobile.example/goods", duoduo.dataString)
        assertEquals(setOf(Intent.CATEGORY_DEFAULT), pay.categories)
        assertEquals("com.autonavi.minimap" to "androidamap://route", map.`package` to map.dataString)
        // DartSide builds started activities only when they are of this app's package and not
        // MainActivity, so this launch intent is just recorded.
        assertEquals(MainActivity::class.java.name, launch.component?.className)
        assertEquals("cn.mc.mcxt.splash.ui.SplashActivity", remind.component?.className)
    }

    @Test
    fun openNotifySettingOpensThisAppsSettings() {
        assertEquals(true, call("openNotifySetting"))
        val intent = dart.started.single()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals("cn.welnolor.i5", intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun failuresAnswerFalse() {
        assertEquals(false, call("openPingDuoduo"))
        assertEquals(false, call("pay"))
        assertEquals(false, call("openMap"))
        assertEquals(false, call("openUrl"))
        assertEquals(false, call("openUrl", "no.such.app"))
        assertEquals(false, call("noSuchMethod"))
        // Failures must also start nothing.
        assertEquals(emptyList<Intent>(), dart.started)
    }
}
