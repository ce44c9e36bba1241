/*
 * Declares a timer contract that extends MGenBaseControl rather than MGenControl, so it has no
 * geometry members.
 */
package com.valsadex.mgen.jsinterface;

public interface MGTimer extends MGenBaseControl {
	public abstract boolean getenable();
	public abstract void setenable( boolean enable );
	public abstract void on_time();
}
