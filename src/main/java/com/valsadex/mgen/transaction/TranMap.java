/*
 * Declares an empty class with no fields or methods.
 */
package com.valsadex.mgen.transaction;

public class TranMap {
}
