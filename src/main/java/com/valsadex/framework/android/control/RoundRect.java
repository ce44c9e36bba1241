/*
 * View that outlines a black, anti-aliased rounded rectangle with 10-pixel corner radii, sized
 * from the "width" and "height" option values. The default constructor supplies 100 for each.
 */
package com.valsadex.framework.android.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundRect extends View
{
	ContentValues opt;
	
	public RoundRect(Context context, ContentValues opt)
	{
		super(context);
		this.opt = opt;
	}

	public RoundRect(Context context)
	{
		super(context);
		
		opt = new ContentValues();
		opt.put("x", 100);
		opt.put("y", 100);
		opt.put("width", 100);
		opt.put("height", 100);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
	    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    mPaint.setColor(Color.BLACK);
    mPaint.setStyle(Paint.Style.STROKE);		
		// The rectangle starts at the view's own origin, so the "x" and "y" options are never read
		// here.
		canvas.drawRoundRect(new RectF(0, 0, opt.getAsFloat("width"), opt.getAsFloat("height")), (float)10.0, (float)10.0, mPaint);
	}
}
