/*
 * Declares a password field, an MGNormalField that adds only a getter for the field's text in
 * another form.
 */
package com.valsadex.mgen.jsinterface;

public interface MGPasswordField extends MGNormalField {
	
	public abstract String getenctext();
}
