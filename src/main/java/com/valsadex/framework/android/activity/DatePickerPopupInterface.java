/*
 * Declares the listener setter that date picker popups accept.
 */
package com.valsadex.framework.android.activity;

import android.app.DatePickerDialog;

public interface DatePickerPopupInterface {
    public void setListener(DatePickerDialog.OnDateSetListener dateSetListener);
}
