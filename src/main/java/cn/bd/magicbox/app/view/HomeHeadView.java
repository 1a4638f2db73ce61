/*
 * Keeps horizontal swipes inside this layout. Once a move goes farther sideways than vertically
 * and past the touch slop, it asks the parent not to intercept, so a vertically scrolling parent
 * does not take the gesture. Up or cancel hands control back to the parent.
 */
package cn.bd.magicbox.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class HomeHeadView extends LinearLayout{
	private int mTouchSlop;//系统判定为滑动的最小距离
	private float lastMotionX;
	private float lastMotionY;
	
	public HomeHeadView(Context context) {
		super(context);
		init();
	}
	
	public HomeHeadView(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public void init(){
		ViewConfiguration vc = ViewConfiguration.get(getContext());
	    mTouchSlop = vc.getScaledTouchSlop();
	}
	
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent event) {
	   float x = event.getX();
	   float y = event.getY();
	   
	   // Distances from the ACTION_DOWN point; on a down event they are computed but not used,
	   // since the point is reset.
	   int xDiff = (int) Math.abs(x - lastMotionX);
	   int yDiff = (int) Math.abs(y - lastMotionY);
	   
	   ViewParent parent = getParent();
	   switch (event.getAction()) {

	   case MotionEvent.ACTION_DOWN:
	     lastMotionX = x;
	     lastMotionY = y;
	     break;
	     
	   case MotionEvent.ACTION_MOVE:
	     if (parent != null) {
	       // With a slop of 16, a move of 30 px across and 10 px down keeps the gesture here,
	       // while 10 across and 30 down lets the parent take it.
	       if (xDiff > yDiff && xDiff > mTouchSlop) {
	         parent.requestDisallowInterceptTouchEvent(true);
	       } else {
	         parent.requestDisallowInterceptTouchEvent(false);
	       }
	     }
	     break;
	     
	   case MotionEvent.ACTION_CANCEL:   
	   case MotionEvent.ACTION_UP: 
	    if(parent != null) {
	      parent.requestDisallowInterceptTouchEvent(false); 
	    }
	    
	    lastMotionX = lastMotionY = 0;
	    break;
	    
	   default:
	    break;
	    
	   }   
	   // Interception itself follows the default LinearLayout behaviour, and this method only
	   // steers the parent.
	   return super.onInterceptTouchEvent(event);
	 }

}
