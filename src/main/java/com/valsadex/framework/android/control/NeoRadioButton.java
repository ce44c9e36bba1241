/*
 * RadioButton preset to 13sp text and a text color parsed by Utility.getRgbColor, keeping its
 * context for subclasses.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.widget.RadioButton;

import com.valsadex.framework.android.Utility;

public class NeoRadioButton extends RadioButton implements ControlEventInterface{
	protected Context context;

	public NeoRadioButton(Context context) {
		super(context);

		this.context = context;

		setTextSize(13);
		setTextColor(Utility.getRgbColor("00000000"));
	}

	@Override
	public void addClickEvent(String strEvent) {
		
	}

}
