/*
 * Declares getter and setter access to a voice-over flag, plus a setter for its text.
 */
package com.valsadex.mgen.jsinterface;

public abstract interface MGVoiceInterface {
	public abstract boolean getvoiceover();
	public abstract void setvoiceover(boolean bVoice);
	public abstract void setvoiceovertext(String text);
}
