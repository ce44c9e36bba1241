/*
 * Lets a control be given a click event described by a string.
 */
package com.valsadex.framework.android.control;

public interface ControlEventInterface {

	public abstract void addClickEvent(String strEvent);
}
