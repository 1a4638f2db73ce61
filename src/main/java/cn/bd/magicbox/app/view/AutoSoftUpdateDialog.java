/*
 * Asks the user whether to update the app: it shows the given release text and, when confirm is
 * pressed, passes the stored download URL to the shared DownLoadFileTask and closes. The style,
 * layout and view ids are all looked up by name at runtime through getIdentifier, so those names
 * must exist in the host package.
 */
package cn.bd.magicbox.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.app.update.DownLoadFileTask;
import cn.bd.magicbox.utils.ToastUtils;

public class AutoSoftUpdateDialog extends Dialog implements View.OnClickListener {
	
	private Context mContext;
	private LayoutInflater inflater;
	
	private View softupdate_loading,softupdate_update;
	private TextView update_text;
	private String appUrl = null;
	private String content = "";
	private View softupdate_unupdate;

	public AutoSoftUpdateDialog(Context context,String content,String appUrl) {
		// The style is resolved by name in the caller's package, like every resource this class
		// uses.
		super(context,context.getResources().getIdentifier("softUpdateStyleDialog", "style",  context.getPackageName()));
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.content = content;
		this.appUrl = appUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(mContext.getResources().getIdentifier("dialog_softupdate", "layout", mContext.getPackageName()), null);
		setContentView(view);
		
		WindowManager m = getWindow().getWindowManager(); 
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  
        // Widens the window to 90 percent of the display width, for example 648 px on a 720 px
        // screen.
        p.width = (int) (d.getWidth() * 0.90); 
        getWindow().setAttributes(p);
        
        
        softupdate_loading = findViewById(mContext.getResources().getIdentifier("softupdate_loading", "id",  mContext.getPackageName()));
        softupdate_update = findViewById(mContext.getResources().getIdentifier("softupdate_update", "id",  mContext.getPackageName()));
        update_text=(TextView)findViewById(mContext.getResources().getIdentifier("update_text", "id",  mContext.getPackageName()));
        softupdate_unupdate = findViewById(mContext.getResources().getIdentifier("softupdate_unupdate", "id",  mContext.getPackageName()));
        
        ImageView dialog_softupdate_loading_imageview = (ImageView)findViewById(mContext.getResources().getIdentifier("dialog_softupdate_loading_imageview", "id",  mContext.getPackageName()));
        // The loading image stays hidden, and softupdate_loading is hidden below, so only the
        // update panel with its text is visible.
        dialog_softupdate_loading_imageview.setVisibility(View.GONE);
        
        ImageView softupdate_cancel = (ImageView) findViewById(mContext.getResources().getIdentifier("softupdate_cancel", "id",  mContext.getPackageName()));
        softupdate_cancel.setOnClickListener(this);
        ImageView softupdate_sure = (ImageView) findViewById(mContext.getResources().getIdentifier("softupdate_sure", "id",  mContext.getPackageName()));
        softupdate_sure.setOnClickListener(this);
        ImageView softupdate_ok = (ImageView) findViewById(mContext.getResources().getIdentifier("softupdate_ok", "id",  mContext.getPackageName()));
        softupdate_ok.setOnClickListener(this);
        softupdate_loading.setVisibility(View.GONE);
		softupdate_update.setVisibility(View.VISIBLE);
		
		update_text.setText(content);
	}
	
	/**
	 * 下载文件
	 */
	private void updateSoft(String url){
		// Uses the context given at construction for the download's progress dialog, toasts and
		// install intent, because this dialog is dismissed right after the call.
		DownLoadFileTask.G().load(mContext, "软件升级中", url);
	}
	
	
	@Override
	public void onClick(View v) {
		int gid = v.getId();
		//取消
		if (gid == mContext.getResources().getIdentifier("softupdate_cancel", "id", mContext.getPackageName())) {
			dismiss();
		} else if(gid == mContext.getResources().getIdentifier("softupdate_sure", "id", mContext.getPackageName())){
			// Without a URL nothing is downloaded, and in either case the dialog closes.
			if(appUrl!=null){
				updateSoft(appUrl);
				ToastUtils.G().show("正在下载中，请稍后...");
			}else{
				ToastUtils.G().show("下载地址信息不存在...");
			}
			dismiss();
		}else { //点击确认按钮直接取消对话框
			dismiss();
		}
	}

}
