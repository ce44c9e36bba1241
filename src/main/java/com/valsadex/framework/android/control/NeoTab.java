/*
 * Abstract tab container: a full-width horizontal scroll view holding a horizontal LinearLayout
 * strip for subclasses to fill, plus swipe handling that flips a ViewFlipper the subclass
 * provides. Child tab items arrive through addSubObject and are handled by the subclass's
 * addTabitem.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.List;

public abstract class NeoTab extends RelativeLayout implements NeoParentObject {
	protected Context context;
	
	protected LinearLayout ll;
	protected HorizontalScrollView sv;
	
	protected List<RelativeLayout> taptitles;
	protected List<RelativeLayout> tapitems;
	protected List<PushButton> tapbuttons;
	
	protected ViewFlipper vf;
	private float oldTouchValue;
	
	public NeoTab(Context context) {
		super(context);
		
		this.context = context;		
		
		sv = new HorizontalScrollView(context);
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(rll);
		
		ll = new LinearLayout(context);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

		ll.setLayoutParams(llp);
		ll.setOrientation(LinearLayout.HORIZONTAL);			
		sv.addView(ll);
		
		// super.addView is called directly, which bypasses any addView override a subclass may
		// add.
		super.addView(sv);					
		
		setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent touchevent) {
		        // A swipe is judged only by the x of the down and up events. A finger moving right
		        // shows the next view, moving left shows the previous one, and no movement does
		        // nothing. vf must be set before the first touch, and returning true consumes
		        // every event.
		        switch (touchevent.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		                oldTouchValue = touchevent.getX();
		                break;
		        case MotionEvent.ACTION_UP:
		                float currentX = touchevent.getX();
		                if (oldTouchValue < currentX) {
		                        vf.showNext();
		                }
		                if (oldTouchValue > currentX) {
		                        vf.showPrevious();
		                }
		                break;
		        }
		        return true;
		    }
		});		
	}
	
	@Override
	public void addSubObject(Object object) {
		// Any object that is not a NeoTabItem causes a ClassCastException here.
		addTabitem((NeoTabItem)object);
	}	
	
	abstract public void addTabitem(NeoTabItem tabitem);
}
