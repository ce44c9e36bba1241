/*
 * Holds one combo entry as two public strings: code and data.
 */
package com.valsadex.mgen.control;

class Combodata
{
	public String combocode;
	public String combodata;
}
