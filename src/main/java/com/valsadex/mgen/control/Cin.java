/*
 * Adds only a context constructor to the MGenTranInout behaviour.
 */
package com.valsadex.mgen.control;

import android.content.Context;

public class Cin extends MGenTranInout {
	public Cin(Context context) {
		super(context);
	}
}
