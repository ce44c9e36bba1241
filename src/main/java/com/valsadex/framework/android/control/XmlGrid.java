/*
 * Declares an empty interface with no methods or constants.
 */
package com.valsadex.framework.android.control;

public interface XmlGrid {
}
