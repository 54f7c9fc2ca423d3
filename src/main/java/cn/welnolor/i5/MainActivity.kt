package cn.welnolor.i5

import android.content.Intent
import cn.welnolor.i5.comm.ActivityUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {

    override fun configureFlutterEngine(engine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(engine)
        engine.plugins.add(cn.mc.shopping.ShoppingPlugin(this))
        // The outgoing channel is built on the activity's own engine, which may not be attached yet
        ActivityUtil.get()
                .setMethod(flutterEngine?.dartExecutor?.binaryMessenger?.let { MethodChannel(it, "toFlutterChannelName") })
        ActivityUtil.get().setPlugin(ShoppingPlugin(this))
        // Runs after setPlugin so getPlugin returns this activity's ShoppingPlugin, which then
        // handles incoming calls on the "cn.welnolor.i5" channel.
        MethodChannel(engine.dartExecutor.binaryMessenger, "cn.welnolor.i5").setMethodCallHandler(ActivityUtil.get().getPlugin())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.extras?.getString("source")?.let { ActivityUtil.get().getPlugin()?.setSource(it) }
        // loginInfo is checked first, so an intent carrying both extras sends only put_token.
        if (intent.extras?.getString("loginInfo") != null) {
            // The non-null assertion holds because the same extra was just checked.
            ActivityUtil.get().sendMethod("put_token", intent.extras?.getString("loginInfo")!!)
        } else if ((intent.extras?.getString("source")) != null) {
            // A source extra alone asks Dart for the token, passing an empty string argument.
            ActivityUtil.get().sendMethod("get_token", "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
