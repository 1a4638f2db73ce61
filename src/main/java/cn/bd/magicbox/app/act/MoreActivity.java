/*
 * A plain content screen for the extra toolbox page: it sets a fixed title in the action bar and
 * closes when the title option is tapped.
 */
package cn.bd.magicbox.app.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;

public class MoreActivity extends ContentActivity {
	private TextView act_actionbart_title;
 	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "act_more");
	}
	@Override
	protected void onViewInit(Context context, Bundle savedInstanceState) {
		act_actionbart_title = (TextView) findViewById(AppContext.getResourceId("id", "act_actionbart_title"));
		act_actionbart_title.setText("更多百宝箱");
		setClickable(this, 
				AppContext.getResourceId("id", "act_actionbar_title_option"));
	}

	
	@Override
	protected void onPostViewInit() {
	}
	
	@Override
	protected void doHandleMessage(Message msg) {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int action = v.getId();
 		// The title option is the only view registered as clickable here, so it is the only id
 		// this method handles.
 		if(action == AppContext.getResourceId("id", "act_actionbar_title_option")){
 			finish();
		}
	}

}
