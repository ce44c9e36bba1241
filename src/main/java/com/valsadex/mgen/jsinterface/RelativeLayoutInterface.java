/*
 * Declares how to build a Cmgpanel from a layout and ContentValues, and how to align a panel to
 * its parent using layout values.
 */
package com.valsadex.mgen.jsinterface;

import android.content.ContentValues;
import android.view.ViewGroup;

import com.valsadex.mgen.control.Cmgpanel;

public interface RelativeLayoutInterface {
    public void alignParent(ContentValues lytcv, Cmgpanel cmg);

    public Cmgpanel proc_panel(ViewGroup layout, ContentValues cv);

}
