/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.valsadex.framework.android.control;

public interface Table2Control {
}
