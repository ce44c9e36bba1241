/*
 * Adds removal of one item by position, or of all items, to BaseAdapter.
 */
package com.valsadex.mgen.control;

import android.widget.BaseAdapter;

public abstract class MgenListAdapter extends BaseAdapter { 
	public abstract void remove(int position);
	public abstract void removeAll();
}
