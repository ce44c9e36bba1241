/*
 * Declares no members beyond MGenControl, so a cell only inherits that contract.
 */
package com.valsadex.mgen.jsinterface;

public interface MGListviewCell extends MGenControl{
    
}
