package cn.welnolor.i5.comm

import cn.welnolor.i5.ShoppingPlugin

import io.flutter.plugin.common.MethodChannel

/**
 * Keeps the activity's outgoing channel to Dart and its plugin; one shared instance from get().
 */
class ActivityUtil private constructor() {
    /**
     * Both stay null until set; the one shared instance keeps whatever was set after the activity
     * ends.
     */
    private var channel: MethodChannel? = null
    private var plugin: ShoppingPlugin? = null

    /**
     * Passing null makes later sendMethod calls do nothing.
     */
    fun setMethod(channel: MethodChannel?) {
        this.channel = channel
    }

    fun setPlugin(plugin: ShoppingPlugin) {
        this.plugin = plugin
    }

    /**
     * Null until setPlugin has been called.
     */
    fun getPlugin(): ShoppingPlugin? {
        return plugin
    }

    /**
     * Invokes method with argument on the kept channel; nothing is sent before setMethod.
     */
    fun sendMethod(method: String, argument: Any?) {
        channel?.invokeMethod(method, argument)
    }

    companion object {
        private val instance = ActivityUtil()
        fun get(): ActivityUtil {
            return instance
        }
    }
}
