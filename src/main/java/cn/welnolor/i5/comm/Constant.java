/*
 * Static app-wide slots for a shared Handler and ToastShow, null until assigned.
 */
package cn.welnolor.i5.comm;

import android.os.Handler;

public class Constant {

    /**
     * 设置公共变量Handle
     */
    public static Handler mHandler = null;
    /**
     * 设置公共变量ToastShow
     */
    public static ToastShow mToastShow = null;
}
