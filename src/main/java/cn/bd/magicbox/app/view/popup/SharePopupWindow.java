/*
 * Shows a four-column grid of four share targets and, once reflashSharePopupWindow has set the
 * listener, shares an ArticleEntity through the chosen target. ShareAdapter builds the fixed
 * items, each carrying a type from 1 to 4, fills the grid, and on a click closes the popup and
 * passes that type to mListener. The listener installed by reflashSharePopupWindow downloads the
 * article picture in an AsyncTask when the article's flag asks for one. It then dispatches on the
 * type to WeixinHelper, QQHelper, SinaWeiboHelper or the system share chooser.
 */
package cn.bd.magicbox.app.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.AppVariate;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.share.qq.QQHelper;
import cn.bd.magicbox.share.sina.SinaWeiboHelper;
import cn.bd.magicbox.share.weixin.WeixinHelper;
import cn.bd.magicbox.utils.ToastUtils;
import cn.db.imageview.lib.WebImage;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {
	private LayoutInflater mInflater = null;
	/**
	 * Set by setOnItemClickListener. While it is null, a click only closes the popup.
	 */
	private ShareOnItemClickListener mListener;

	/**
	 * One grid cell: type is the code passed to the listener, recid the drawable id, and title the
	 * label.
	 */
	public static class ShareItem {
		public int type;
		public int recid;
		public String title;

		public ShareItem(int type, int recid, String title) {
			this.type = type;
			this.recid = recid;
			this.title = title;
		}
	}
	
	public interface ShareOnItemClickListener {
		void onItemClick(int type);
	}

	public void setOnItemClickListener(ShareOnItemClickListener listener) {
		this.mListener = listener;
	}

	class ShareAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private List<ShareItem> sItems = new ArrayList<ShareItem>();

		/**
		 * Types 1 to 4 here must match the cases in the switch in reflashSharePopupWindow. The
		 * drawables are looked up by name.
		 */
		public ShareAdapter() {
			sItems.add(new ShareItem(1, AppContext.getResourceId("drawable",
					"i_share_01"), "微信"));
			sItems.add(new ShareItem(2, AppContext.getResourceId("drawable",
					"i_share_02"), "QQ"));
			sItems.add(new ShareItem(3, AppContext.getResourceId("drawable",
					"i_share_03"), "新浪微博"));
			sItems.add(new ShareItem(4, AppContext.getResourceId("drawable",
					"i_share_04"), "更多"));
		}

		@Override
		public int getCount() {
			return sItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike NavAdapter, this has no bounds check and throws for an out-of-range position.
			return sItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(AppContext.getResourceId(
						"layout", "popup_share_item"), null);
				holder = new ViewHolder();
				holder.popup_share_item_img = (ImageView) convertView
						.findViewById(AppContext.getResourceId("id",
								"popup_share_item_img"));
				layoutParams = new LinearLayout.LayoutParams(
						AppVariate.getAppIconWidth(),
						AppVariate.getAppIconWidth());
				holder.popup_share_item_img.setLayoutParams(layoutParams);
				holder.popup_share_item_title = (TextView) convertView
						.findViewById(AppContext.getResourceId("id",
								"popup_share_item_title"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShareItem item = (ShareItem) getItem(position);
			if (null != item) {
				holder.popup_share_item_img.setImageResource(item.recid);
				holder.popup_share_item_title.setText(item.title);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The popup is dismissed before the listener runs, so it closes even if the listener
			// throws.
			dismiss();
			if (null != mListener) {
				ShareItem item = (ShareItem) getItem(pos);
				if (null != item) {
					mListener.onItemClick(item.type);
				}
			}
		}

		class ViewHolder {
			public ImageView popup_share_item_img;
			public TextView popup_share_item_title;
		}

		private LinearLayout.LayoutParams layoutParams;
	}

	public SharePopupWindow(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		View contentView = mInflater.inflate(AppContext.getResourceId("layout",
				"popup_share_layout"), null);
		GridView gridview = (GridView) contentView.findViewById(AppContext
				.getResourceId("id", "popup_share_gridview"));
		gridview.setNumColumns(4);
		gridview.setSelector(new ColorDrawable(0));
		ShareAdapter adapter = new ShareAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(adapter);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setContentView(contentView);
	}

	/**
	 * Sends plain text through the system chooser. The title fills the subject, the title extra
	 * and the chooser heading, and the content fills the text body.
	 */
	public static void shareMoreInterface(Activity act, String strTitle,
			String strContent) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain"); // 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, strTitle); // 标题
		intent.putExtra(Intent.EXTRA_TITLE, strTitle); // 标题
		intent.putExtra(Intent.EXTRA_TEXT, strContent);
		act.startActivity(Intent.createChooser(intent, strTitle));
	}
	
	/**
	 * Replaces any earlier listener, so each call binds the popup to a new article and activity.
	 */
	public void reflashSharePopupWindow(final Activity act, final ArticleEntity ae) {
		setOnItemClickListener(new ShareOnItemClickListener() {
			@Override
			public void onItemClick(final int type) {
				// The picture may have to be downloaded: it is fetched off the UI thread, and the share
				// runs back on it.
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						Bitmap bitmap = null;
						// Only an article whose flag contains the letter p gets its litpic
						// downloaded. Otherwise bitmap stays null and null is passed on. Example:
						// flag "c,p" downloads, flag "c" does not.
						String flag = ae.getFlag();
						if (null != flag && flag.contains("p")) {
							WebImage image = new WebImage(ae.getLitpic());
							bitmap = image.getBitmap(act);
						}
						return bitmap;
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						switch (type) {
						case 1:
							// The message is the description with the article URL appended
							// directly, with no separator.
							WeixinHelper.G().shareMessage(act, ae.getDesc() + ae.getArcurl(), bitmap);
							break;
						case 2:
							// The QQ share takes the picture as the litpic URL, not the downloaded
							// bitmap, and shows each outcome as a toast.
							QQHelper.G().shareMessage(act, ae.getTitle(), ae.getDesc(),
									ae.getArcurl(), ae.getLitpic(), new IUiListener() {
										@Override
										public void onCancel() {
											ToastUtils.G().show("onCancel");
										}

										@Override
										public void onComplete(Object response) {
											ToastUtils.G().show(
													"response:" + response.toString());
										}

										@Override
										public void onError(UiError e) {
											ToastUtils.G().show(
													"onError: " + e.errorDetail + ",errorCode:"
															+ e.errorCode);
										}
									});
							break;
						case 3:
							SinaWeiboHelper.G().shareMessage(act, ae.getDesc() + ae.getArcurl(), bitmap, new IWeiboHandler.Response() {
								@Override
								public void onResponse(BaseResponse baseResp) {
									// errCode 0, 1 and 2 show the success, canceled and failed
									// strings named below, and other codes show nothing. For 2,
									// the string is resolved through act and followed by the SDK's
									// error message.
									switch (baseResp.errCode) {
									case 0:
										ToastUtils.G().show(AppContext.getResourceId("string", 
												"weibosdk_demo_toast_share_success"));
										break;
									case 1:
										ToastUtils.G().show(AppContext.getResourceId("string", 
												"weibosdk_demo_toast_share_canceled"));
										break;
									case 2:
										ToastUtils.G().show(act.getString(AppContext.getResourceId("string", 
														"weibosdk_demo_toast_share_failed")) + "Error Message: " + baseResp.errMsg);
										break;
									}
								}
							});
							break;
						case 4:
							// Type 4 passes the title, and the description plus URL, to the system
							// chooser.
							shareMoreInterface(act, ae.getTitle(), ae.getDesc() + ae.getArcurl());
							break;
						default:
							break;
						}
					}
				}.execute();
			}
		});
	}
}
