/*
 * Flutter plugin that answers Dart calls on the "cn.mc.shopping" method channel by launching other
 * apps, URLs, settings screens or an auth activity, and by reporting whether apps are installed.
 * onAttachedToEngine creates the channel and registers this object as its handler, and
 * onDetachedFromEngine unregisters it and drops the held activity. onMethodCall dispatches on the
 * method name, and most branches answer a boolean. Any unmatched name answers false. The activity
 * passed to the constructor is the context for the launches, package lookups and settings intents.
 */
package cn.welnolor.i5

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message

import cn.welnolor.i5.utils.SPUtils
import cn.welnolor.i5.utils.Utils

import com.google.gson.Gson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File

class ShoppingPlugin(activity: Activity) :
        MethodCallHandler, FlutterPlugin {


    /**
     * Must match the channel name the Dart side uses, or its calls never reach this handler.
     */
    private val CHANNEL = "cn.mc.shopping"
    private val METHOD_OPEN_PIN_DUO_DUO = "openPingDuoduo"
    private val METHOD_OPEN_JING_DONG = "openJingDong"
    private val METHOD_INIT_UMENG = "configUM"
    private val METHOD_INIT_OPEN_NOTIFY_SETTING = "openNotifySetting"
    private val METHOD_AUTH_ALIPAY = "payByAlipay"
    private val METHOD_AUTH_LOGIN = "authLogin"
    private val METHOD_PAY_BY_ALIPAY = "payByAlipay"
    private val METHOD_EXIST_TMALL_APP = "existTmallApp"
    private val METHOD_EXIST_TAOBAO_APP = "existTaoBaoApp"
    private val METHOD_EXIST_ALIPAY_APP = "existAlipayApp"
    private val METHOD_PAY = "pay"
    private val METHOD_MAP = "openMap"
    private val METHOD_COUNT_EVENT = "countEvent"
    private val SUPPORT_ONE_CLICK_SIGNIN = "isSupportOneClickSignIn"
    private val ONE_CLICK_LOGIN = "oneClickLogin"
    private val IS_ONE_CLICK_EXIST = "isOneClickExist"
    private val ONE_CLICK_SAVE_CODE = "saveInvitationCode"
    private val ONE_CLICK_READ_CODE = "readInvitationCode"
    private val PRE_LOGIN = "preLogin"
    private val EVENT_ID = "eventId"
    private val ARGUMENTS_CHANNEL = "channel"
    private val GET_CHANNEL = "get_channel"           //渠道
    private val ENCRYPT_RSA = "encrypt_rsa"
    private val FINISH_OAUTH_PAGE = "finishOAuthPage"
    private val IS_INSTALL_REMIND = "is_install_remind"
    /**
     * Read and then reset to null by mHandler once it has been serialized back to Dart.
     */
    private var payResult: Map<String, String>? = null
    private val AUTHORIZATION = "authorization"
    private val BE_AUTHORIZATION = "beAuthorization"
    private val GUID = "guid"
    private val AGENT = "agent"
    private val CARRY_TOKEN = "carryToken"

    /**
     * Only presence matters: beAuthorization answers true whenever a non-null source has been set
     * here.
     */
    fun setSource(sources: String) {
        source = sources
    }

    private var source: String? = null


    private var channel: MethodChannel? = null

    /**
     * Set to null on detach; after that, branches using activity!! throw and their catch blocks
     * answer false, while activity?. calls do nothing.
     */
    private var activity: Activity? = activity

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        setupMethodChannel(messenger)
    }

    private fun setupMethodChannel(messenger: BinaryMessenger) {
        channel = MethodChannel(messenger, CHANNEL)
        // Registering this instance routes every call on CHANNEL to onMethodCall.
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        tearDownChannel()
    }

    private fun tearDownChannel() {
        activity = null
        // Clearing the handler stops the channel from delivering further calls to this instance.
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            AGENT -> {
                // Persists an "Agent" value of 1 through SPUtils and always answers true.
                SPUtils.getInstance().put("Agent", 1)
                result.success(true)
            }
            GUID -> {
                // Uses the context captured by ShoppingApplication, so it does not depend on
                // activity still being set.
                result.success(Utils.getUniqueId(ShoppingApplication.mContext))
            }

            METHOD_AUTH_LOGIN -> {
                // The result is not answered here; it is stored in AuthActivity's static field, so
                // answering it is left to that activity.
                AuthActivity.result = result
                activity?.startActivity(Intent(activity, AuthActivity::class.java))
                activity?.overridePendingTransition(0, 0)  // 入场动画和出场动画为0
            }
            // Checks for the other app's data directory by path rather than through
            // PackageManager; isExists turns any exception into false.
            METHOD_EXIST_TMALL_APP -> result.success(isExists("/data/data/com.tmall.wireless"))
            METHOD_EXIST_TAOBAO_APP -> result.success(isExists("/data/data/com.taobao.taobao"))
            // Decided by whether any activity handles the alipays URI, not by package name.
            METHOD_EXIST_ALIPAY_APP -> result.success(isAlipayInstalled(activity))
            METHOD_OPEN_PIN_DUO_DUO -> {
                try {
                    // Expects the URL as the first element of a list argument; an empty list, a
                    // non-string element or no activity able to open the URL throws, and the catch
                    // answers false.
                    var url = call.arguments<List<Any?>>()?.get(0) as String?
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity!!.startActivity(intent)
                    result.success(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            METHOD_PAY -> {
                try {
                    var url = call.arguments<List<Any?>>()?.get(0) as String?
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Differs from the Pinduoduo branch only by adding CATEGORY_DEFAULT to the
                    // view intent.
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    activity!!.startActivity(intent)
                    result.success(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            METHOD_MAP -> {
                try {
                    var url = call.arguments<List<Any?>>()?.get(0) as String?
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    // Pinning the intent to the com.autonavi.minimap package means that, without
                    // that app, startActivity throws and the call answers false instead of
                    // offering another map app.
                    intent.setPackage("com.autonavi.minimap")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse(url)
                    activity!!.startActivity(intent)
                    result.success(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            "openUrl" -> {
                try {
                    // The first argument is a package name, not a URL; that package's launcher
                    // activity is started, answering false when the name is null or the package
                    // has no launch intent.
                    var packageName = call.arguments<List<Any?>>()?.get(0) as String?
                    val packageManager = activity!!.packageManager
                    val launchIntent = if (packageName != null) packageManager.getLaunchIntentForPackage(packageName) else null
                    if (launchIntent != null) {
                        activity!!.startActivity(launchIntent)
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            "existApp" -> {
                // Not wrapped in try, so an exception while reading the argument leaves
                // onMethodCall rather than answering false.
                var packageName: String? = call.arguments<List<Any?>>()?.get(0) as String?
                result.success(isInstalled(packageName))
            }
            METHOD_INIT_OPEN_NOTIFY_SETTING -> {
                try {
                    // gotoNotificationSetting handles its own first failure by falling back, so
                    // this catch only sees errors raised by that fallback.
                    gotoNotificationSetting()
                    result.success(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            BE_AUTHORIZATION -> {
                try {
                    // Only whether source is non-null is reported; its value is never sent to
                    // Dart.
                    source?.let {
                        result.success(true)
                    } ?: result.success(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            "invokeRemindApp" -> {
                try {
                    // Explicit component in the cn.mc.mcxt package; if that app or activity is
                    // absent, startActivity throws and the call answers false.
                    val openActivity = ComponentName("cn.mc.mcxt", "cn.mc.mcxt.splash.ui.SplashActivity")
                    var intent = Intent()
                    intent.component = openActivity
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity!!.startActivity(intent)
                    result.success(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }
            else -> result.success(false)
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is the only case
     * mapped to false; a null name is looked up as an empty string.
     */
    private fun isInstalled(pkgName: String?): Boolean {
        val packageManager = activity!!.packageManager
        try {
            packageManager.getPackageInfo(pkgName ?: "", PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Any exception from the file check, such as a SecurityException, is swallowed and reported as
     * false.
     */
    private fun isExists(path: String): Boolean {
        var result = false
        try {
            result = File(path).exists()
        } catch (e: Exception) {
        }
        return result
    }

    private fun isAlipayInstalled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // resolveActivity returns null when no visible installed activity handles this URI; on
        // Android 11 and later the app's declared package visibility affects that result.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    private fun gotoNotificationSetting() {
        try {
            // 跳转到App通知权限设置页面
            val intent = Intent()
            // From API 26 the settings screen reads the target package from the EXTRA_APP_PACKAGE
            // key; on API 21 to 25 it reads app_package and app_uid instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity?.packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0-7.0
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", activity?.packageName)
                intent.putExtra("app_uid", activity?.applicationInfo?.uid)
            }
            // Below API 21 no action is set, so the start attempt fails and the catch opens the
            // app-details page instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 出现异常则跳转到应用设置界面
            val intent = Intent()

            // Fallback: opens the system details page for this app's package, from which its
            // notification settings can be reached.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
        }

    }

    /**
     * Handler() with no Looper binds to the looper of the thread that constructs this plugin.
     */
    var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 将payResult转为JSON回传给msg.obj中的Result
            val result = msg.obj as Result
            result.success(Gson().toJson(payResult))
            payResult = null
        }
    }
}
