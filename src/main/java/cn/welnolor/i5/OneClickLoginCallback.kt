/*
 * Declares a single-method callback that receives its parameters as one string.
 */
package cn.welnolor.i5

interface OneClickLoginCallback {
    fun callback(params: String)
}
