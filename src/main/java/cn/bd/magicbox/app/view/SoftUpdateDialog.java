/*
 * Shows a dialog that asks the server for the latest app version and offers to download it.
 * onCreate inflates the layout by resource name, sets the window to 90% of the screen width,
 * starts the loading animation and sends the update request with the dialog itself as callback.
 * onRespone replaces the loading panel with the update panel (version and description) or the
 * no-update panel, and stores the download URL in appUrl. onClick reads appUrl when the confirm
 * button is pressed to start the download, and every button closes the dialog.
 */
package cn.bd.magicbox.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.api.AppHelper;
import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.app.net.MTNet;
import cn.bd.magicbox.app.net.base.DataCallback;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.rsp.UpdateSoftRsp;
import cn.bd.magicbox.app.update.DownLoadFileTask;
import cn.bd.magicbox.utils.ToastUtils;

public class SoftUpdateDialog extends Dialog implements View.OnClickListener,
		DataCallback {
	private Context mContext;
	private LayoutInflater inflater;
	private View softupdate_loading;
	private View softupdate_update;
	private View softupdate_unupdate;
	private TextView update_text;
	/**
	 * Frame animation of the loading image, started after a short delay in onCreate.
	 */
	private AnimationDrawable ani;

	public SoftUpdateDialog(Context context) {
		// The theme is looked up by name at runtime. The context's package must hold a style named
		// softUpdateStyleDialog, or getIdentifier returns 0.
		super(context, context.getResources().getIdentifier(
				"softUpdateStyleDialog", "style", context.getPackageName()));
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(mContext.getResources().getIdentifier(
				"dialog_softupdate", "layout", mContext.getPackageName()), null);
		setContentView(view);

		// Example: a display 1080 pixels wide gives p.width = (int)(1080 * 0.9) = 972. The height
		// is left as it is.
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕0.9
		getWindow().setAttributes(p);

		softupdate_loading = this.findViewById(mContext.getResources()
				.getIdentifier("softupdate_loading", "id",
						mContext.getPackageName()));
		softupdate_update = this.findViewById(mContext.getResources()
				.getIdentifier("softupdate_update", "id",
						mContext.getPackageName()));
		update_text = (TextView) this.findViewById(mContext.getResources()
				.getIdentifier("update_text", "id", mContext.getPackageName()));
		softupdate_unupdate = this.findViewById(mContext.getResources()
				.getIdentifier("softupdate_unupdate", "id",
						mContext.getPackageName()));
		ImageView dialog_softupdate_loading_imageview = (ImageView) this
				.findViewById(mContext.getResources().getIdentifier(
						"dialog_softupdate_loading_imageview", "id",
						mContext.getPackageName()));
		ani = (AnimationDrawable) dialog_softupdate_loading_imageview
				.getDrawable();
		// The animation starts 100 ms later rather than at once, because an AnimationDrawable
		// started during onCreate may not run while it is not yet attached to a window.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ani.start();
			}
		}, 100);

		ImageView softupdate_cancel = (ImageView) this.findViewById(mContext
				.getResources().getIdentifier("softupdate_cancel", "id",
						mContext.getPackageName()));
		softupdate_cancel.setOnClickListener(this);
		ImageView softupdate_sure = (ImageView) this.findViewById(mContext
				.getResources().getIdentifier("softupdate_sure", "id",
						mContext.getPackageName()));
		softupdate_sure.setOnClickListener(this);
		ImageView softupdate_ok = (ImageView) this.findViewById(mContext
				.getResources().getIdentifier("softupdate_ok", "id",
						mContext.getPackageName()));
		softupdate_ok.setOnClickListener(this);
		// The update and no-update panels become visible only in onRespone.
		softupdate_loading.setVisibility(View.VISIBLE);
		MTDataReq nq = URLs.buildUpdateSoft();
		// The result comes back later through onRespone. appUrl stays null until then, so pressing
		// confirm before that shows the missing-address toast.
		reqData(nq);
	}

	/**
	 * Download URL from the last successful update response. It is null until a response arrives,
	 * and it is set even when no newer version exists.
	 */
	private String appUrl = null;

	/**
	 * Passes this dialog as the DataCallback, so the result is delivered to onRespone.
	 */
	protected void reqData(MTDataReq nq) {
		MTNet.G().request(nq, this);
	}

	/**
	 * Hands the URL to the shared DownLoadFileTask, together with the dialog's context and a
	 * progress title.
	 */
	private void updateSoft(String url) {
		DownLoadFileTask.G().load(mContext, "软件升级中", url);
	}

	@Override
	public void onClick(View v) {
		// The clicked id is compared with ids resolved by name on every click. Any id other than
		// cancel or confirm, such as softupdate_ok, falls to the last branch.
		int gid = v.getId();
		if (gid == mContext.getResources().getIdentifier("softupdate_cancel",
				"id", mContext.getPackageName())) {
			this.dismiss();
		} else if (gid == mContext.getResources().getIdentifier(
				"softupdate_sure", "id", mContext.getPackageName())) {
			if (appUrl != null) {
				updateSoft(appUrl);
				ToastUtils.G().show("正在下载中，请稍后...");
			} else {
				ToastUtils.G().show("下载地址信息不存在...");
			}
			// The dialog closes whether or not a download was started.
			this.dismiss();
		} else {
			// softupdate_ok
			this.dismiss();
		}
	}

	@Override
	public void onRespone(int actionId, int result, boolean isCache,
			DataReq req, DataRsp rsp) {
		// The switch uses the request's own action id, not the actionId parameter.
		if (result == URLs.SUC) {
			switch (req.getActionId()) {
			// Only UPDATE_SOFT, the request built by URLs.buildUpdateSoft, is handled. After it,
			// control reaches the empty default case.
			case URLs.ActionID.UPDATE_SOFT:
				UpdateSoftRsp softRsp = (UpdateSoftRsp) rsp;
				String versionname = AppHelper.getVersionName();
				this.appUrl = softRsp.getUrl();
				// The update panel needs two things: the local version name is lower than the
				// server version, compared number by number, and the URL is not blank. Otherwise
				// the no-update panel is shown.
				if (AppHelper.compareVersion(versionname, softRsp.getVersion()) < 0
						&& appUrl != null && !"".equals(appUrl.trim())) {
					// Example: server version 2.1 with description d gives the two-line text
					// 新版本：2.1, then d.
					String text = "新版本：" + softRsp.getVersion() + "\n"
							+ softRsp.getDesc();
					update_text.setText(text);
					appUrl = softRsp.getUrl();

					softupdate_loading.setVisibility(View.GONE);
					softupdate_update.setVisibility(View.VISIBLE);
				} else {
					softupdate_loading.setVisibility(View.GONE);
					softupdate_unupdate.setVisibility(View.VISIBLE);
				}
			default:
				break;
			}
		} else {
			// On failure the dialog closes first, and then the server's result description is
			// shown as a toast.
			this.dismiss();
			ToastUtils.G().show(rsp.getResultDes());
		}
	}

}
