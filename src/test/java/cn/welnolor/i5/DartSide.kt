package cn.welnolor.i5

import android.app.Activity
import android.content.Intent
import android.os.Looper

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.CompletableFuture

/**
 * Plays the Dart side of the app that MainActivity starts: calls its channels, records what it
 * invokes on toFlutterChannelName and the activities that it starts, and starts the app's own ones.
 */
class DartSide(private val report: (String) -> Unit = {}) {
    // setup creates, starts and resumes MainActivity, so its engine is configured before any call.
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    // Never null here, because the stub FlutterActivity makes its engine in onCreate.
    private val messenger = controller.get().flutterEngine!!.dartExecutor.binaryMessenger
    val fromApp = mutableListOf<MethodCall>()
    val started = mutableListOf<Intent>()

    init {
        // Set only after setup, so calls the app makes while starting are not recorded.
        MethodChannel(messenger, "toFlutterChannelName").setMethodCallHandler { call, _ ->
            fromApp.add(call)
            report("toFlutterChannelName ${call.method} ${call.arguments}")
        }
    }

    /** Sends the call and idles the main looper until its reply comes, for at most ten seconds. */
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        // The reply may come from work posted to the main looper, so the loop polls and idles
        // instead of blocking.
        val reply = CompletableFuture<Any?>()
        MethodChannel(messenger, channel).invokeMethod(method, arguments) { reply.complete(it) }
        // After ten seconds with no reply, call returns the string "no reply".
        val end = System.currentTimeMillis() + 10_000
        while (!reply.isDone && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        // Runs work posted by the reply itself, such as an activity finishing.
        idle()
        return reply.getNow("no reply")
    }

    fun newIntent(extra: String, value: String) {
        controller.newIntent(Intent().putExtra(extra, value))
        idle()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        val application = RuntimeEnvironment.getApplication()
        while (true) {
            // Takes every started intent, including those started by activities built here.
            val intent = shadowOf(application).nextStartedActivity ?: return
            started.add(intent)
            report("started $intent")
            val component = intent.component
            // MainActivity runs already, so Android brings it to front rather than start another
            if (component?.packageName == application.packageName && component.className != MainActivity::class.java.name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup()
                // Work posted by the new activity may start more activities; the loop picks those
                // up too.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
