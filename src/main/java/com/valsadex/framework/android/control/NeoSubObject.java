/*
 * Marker interface, with no methods, for child objects such as tab items.
 */
package com.valsadex.framework.android.control;

public interface NeoSubObject {
}
