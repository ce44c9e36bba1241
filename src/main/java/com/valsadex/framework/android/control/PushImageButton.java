/*
 * ImageButton carrying public normal and pressed-state drawable fields for callers to fill; its
 * constructor only forwards the context.
 */
package com.valsadex.framework.android.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

public class PushImageButton extends ImageButton {
	
	public Drawable normalDrawable = null;
	public Drawable mousedownDrawable = null;

	public PushImageButton(Context c, ContentValues opts) {
		super(c);		
		
	}

}
