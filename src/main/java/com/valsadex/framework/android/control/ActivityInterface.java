/*
 * Declares navigation calls a host offers: named popups, starting activities by name with an
 * optional request code, and ending with an optional result code.
 */
package com.valsadex.framework.android.control;

public interface ActivityInterface {

	public void popupActivity(String strName, String strTitle, String strMessage, long clientX, long clientY, boolean fixed);

	public void popupActivity(String strName);

	public void startActivity(String strName);

	public void startActivity(String strName, int nIntentCode);

	public void endActivity();

	public void endActivity(int nResultCode);
}
