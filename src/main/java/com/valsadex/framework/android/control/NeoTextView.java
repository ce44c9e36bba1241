/*
 * Abstract TextView preset to black, vertically centered 13sp text, with helpers for
 * state-dependent backgrounds and a maximum text length.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

abstract public class NeoTextView extends TextView {
	protected int iNormalDrawable = 0;
	protected int iMousedownDrawable = 0;
	
	private int maxLength = -1;
	
	protected InputMethodManager inputMethodManager;
	
	protected Context context;

	public NeoTextView(Context c) {
		super(c);
		this.context = c;
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(13);
		
		inputMethodManager = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);		
	}
	
    public void setImageState()
    {
    	// Pressed and focused states show the mouse-down drawable, and every other state shows the
    	// normal one. The empty state set goes last because a StateListDrawable uses the first
    	// entry that matches. Both ids must point to real resources first.
    	StateListDrawable states = new StateListDrawable();
    	
		states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(iMousedownDrawable));
		states.addState(new int[] { android.R.attr.state_focused }, context.getResources().getDrawable(iMousedownDrawable));
		states.addState(new int[] {}, context.getResources().getDrawable(iNormalDrawable));
		
		super.setBackgroundDrawable(states);
    }
 	
 	protected void setMaxLength(int maxLength)
 	{
 		this.maxLength = maxLength;
 		// Replaces any existing input filters with this single length limit. maxLength stays -1
 		// until this method is called.
 		InputFilter[] FilterArray = new InputFilter[1];
 		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
 		this.setFilters(FilterArray);
 	}

 	protected int getMaxLength(){
 		return this.maxLength;
 	}
}
