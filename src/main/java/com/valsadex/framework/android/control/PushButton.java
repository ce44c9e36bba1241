/*
 * Button with zero padding whose background can be a state list built either from resource ids or
 * from Drawable objects that subclasses set in the protected fields.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.valsadex.framework.android.activity.R;

public class PushButton extends Button {
	protected int iNormalDrawable = 0;
	protected int iMousedownDrawable = 0;
	protected Drawable normalDrawable = null;
	protected Drawable mousedownDrawable = null;
	protected Context context;
	
	protected int defaultImageId;
	
	public PushButton(Context c) {
		super(c);
		this.context = c;
		this.setPadding(0, 0, 0, 0);
		defaultImageId = R.drawable.btn_default;
	}
	
    public void setImageState()
    {
    	// Nothing changes while iNormalDrawable is 0. With no mouse-down id, the state list holds
    	// only the normal image for every state.
    	if(this.iNormalDrawable != 0){
	    	StateListDrawable states = new StateListDrawable();
	    	
	    	if(this.iMousedownDrawable != 0){
		    	states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(iMousedownDrawable));
				states.addState(new int[]{ android.R.attr.state_focused }, context.getResources().getDrawable(iMousedownDrawable));
	    	}
			states.addState(new int[] {}, context.getResources().getDrawable(iNormalDrawable));
			
			super.setBackgroundDrawable(states);
    	}
    }
    
    public void setDrawableState()
    {
    	// With only a normal drawable, that drawable becomes the background directly. With neither
    	// drawable, the background is left as it is.
    	if(normalDrawable != null){
    		if(mousedownDrawable != null){
		    	StateListDrawable states = new StateListDrawable();
		    	
				states.addState(new int[] { android.R.attr.state_pressed }, mousedownDrawable);
				states.addState(new int[] { android.R.attr.state_focused }, mousedownDrawable);
				states.addState(new int[] {}, normalDrawable);
				
				super.setBackgroundDrawable(states);
    		}else{
    			super.setBackgroundDrawable(normalDrawable);
    		}
    	}
    }
    
}
