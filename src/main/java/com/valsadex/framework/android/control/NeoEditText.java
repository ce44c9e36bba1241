/*
 * An EditText with a background looked up by name, text size 13, 5-pixel side padding, and a
 * length limit set through setMaxLength.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class NeoEditText extends EditText{

	protected Context context;
	protected InputMethodManager inputMethodManager;

	/**
	 * Stays -1 until setMaxLength is called.
	 */
	private int maxLength = -1;

	public NeoEditText(Context context) {
	    super(context);
	    this.context = context;
	    int i = context.getResources().getIdentifier("textfield", "drawable", context.getPackageName());
	    if(i != 0)
	        setBackgroundResource(i);
	    setTextSize(13);
	    setPadding(5, 0, 5, 0);
	    // "input_method" is the system service name for the input method manager.
	    inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
	}

	protected int getMaxLength() {
		return maxLength;
	}

	/**
	 * Replaces all existing input filters with one LengthFilter, so any filters set earlier are
	 * dropped.
	 */
	protected void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		this.setFilters(FilterArray);
	}
}
