/*
 * Declares a public class with no members.
 */
package com.valsadex.mgen.jsinterface;

public class MGenObjectProperty {

}
