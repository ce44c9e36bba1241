/*
 * Declares no members, so it works only as a marker type.
 */
package com.valsadex.mgen.control;

public interface CdataControlInterface {
}
