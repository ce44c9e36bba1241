/*
 * A CheckBox that sets its text size and color and takes its button image from a drawable named
 * checkbox, looked up by name at run time. Any exception during setup is printed and construction
 * continues.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import com.valsadex.framework.android.Utility;

public class NeoCheckbox extends CheckBox implements ControlEventInterface {

	protected Context context;
	protected Drawable checkImage = null;
	protected Drawable uncheckImage = null;

	public NeoCheckbox(Context context) {
		super(context);
		this.context = context;

		try {
			setTextSize(13);
			setTextColor(Utility.getRgbColor("00000000"));

			int nResId = getResources().getIdentifier("checkbox", "drawable", context.getPackageName());
			setButtonDrawable(nResId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty, so any click event passed in is ignored.
	 */
	public void addClickEvent(String strEvent) {

	}
}
