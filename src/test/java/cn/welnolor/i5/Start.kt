package cn.welnolor.i5

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric and plays the Dart side from standard input, a line each:
 * `<channel> <method> [argument ...]` prints the reply, `intent <extra>=<value>` hands MainActivity a
 * new intent. What the app invokes on toFlutterChannelName and the activities it starts are printed.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val dart = DartSide { println(it) }
        // Runs until standard input ends; each line is handled fully before the next is read.
        System.`in`.bufferedReader().forEachLine { line ->
            val words = line.trim().split(Regex("\\s+"))
            // A line with a single word, or a blank line, is ignored.
            if (words[0] == "intent" && words.size > 1) {
                // The added "=" lets a bare extra split: "intent token" gives extra "token" with
                // an empty value.
                val (extra, value) = (words[1] + "=").split("=")
                dart.newIntent(extra, value)
            } else if (words.size > 1) {
                // Words after the method go as a list of strings; with none, null is sent.
                println("reply ${dart.call(words[0], words[1], if (words.size > 2) words.drop(2) else null)}")
            }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Going through JUnit gives the app Robolectric's simulated Android.
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
