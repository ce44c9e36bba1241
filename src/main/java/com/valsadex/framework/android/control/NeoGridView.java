package com.valsadex.framework.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid that can route touches through an optional GestureDetector.
 */
public class NeoGridView extends GridView {
	public Context context;
	public GestureDetector mGesture; 
	
	public NeoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
	}
	
	public void setOnGestureListener(GestureDetector.OnGestureListener ogl){
		mGesture = new GestureDetector(context, ogl);
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// The detector sees every event before any child. An event it consumes never reaches the
    	// grid's children.
    	if(mGesture != null){
    		if(mGesture.onTouchEvent(ev))
    			return true;
    		else
    			return super.dispatchTouchEvent(ev);
    	}else{
    		return super.dispatchTouchEvent(ev);
    	}
    }


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once a detector is set, its result replaces the grid's own touch handling. The detector
		// already saw this event in dispatchTouchEvent and did not consume it.
		if(mGesture != null){
			return false;
		}else{
			return super.onTouchEvent(event);
		}
	} 

}
