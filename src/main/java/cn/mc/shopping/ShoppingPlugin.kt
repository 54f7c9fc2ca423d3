/*
 * Connects a Flutter MethodChannel named cn.mc.shopping to Android actions: launching other apps
 * by URL, package or component, checking whether apps are installed, opening notification settings
 * and running an Alipay payment. onAttachedToEngine registers the plugin as the channel handler,
 * and onMethodCall dispatches on the method name and answers each call through its Result.
 * onDetachedFromEngine clears the Activity and unregisters the handler. Payment is the one path
 * that uses a background thread: the worker stores the SDK result in payResult and posts a message
 * to mHandler, which encodes it as JSON and completes the saved Result.
 */
package cn.mc.shopping

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import cn.welnolor.i5.AuthActivity
import cn.welnolor.i5.utils.Utils
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.heytap.mcssdk.utils.LogUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File

/**
 * The Activity passed in is the context for every launch and package lookup below, so each
 * instance is tied to one Activity.
 */
class ShoppingPlugin(activity: Activity) : FlutterPlugin, MethodCallHandler {
    /**
     * Set only through setSource. beAuthorization reports whether it has been set, but never sends
     * its value.
     */
    private var source: String? = null
    private val CHANNEL = "cn.mc.shopping"

    /***拼多多***/
    private val METHOD_OPEN_PIN_DUO_DUO = "openPingDuoduo"
    private val METHOD_OPEN_JING_DONG = "openJingDong"
    private val METHOD_INIT_UMENG = "configUM"

    /***通知***/
    private val METHOD_INIT_OPEN_NOTIFY_SETTING = "openNotifySetting"

    /***支付宝***/
    private val METHOD_AUTH_ALIPAY = "payByAlipay"
    private val METHOD_AUTH_LOGIN = "authLogin"
    private val METHOD_PAY_BY_ALIPAY = "payByAlipay"

    /***天猫***/
    private val METHOD_EXIST_TMALL_APP = "existTmallApp"
    private val METHOD_EXIST_TAOBAO_APP = "existTaoBaoApp"
    private val METHOD_EXIST_ALIPAY_APP = "existAlipayApp"

    /***支付***/
    private val METHOD_PAY = "pay"
    private val METHOD_MAP = "openMap"

    /***统计***/
    private val METHOD_COUNT_EVENT = "countEvent"

    /**一键登录*/
    private val SUPPORT_ONE_CLICK_SIGNIN = "isSupportOneClickSignIn"
    private val ONE_CLICK_LOGIN = "oneClickLogin"
    private val IS_ONE_CLICK_EXIST = "isOneClickExist"
    private val ONE_CLICK_SAVE_CODE = "saveInvitationCode"
    private val ONE_CLICK_READ_CODE = "readInvitationCode"
    private val PRE_LOGIN = "preLogin"
    private val EVENT_ID = "eventId"
    private val ARGUMENTS_CHANNEL = "channel"
    private val GET_CHANNEL = "get_channel"
    private val ENCRYPT_RSA = "encrypt_rsa"
    private val FINISH_OAUTH_PAGE = "finishOAuthPage"

    /**安装提醒*/
    private val IS_INSTALL_REMIND = "is_install_remind"
    private val AUTHORIZATION = "authorization"
    private val BE_AUTHORIZATION = "beAuthorization"
    private val GUID = "guid"
    private val CARRY_TOKEN = "carryToken"
    /**
     * Stays null until onAttachedToEngine creates it in setupMethodChannel.
     */
    private var channel: MethodChannel? = null
    private var activity: Activity?
    private var payResult: Map<String, String>? = null

    init {
        this.activity = activity
    }

    fun setSource(sources: String) {
        source = sources
    }

    override fun onAttachedToEngine(
        binding: FlutterPluginBinding
    ) {
        val messenger = binding.binaryMessenger
        setupMethodChannel(messenger)
    }

