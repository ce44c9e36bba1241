/*
 * Draws a rectangular outline over the view's own area, sized from the given Position and coloured
 * from the "border_color" entry of the given MGenProperty.
 */
package com.valsadex.mgen.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;

public class BorderView extends View{
	Position position;
	MGenProperty xproperty;
	public BorderView(Context context, Position position, MGenProperty xproperty) {
		super(context);
		this.position = position;
		this.xproperty = xproperty;		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try{
			// A new Paint is built on each draw. With STROKE style only the edge is drawn, 5
			// pixels wide. If reading the colour fails, the error is printed and that frame draws
			// nothing.
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(xproperty.getAsColor("border_color"));
			mPaint.setStyle(Paint.Style.STROKE);
			
			mPaint.setStrokeWidth(5);
			canvas.drawRect(0, 0, position.width, position.height, mPaint);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
