package cn.bd.magicbox.app.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.view.Waiting;
import cn.bd.magicbox.utils.LogUtils;

/**
 * 说明 ：ContentActivity为封装的Activity，只是实现普通的Activity控件初始化及等待进度条信息显示
 */
public abstract class ContentActivity extends BaseActivity {

	/**
	 * Messages posted from worker threads reach subclasses on the main thread through
	 * doHandleMessage.
	 */
	@SuppressLint("HandlerLeak")
	protected final Handler initHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			doHandleMessage(msg);
		}
	};
	private Waiting mWaiting = null;

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int vid = onViewId();
		// A layout id of zero or less means the subclass gave no layout. The error page is shown
		// instead, and neither init hook runs.
		if (vid > 0) {
			setContentView(vid);

			// 页面初始化
			onViewInit(this, savedInstanceState);

			// 页面初始化之后，子类需要额外完成的工作
			onPostViewInitRun();
		} else {
			LogUtils.print_e(BaseActivity.class, "页面加载信息出错，请排查....");
			//显示错误信息
			setContentView(AppContext.getResourceId("layout", "fragment_error"));
		}
	}

	/**
	 * 运行onPostViewInit方法的线程
	 */
	private void onPostViewInitRun() {
		// onPostViewInit runs on a new background thread, so it must not touch views directly.
		// Results should go back through onPostMessage.
		new Thread(new Runnable() {

			@Override
			public void run() {

				onPostViewInit();
			}
		}).start();
	}
	
	/***
	 * 发送消息
	 * @param what 消息类型
	 * @param arg1 消息参数
	 * @param arg2 消息参数
	 * @param obj 消息Object对象
	 */
	protected void onPostMessage(int what, int arg1,int arg2, Object obj) {
		// 分发结果
		Message message = initHandler.obtainMessage();
		// A null obj leaves the message's obj field unset, so the handler sees it as null.
		if (message != null) {
			message.what = what;
			if (obj != null) {
				message.obj = obj;
			}
			message.arg1 = arg1;
			message.arg2 = arg2;
			message.sendToTarget();
		}
	}
	
	/***
	 * 发送消息
	 * @param what 消息类型
	 * @param arg1 消息参数
	 * @param obj 消息Object对象
	 */
	protected void onPostMessage(int what, int arg1,Object obj) {
		
		onPostMessage(what, arg1, 0, obj);
	}
	
	/***
	 * 发送消息
	 * @param what 消息类型
	 * @param obj 消息Object对象
	 */
	protected void onPostMessage(int what, Object obj) {
		
		onPostMessage(what, 0, 0, obj);
	}
	
	/***
	 * 发送消息
	 * @param what 消息类型
	 */
	protected void onPostMessage(int what) {
		
		onPostMessage(what, 0, 0, null);
	}
	
	/***
	 * 延时发送消息
	 * @param what 消息类型
	 * @param delayMillis 延时时间（毫秒）
	 */
	protected void onPostMessage(int what, long delayMillis) {
		// Delayed messages carry only the what code, with no args or object.
		initHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	/***
	 * 视图上设置OnClick事件
	 * @param view 父视图
	 * @param viewIds View ID数组
	 */
	protected void setClickable(View view,int ... viewIds) {
		View childView;
		for(int i = 0;i<viewIds.length;i++) {
			childView = view.findViewById(viewIds[i]);
			// Ids not present in the view are skipped silently, so one id list can serve layouts
			// that lack some of the controls.
			if(childView != null) {
				childView.setOnClickListener(this);
			}
		}
	}
	
	/***
	 * Activity上设置OnClick事件
	 * @param activity 父页面
	 * @param viewIds View ID数组
	 */
	protected void setClickable(Activity activity,int ... viewIds) {
		View childView;
		for(int i = 0;i<viewIds.length;i++) {
			childView = activity.findViewById(viewIds[i]);
			if(childView != null) {
				childView.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示等待
	 * 
	 */
	protected final void showWaiting() {

		// One Waiting instance is created on first use and reused after that.
		if (mWaiting == null) {
			mWaiting = new Waiting(this);
		}
		mWaiting.showWaiting(AppContext.getResourceId("string", "waiting"));
	}
	
	/**
	 * 是否正在等待
	 * 
	 */
	protected final boolean isWaiting() {
		
		// Returns false when waiting has never been shown.
		return mWaiting != null?mWaiting.isWaiting():false;
	}

	/**
	 * 隐藏等待
	 * 
	 */
	protected final void hideWaiting() {

		if (mWaiting != null) {
			mWaiting.hideWaiting();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 显示信息
	 * @param msg Message对象
	 */
	protected abstract void doHandleMessage(Message msg);
	
	/***
	 * 页面初始化之后，子类需要额外完成的工作
	 */
	protected abstract void onPostViewInit();

	/***
	 * 页面显示视图Id
	 * @return 布局Id
	 */
	protected abstract int onViewId();
	
	/***
	 * 页面初始化
	 * @param context 上下文Context对象
	 * @param savedInstanceState 页面保存恢复方法
	 */
	protected abstract void onViewInit(Context context,Bundle savedInstanceState);

}
