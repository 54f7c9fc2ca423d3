package cn.welnolor.i5

import android.app.Activity
import android.os.Bundle

import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

/**
 * Runs the Alipay authorization off the main thread, answers the stored result once with the
 * authorization's map as JSON, and finishes.
 */
class AuthActivity : Activity() {

    /**
     * Pairs with runOnUiThread below: authV2 blocks until sign-in ends, so it must stay off the
     * main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Thread {
            val authResult = AuthTask(this).authV2("", true)
            // Answers on the main thread, then clears result so the stored Result gets only one
            // reply.
            runOnUiThread {
                result?.success(Gson().toJson(authResult))
                result = null
                finish()
            }
        }.start()
    }

    companion object {
        var result: MethodChannel.Result? = null
    }
}
