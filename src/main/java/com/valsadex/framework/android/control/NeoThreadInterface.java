/*
 * Start and stop contract for threaded objects; both methods return a boolean.
 */
package com.valsadex.framework.android.control;

public interface NeoThreadInterface {
	boolean startThread();
	boolean stopThread();
}
