/*
 * Lets a control hand out the ViewGroup it is shown in.
 */
package com.valsadex.mgen.control;

import android.view.ViewGroup;

public interface MGenViewGroupInterface {
	public ViewGroup getView();
}
