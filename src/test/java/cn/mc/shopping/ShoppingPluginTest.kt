/*
 * Checks the cn.mc.shopping channel: payByAlipay replies with a JSON map, guid equals the
 * cn.welnolor.i5 channel's, and unknown methods reply false.
 */
package cn.mc.shopping

import cn.welnolor.i5.DartSide

import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShoppingPluginTest {
    @Test
    fun payByAlipayAnswersWithThePaymentResult() {
        val reply = DartSide().call("cn.mc.shopping", "payByAlipay", listOf("app_id=1&biz_content=order"))
        assertNotEquals("9000", Gson().fromJson(reply as String, Map::class.java)["resultStatus"])
    }

    @Test
    fun guidIsTheAppsIdAndUnknownMethodsAnswerFalse() {
        val dart = DartSide()
        assertEquals(dart.call("cn.welnolor.i5", "guid"), dart.call("cn.mc.shopping", "guid"))
        // An unknown method must still reply; with no reply, call would wait ten seconds and
        // return the text no reply.
        assertEquals(false, dart.call("cn.mc.shopping", "noSuchMethod"))
    }
}
