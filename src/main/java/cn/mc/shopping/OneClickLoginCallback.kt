/*
 * Declares a single-method callback that receives an optional string parameter.
 */
package cn.mc.shopping

interface OneClickLoginCallback {
    fun callback(params: String?)
}
