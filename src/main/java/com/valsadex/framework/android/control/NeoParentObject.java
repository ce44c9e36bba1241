/*
 * Contract for containers that accept child objects through addSubObject.
 */
package com.valsadex.framework.android.control;

public interface NeoParentObject {
	abstract void addSubObject(Object object);
}
