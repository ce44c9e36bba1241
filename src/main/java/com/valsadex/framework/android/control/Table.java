/*
 * A custom View that stores the option values passed to its constructor; onDraw prepares a black
 * anti-aliased Paint and makes no drawing calls.
 */
package com.valsadex.framework.android.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class Table extends View {
    ContentValues opts;
    public Table(Context context, ContentValues opts)
    {
        super(context);
        this.opts = opts;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);

    }
}
