/*
 * SeekBar that only keeps its context for subclasses to use.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.widget.SeekBar;

public class NeoSeekBar extends SeekBar{
	protected Context context;

	public NeoSeekBar(Context c) {
		super(c);
		this.context = c;

	}

}