    private fun setupMethodChannel(messenger: BinaryMessenger) {
        // The channel name must match the Dart-side MethodChannel name exactly, or no calls reach
        // onMethodCall.
        channel = MethodChannel(messenger, CHANNEL)
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(
        binding: FlutterPluginBinding
    ) {
        tearDownChannel()
    }

    private fun tearDownChannel() {
        // Clearing activity means that later work sees a null context. The channel object is kept
        // but no longer dispatches to this plugin.
        activity = null
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(
        call: MethodCall, result: Result
    ) {
        val method = call.method
        if (method == GUID) {
            val id = Utils.getUniqueId(activity)
            result.success(id)
        } else if (method == METHOD_AUTH_ALIPAY) {
            val body = call.arguments.toString()
            LogUtil.d("body-----$body")
            // payV2 is a blocking call that returns only when the payment flow ends, so it runs on
            // a new thread and this branch returns without answering.
            val runnable = Runnable {
                val alipay = PayTask(activity)
                payResult = alipay.payV2(body, true)

                //加Handler中
                val msg = Message()
                // handleMessage does not inspect what. The Result travels in obj, so the handler
                // knows which call to complete.
                msg.what = 1
                msg.obj = result
                // Posting to mHandler moves the reply onto the handler's Looper thread, away from
                // the worker thread.
                mHandler?.sendMessage(msg)
            }
            val payThread = Thread(runnable)
            payThread.start()
        } else if (method == METHOD_AUTH_LOGIN) {
            // This branch never answers the call itself: the Result is left on AuthActivity's
            // result field for that screen to complete.
            AuthActivity.result = result
            activity?.startActivity(Intent(activity, AuthActivity::class.java))
            // Passing 0, 0 suppresses the transition animation into the auth screen.
            activity?.overridePendingTransition(0, 0)
        } else if (method == METHOD_EXIST_TMALL_APP) {
            // Installation is judged by whether the app's data directory path exists rather than
            // by a package lookup.
            result.success(isExists("/data/data/com.tmall.wireless"))
        } else if (method == METHOD_EXIST_TAOBAO_APP) {
            result.success(isExists("/data/data/com.taobao.taobao"))
        } else if (method == METHOD_EXIST_ALIPAY_APP) {
            result.success(isAlipayInstalled(activity))
        } else if (method == METHOD_OPEN_PIN_DUO_DUO) {
            try {
                // The arguments must be a list whose first element is a URL string. A null list,
                // an empty list or a non-string value throws and is answered with false by the
                // catch.
                val url = call.arguments<List<*>?>()!![0] as String
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If no app handles the URL, startActivity throws ActivityNotFoundException, which
                // the catch below also turns into false.
                activity!!.startActivity(intent)
                result.success(true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        } else if (method == METHOD_PAY) {
            try {
                val url = call.arguments<List<*>?>()!![0] as String
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                activity!!.startActivity(intent)
                result.success(true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        } else if (method == METHOD_MAP) {
            try {
                val url = call.arguments<List<*>?>()!![0] as String
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // setPackage restricts resolution to that one package. If it is absent,
                // startActivity throws and false is returned instead of the URL opening elsewhere.
                intent.setPackage("com.autonavi.minimap")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(url)
                activity!!.startActivity(intent)
                result.success(true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        } else if (method == "openUrl") {
            try {
                // The first argument is a package name. getLaunchIntentForPackage returns null
                // when that package has no launcher activity, and that case answers false.
                val packageName = call.arguments<List<*>?>()!![0] as String
                var packageManager = activity!!.packageManager
                var intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    activity!!.startActivity(intent)
                    result.success(true)
                } else {
                    result.success(false)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        } else if (method == "existApp") {
            val packageName = call.arguments<List<*>?>()!![0] as String
            // The same list shape is expected as in the branches above, and the answer comes from
            // isInstalled.
            result.success(isInstalled(packageName))
        } else if (method == METHOD_INIT_OPEN_NOTIFY_SETTING) {
            try {
                gotoNotificationSetting()
                result.success(true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        } else if (method == BE_AUTHORIZATION) {
            try {
                // setSource accepts only a non-null String, so true here means setSource has been
                // called at least once.
                if (source != null) {
                    result.success(true)

                } else {
                    result.success(false)

                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        } else if (method == "invokeRemindApp") {
            try {
                // Launches a fixed activity in another package by explicit component. If that
                // package or activity is missing, startActivity throws and false is returned.
                var componentName =  ComponentName("cn.mc.mcxt", "cn.mc.mcxt.splash.ui.SplashActivity");
                val intent =  Intent()
                intent.component = componentName
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity!!.startActivity(intent)
                result.success(true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                result.success(false)
            }
        }
        else {
            // Unrecognized method names get false rather than notImplemented, so the Dart side
            // sees no error.
            result.success(false)
        }
    }

    /**
     * Relies only on NameNotFoundException to detect absence, and the returned info is discarded.
     * A null name is looked up as an empty string, which finds nothing.
     */
    private fun isInstalled(pkgName: String?): Boolean {
        var packageManager: PackageManager = activity!!
                .packageManager
        try {
            packageManager
                    .getPackageInfo(pkgName?:"", PackageManager.GET_ACTIVITIES);
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the plugin. Each message's obj
     * must be the Result of a pending payByAlipay call. Gson turns a null payResult into the text
     * null.
     */
    public var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            (msg.obj as Result)
                    .success(Gson().toJson(payResult))
            payResult = null
        }
    }

    /**
     * Any exception from the File check, such as a SecurityException, is reported as not
     * installed.
     */
    private fun isExists(path: String): Boolean {
        return try {
            val file = File(path)
            file.exists()
        } catch (e: Exception) {
            false
        }
    }

    private fun isAlipayInstalled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Checks whether any activity resolves the alipays scheme URI, so any app registered for
        // that scheme counts as installed.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    private fun gotoNotificationSetting() {
        try {
            val intent = Intent()
            // On API 26 and above, the package goes in the android.provider.extra.APP_PACKAGE
            // extra. On API 21 to 25, the settings screen reads app_package and app_uid instead.
            // Below 21 the intent gets no action and nothing resolves it, so startActivity throws
            // and the catch falls back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity?.packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0-7.1
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", activity?.packageName)
                intent.putExtra("app_uid", activity?.applicationInfo?.uid)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity?.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // 其它
            val intent = Intent()
            // This fallback opens the app's details page. If it also fails, the exception leaves
            // this method and onMethodCall's catch answers false.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity?.startActivity(intent)
        }
    }
}
