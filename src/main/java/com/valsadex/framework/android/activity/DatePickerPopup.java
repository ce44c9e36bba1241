/*
 * Wraps a platform DatePickerDialog whose year, zero-based month and day are fixed at
 * construction, with today's date as the default; setListener must run before showDialog, and the
 * getters format the stored fields as zero-padded strings.
 */
package com.valsadex.framework.android.activity;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class DatePickerPopup {

    Context mContext;
    Calendar cal = Calendar.getInstance();
    DatePickerDialog dialog;

    int mYear;
    int mMonth;
    int mDay;

    DatePickerDialog.OnDateSetListener mDateSetListener = null;

    public DatePickerPopup(Context context) {
        mContext = context;
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    public DatePickerPopup(Context context, int year, int month, int day) {
        mContext = context;
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    /**
     * Throws when no listener is set; each call builds a fresh dialog from the stored fields, so
     * picks made in the dialog reach only the listener and never change what the getters return.
     */
    public void showDialog() throws Exception {
        if (null == mDateSetListener) {
            throw new Exception("DatasetListener is Null..");
        }
        dialog = new DatePickerDialog(mContext, mDateSetListener, mYear,
                mMonth, mDay);
        dialog.show();
    }

    public void setListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        mDateSetListener = dateSetListener;
    }

    public String getYyyymmdd() {
        // Month is stored zero-based, so one is added: mMonth 0 and mDay 7 give "-01-07".
        return String.format("%04d-%02d-%02d", mYear, (mMonth + 1),
                mDay);
    }

    public String getYear() {
        return String.format("%04d", mYear);
    }
    
    public String getMonth() {
        return String.format("%02d", (mMonth + 1));
    }   
    
    public String getDay() {
        return String.format("%02d", (mDay));
    }

}
