/*
 * Subclass of MGenTranInout that only passes the context to its parent.
 */
package com.valsadex.mgen.control;

import android.content.Context;

public class Cout extends MGenTranInout {

	public Cout(Context context) {
		super(context);
	}

}
