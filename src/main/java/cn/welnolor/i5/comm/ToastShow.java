/*
 * Shows messages through two reusable Toast instances: a plain one and a centred one with a custom
 * layout. showLong and showShort share the plain toast, so the first call fixes its duration and
 * later calls only change its text. mMyToast posts to Constant.mHandler, which must be set first,
 * and shows the centred toast only when RemindLogin.isHomesSG passes.
 */
package cn.welnolor.i5.comm;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnolor.i5.R;

/**
 * 弹出消息提醒类
 */
public class ToastShow {
	private TextView mCenterTitle;
	private View mCenterLayout;
	private Toast mCenterToast;
	private Toast toast = null;
	private Context context;

	public ToastShow(Context context) {
		this.context = context;
	}
	// 单次长时提示
	public void showLong(String info) {
		if (toast == null) {
			toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
		} else {
			toast.setText(info);
		}
		toast.show();
	}

	// 单次短暂提示
	public void showShort(String info) {
		if (toast == null) {
			toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
		}
		toast.show();
	}
	// 多次提示
	public void mMyToast(final Activity activity, final String text) {
		Constant.mHandler.post(new Runnable() {
			public void run() {
				if (RemindLogin.isHomesSG(activity.getApplicationContext())) {
					// 给出提示信息
					mToast(activity,text);
				}
			}
		});
	}
	/**
	 * 多次提醒
	 */
	public void mToast(Activity activity, String text){
		// Inflates the layout and builds the centred toast once; later calls reuse these views, so
		// the activity passed first supplies the layout.
		if (mCenterToast == null || mCenterTitle == null || mCenterLayout == null) {
			// 获取中心位置的toast布局文件
			mCenterLayout = activity.getLayoutInflater().inflate(R.layout.customtoast, activity.findViewById(R.id.llToast));
			LinearLayout toastView = mCenterLayout.findViewById(R.id.llToast);
			toastView.getBackground().setAlpha(200);
			mCenterTitle = mCenterLayout.findViewById(R.id.tvTitleToast);
			mCenterToast = new Toast(context);
			mCenterToast.setGravity(Gravity.CENTER, 0, 0);
			mCenterToast.setDuration(Toast.LENGTH_SHORT);
		}
		// Only the first matching separator kind becomes line breaks, checked in this order;
		// "a,b:c" becomes "a,b\nc".
		if(text.contains("，")){
			text = text.replaceAll("，", "\n");
		}else if (text.contains(":")){
			text = text.replaceAll(":", "\n");
		}else if (text.contains("：")){
			text = text.replaceAll("：", "\n");
		}else if (text.contains(",")){
			text = text.replaceAll(",", "\n");
		}
		mCenterTitle.setText(text);
		mCenterToast.setView(mCenterLayout);
		mCenterToast.show();
	}
}
