/*
 * Filters log messages by level and passes them on. The lowercase methods hand them to the Logger
 * library, while the capitalised methods write through android.util.Log with their own
 * caller-location layout. Every method first asks isShowLog, which lets all levels through while
 * isDebug is true and only LEVEL_ERROR after setDebug(false). The capitalised overloads fill in
 * DEFAULT_TAG and DEFAULT_METHOD_COUNT and funnel into println. println captures the current
 * stack, skips frames belonging to McLog and prints either one prefixed line or a block of caller
 * frames. The debug flag is shared companion state, so setDebug changes the outcome of every later
 * call from anywhere.
 */
package cn.welnolor.i5.comm

import android.text.TextUtils
import android.util.Log

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

class McLog {
    /**
     * The private constructor throws, so the class is never instantiated and is used only through
     * its companion.
     */
    private constructor() {
        throw Exception()
    }

    companion object {
        private const val DEFAULT_METHOD_COUNT = 1
        private const val DEFAULT_TAG = "NO_TAG"
        const val LEVEL_JSON = 0
        const val LEVEL_XML = 1
        const val LEVEL_VERBOSE = 2
        const val LEVEL_DEBUG = 3
        const val LEVEL_INFO = 4
        const val LEVEL_WARN = 5
        const val LEVEL_ERROR = 6
        const val LEVEL_NETWORK = -1
        private var isDebug = true // 是否需要打印bug
        fun isShowLog(level: Int): Boolean {
            return isShowLog(level, null)
        }

        /**
         * The result depends only on isDebug and level, and the tag plays no part. With isDebug
         * false, LEVEL_WARN gives false and LEVEL_ERROR gives true.
         */
        fun isShowLog(level: Int, tag: String?): Boolean {
            if (isDebug)
                return true
            return if (level == LEVEL_ERROR) true else false
        }

        /**
         * Runs once, when the companion is first used, and registers one AndroidLogAdapter with
         * Logger before any lowercase method forwards to it; methodOffset(1) makes Logger skip one
         * extra stack frame when it reports the caller.
         */
        init {
            val formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodOffset(1)
                .build()
            Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        }

        /**
         * Changes the shared flag read by isShowLog for all later calls.
         */
        fun setDebug(debug: Boolean) {
            isDebug = debug
        }

        fun v(msg: String?) {
            if (!isShowLog(LEVEL_VERBOSE, DEFAULT_TAG))
                return
            // msg is force-unwrapped, so a null msg throws NullPointerException once the level
            // check passes. d and the json and xml methods pass their argument on without that
            // unwrap.
            Logger.v(msg!!)
        }

        fun v(tag: String?, format: String?, vararg obj: Any) {
            if (!isShowLog(LEVEL_VERBOSE, tag))
                return
            // Logger.t sets the tag for this one call only; format is force-unwrapped and obj is
            // spread as the format arguments.
            Logger.t(tag).v(format!!, *obj)
        }

        fun d(msg: String?) {
            // In the tag-less variants, DEFAULT_TAG only reaches isShowLog; the message itself
            // goes to Logger without a per-call tag.
            if (!isShowLog(LEVEL_DEBUG, DEFAULT_TAG))
                return
            Logger.d(msg)
        }

        fun d(tag: String?, format: String?, vararg obj: Any) {
            if (!isShowLog(LEVEL_DEBUG, tag))
                return
            Logger.t(tag).d(format!!, *obj)
        }

        fun i(msg: String?) {
            if (!isShowLog(LEVEL_INFO, DEFAULT_TAG))
                return
            Logger.i(msg!!)
        }

        fun i(tag: String?, format: String?, vararg obj: Any) {
            if (!isShowLog(LEVEL_INFO, tag))
                return
            Logger.t(tag).i(format!!, *obj)
        }

        fun w(msg: String?) {
            if (!isShowLog(LEVEL_WARN, DEFAULT_TAG))
                return
            Logger.w(msg!!)
        }

        fun w(tag: String?, format: String?, vararg obj: Any) {
            if (!isShowLog(LEVEL_WARN, tag))
                return
            Logger.t(tag).w(format!!, *obj)
        }

        fun e(msg: String?) {
            if (!isShowLog(LEVEL_ERROR, DEFAULT_TAG))
                return
            Logger.e(msg!!)
        }

        fun e(tag: String?, format: String?, vararg obj: Any) {
            if (!isShowLog(LEVEL_ERROR, tag))
                return
            Logger.t(tag).e(format!!, *obj)
        }

        fun json(str: String?) {
            if (!isShowLog(LEVEL_JSON, DEFAULT_TAG))
                return
            Logger.json(str)
        }

        fun json(tag: String?, str: String?) {
            if (!isShowLog(LEVEL_JSON, tag))
                return
            Logger.t(tag).json(str)
        }

        fun xml(xml: String?) {
            if (!isShowLog(LEVEL_XML, DEFAULT_TAG))
                return
            Logger.xml(xml)
        }

        fun xml(tag: String?, xml: String?) {
            if (!isShowLog(LEVEL_XML, tag))
                return
            Logger.t(tag).xml(xml)
        }

        /**
         * Each capitalised overload supplies DEFAULT_TAG, DEFAULT_METHOD_COUNT or both, and ends
         * in the four-argument form, which applies the level check and calls println.
         */
        fun V(message: String) {
            V(DEFAULT_TAG, message)
        }

        fun V(tag: String?, message: String) {
            V(DEFAULT_METHOD_COUNT, tag, message)
        }

        fun V(methodCount: Int, message: String) {
            V(methodCount, DEFAULT_TAG, message)
        }

        fun V(methodCount: Int, tag: String?, message: String) {
            if (!isShowLog(LEVEL_VERBOSE, tag))
                return
            println(Log.VERBOSE, tag, message, methodCount)
        }

        fun D(message: String) {
            D(DEFAULT_TAG, message)
        }

        fun D(tag: String?, message: String) {
            D(DEFAULT_METHOD_COUNT, tag, message)
        }

        fun D(methodCount: Int, message: String) {
            D(methodCount, DEFAULT_TAG, message)
        }

        fun D(methodCount: Int, tag: String?, message: String) {
            if (!isShowLog(LEVEL_DEBUG, tag))
                return
            println(Log.DEBUG, tag, message, methodCount)
        }

        fun I(message: String) {
            I(DEFAULT_TAG, message)
        }

        fun I(tag: String?, message: String) {
            I(DEFAULT_METHOD_COUNT, tag, message)
        }

        fun I(methodCount: Int, message: String) {
            I(methodCount, DEFAULT_TAG, message)
        }

        fun I(methodCount: Int, tag: String?, message: String) {
            if (!isShowLog(LEVEL_INFO, tag))
                return
            println(Log.INFO, tag, message, methodCount)
        }

        fun W(message: String) {
            W(DEFAULT_TAG, message)
        }

        fun W(methodCount: Int, message: String) {
            W(methodCount, DEFAULT_TAG, message)
        }

        fun W(tag: String?, message: String) {
            W(DEFAULT_METHOD_COUNT, tag, message)
        }

        fun W(methodCount: Int, tag: String?, message: String) {
            if (!isShowLog(LEVEL_WARN, tag))
                return
            println(Log.WARN, tag, message, methodCount)
        }

        fun E(message: String) {
            E(DEFAULT_TAG, message)
        }

        fun E(methodCount: Int, message: String) {
            E(methodCount, DEFAULT_TAG, message)
        }

        fun E(tag: String?, message: String) {
            E(DEFAULT_METHOD_COUNT, tag, message)
        }

        fun E(methodCount: Int, tag: String?, message: String) {
            if (!isShowLog(LEVEL_ERROR, tag))
                return
            println(Log.ERROR, tag, message, methodCount)
        }

        /**
         * methodCount picks the layout. A value of 1 prefixes the caller's location, 0 or less
         * prints the bare message, and anything above 1 prints a block of that many caller frames.
         */
        private fun println(
            priority: Int,
            tag: String?,
            message: String,
            methodCount: Int
        ) {
            // A null tag falls back to DEFAULT_TAG before any line is written.
            var tag = tag
            if (tag == null) {
                tag = DEFAULT_TAG
            }
            // The trace is captured here, so its first frames belong to println and the McLog
            // overloads that led to it; getStackOffset skips past them to the first outside
            // caller.
            val trace = Throwable().stackTrace
            val stackOffset = getStackOffset(trace)
            if (methodCount <= 1) {
                val builder = StringBuilder()
                if (methodCount == 1) {
                    val className = trace[stackOffset].className
                    builder.append(getSimpleClassName(className))
                        .append(".")
                        .append(trace[stackOffset].methodName)
                        .append("(")
                        .append(trace[stackOffset].fileName)
                        .append(":")
                        .append(trace[stackOffset].lineNumber)
                        .append("): ")
                        .append(message)
                } else {
                    builder.append(message)
                }
                Log.println(priority, tag, builder.toString())
                return
            }
            // In the multi-frame layout, a fixed opening line comes first. One line follows for
            // each frame, then a fixed line and the message after the nearest frame, and finally a
            // fixed closing line.
            Log.println(
                priority,
                tag,
                "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"
            )

            // Frames are printed outermost first. With methodCount 3 and offset 4, indices 6, 5
            // and 4 are shown, in that order. methodCount must not exceed the frames left after
            // the offset, or trace[stackIndex] goes out of bounds.
            for (i in methodCount - 1 downTo 0) {
                val stackIndex = i + stackOffset
                val builder = StringBuilder()
                builder.append("│ (").append(trace[stackIndex].fileName).append(":")
                    .append(trace[stackIndex].lineNumber)
                    .append(") ->")
                val className = trace[stackIndex].className
                builder.append(getSimpleClassName(className)).append(".")
                    .append(trace[stackIndex].methodName)
                Log.println(
                    priority,
                    tag,
                    builder.toString()
                )
                // Only after the frame nearest the caller (i == 0) are the inner fixed line and
                // the message printed, so the message ends the frame list.
                if (i == 0) {
                    Log.println(
                        priority,
                        tag,
                        "\u251c\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504"
                    )
                    Log.println(priority, tag, "│  $message")
                } else {
                    builder.append("  ")
                }
            }
            Log.println(
                priority,
                tag,
                "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"
            )
        }

        /**
         * Returns the index of the first frame outside McLog and its companion, and 0 if every frame
         * is inside.
         */
        private fun getStackOffset(trace: Array<StackTraceElement>): Int {
            val len = trace.size
            for (i in 0 until len) {
                // Kotlin puts companion methods in McLog$Companion, so cutting the name at '$'
                // matches both McLog and its companion; a frame such as MainActivity$onCreate$1 is
                // cut to MainActivity before the comparison.
                if (trace[i].className.substringBefore('$') != McLog::class.java.name)
                    return i
            }
            return 0
        }

        /**
         * Keeps the part after the last dot: "a.b.MainActivity" becomes "MainActivity". A name
         * with no dot is returned whole, since lastIndexOf gives -1 and substring then starts at
         * 0.
         */
        private fun getSimpleClassName(name: String): String {
            if (TextUtils.isEmpty(name)) {
                return ""
            }
            val lastIndex = name.lastIndexOf(".")
            return name.substring(lastIndex + 1)
        }
    }
}
