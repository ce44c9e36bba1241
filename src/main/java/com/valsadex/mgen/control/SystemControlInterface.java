/*
 * Declares no members, so implementing it only marks a class with this type.
 */
package com.valsadex.mgen.control;

public interface SystemControlInterface {
}
