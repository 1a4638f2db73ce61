/*
 * Shows short, long and centered toasts from a lazily created singleton that holds the application
 * context. Plain and long shows share one Toast and centered shows use another, so a later message
 * updates that toast's text and duration rather than creating another.
 */
package cn.bd.magicbox.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.bd.magicbox.app.AppContext;

public class ToastUtils {
	private static ToastUtils instance;
	private Toast toast = null;
	private Toast centerToast = null;
	private Context context = null;

	private ToastUtils() {
		context = AppContext.G();
	}

	/**
	 * Synchronized so that two threads making the first call cannot create two instances.
	 */
	public synchronized static ToastUtils G() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	public void show(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
        	toast.setText(msg);
        	// The duration is reset on every call because showLong changes it on this same shared
        	// Toast.
        	toast.setDuration(Toast.LENGTH_SHORT);
        	toast.show();
        }
	}
	
	
	public void show(int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast.setText(resId);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	public void showLong(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.show();
        } else {
        	toast.setText(msg);
        	toast.setDuration(Toast.LENGTH_LONG);
        	toast.show();
        }
	}
	
	
	public void centerShow(String msg) {
	        if (centerToast == null) {
	        	centerToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
	        	centerToast.setGravity(Gravity.CENTER, 0, 0);
	        	centerToast.show();
	        } else {
	        	centerToast.setText(msg);
	        	// Gravity is set again on each show; only this toast is centered, while the plain
	        	// one keeps its default placement.
	        	centerToast.setGravity(Gravity.CENTER, 0, 0);
	        	centerToast.setDuration(Toast.LENGTH_SHORT);
	        	centerToast.show();
	        }
	}
}
