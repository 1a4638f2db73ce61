/*
 * Shows a download title, a progress bar and an "n/100" percentage text. The views exist only
 * after onCreate, so setTitle before then just stores the title, which onCreate applies, and
 * setProgress before then does nothing.
 */
package cn.bd.magicbox.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;

public class DownLoadProgressDialog extends Dialog {

	private LayoutInflater inflater = null;
    private View view = null;
    private ProgressBar mProgressBar;
    private TextView download_file_title;
    private TextView down_file_percentage;
    private CharSequence titleStr;
	
	/**
	 * Takes an explicit theme and leaves titleStr null, so the title view shows no text until
	 * setTitle is called.
	 */
	public DownLoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public DownLoadProgressDialog(Context context,String title){
		super(context,context.getResources().getIdentifier("downLoadProgressDialog", "style",  context.getPackageName()));
		this.titleStr = title;
	}
	
	 /**
     * {@inheritDoc }
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getContext());
        view = inflater.inflate(AppContext.getResourceId("layout", "layout_download_file"), null);
        download_file_title=(TextView)view.findViewById(AppContext.getResourceId("id", "download_file_title"));
        download_file_title.setText(titleStr);
        down_file_percentage=(TextView)view.findViewById(AppContext.getResourceId("id", "down_file_percentage"));
        mProgressBar=(ProgressBar)view.findViewById(AppContext.getResourceId("id", "down_file_progressbar"));
        setContentView(view);
	}
	
	 /**
     * {@inheritDoc }
     */
	@Override
	public void show()
	{
		super.show();
	}
	
	 /**
     * {@inheritDoc }
     */
	@Override
	public void setTitle(CharSequence title) {
		titleStr = title;
		if(download_file_title != null){
			download_file_title.setText(title);
		}
	}
	
	/**
	 * Expects a percentage from 0 to 100, as DownLoadFileTask computes it. For example, 25 moves
	 * the bar and shows 25/100.
	 */
	public void setProgress(int value){
		if(mProgressBar != null){
			mProgressBar.setProgress(value);
		}
		if(down_file_percentage != null){
			 down_file_percentage.setText(value+"/100");
		}
	}
}
