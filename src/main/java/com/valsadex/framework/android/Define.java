/*
 * Declares an empty public class with no fields or methods.
 */
package com.valsadex.framework.android;

public class Define {
}
