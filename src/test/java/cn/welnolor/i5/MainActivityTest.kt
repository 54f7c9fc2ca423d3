/*
 * Runs MainActivity under Robolectric and checks its cn.welnolor.i5 channel: guid stays the same
 * across calls, and new login intents reach Dart and turn beAuthorization true.
 */
package cn.welnolor.i5

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startedAppAnswersOnItsChannel() {
        val dart = DartSide()
        val id = dart.call("cn.welnolor.i5", "guid")
        assertTrue(id is String && id.isNotEmpty())
        assertEquals(id, dart.call("cn.welnolor.i5", "guid"))
    }

    @Test
    fun newIntentHandsTokenAndSourceOn() {
        val dart = DartSide()
        assertEquals(false, dart.call("cn.welnolor.i5", "beAuthorization"))
        dart.newIntent("loginInfo", "abc")
        dart.newIntent("source", "app")
        // Exactly two calls reach toFlutterChannelName, in order: put_token with the loginInfo
        // value, then get_token with an empty string.
        assertEquals(listOf("put_token" to "abc", "get_token" to ""), dart.fromApp.map { it.method to it.arguments })
        assertEquals(true, dart.call("cn.welnolor.i5", "beAuthorization"))
    }
}
