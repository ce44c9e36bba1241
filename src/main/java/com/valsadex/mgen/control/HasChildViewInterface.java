/*
 * Declares access to a control's main view group and its parent view group.
 */
package com.valsadex.mgen.control;

import android.view.ViewGroup;

public interface HasChildViewInterface {
	public ViewGroup getMainView();
	public ViewGroup getParentView();
}
