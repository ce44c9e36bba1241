/*
 * Declares a page view control that adds no members to the MGenControl contract.
 */
package com.valsadex.mgen.jsinterface;

public interface MGPageView extends MGenControl{

}
