/*
 * Reads Robolectric's ShadowLog to check McLog: lower-case levels reach Log, json rewrites its
 * input with a space after the colon, and upper-case levels log at the given tag, prefixed with
 * the caller's method and file line.
 */
package cn.welnolor.i5.comm

import android.util.Log

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class McLogTest {
    @Test
    fun loggerLevelsReachTheLog() {
        McLog.d("x")
        McLog.json("{\"a\":1}")
        val messages = ShadowLog.getLogs().map { it.msg }
        assertTrue(messages.any { it.endsWith(" x") })
        assertTrue(messages.any { it.contains("\"a\": 1") })
    }

    @Test
    fun upperCaseLevelsWriteWithTheCallersPlace() {
        McLog.E("tag", "message")
        val log = ShadowLog.getLogsForTag("tag").single()
        assertEquals(Log.ERROR, log.type)
        // Renaming this method or file changes the expected prefix.
        assertTrue(log.msg, log.msg.startsWith("McLogTest.upperCaseLevelsWriteWithTheCallersPlace(McLogTest.kt:"))
        assertTrue(log.msg.endsWith("): message"))
    }
}
