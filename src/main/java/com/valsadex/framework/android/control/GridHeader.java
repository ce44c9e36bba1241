package com.valsadex.framework.android.control;

/**
 * One header cell of NeoGrid. NeoGrid only declares the header list and never fills it.
 */
public class GridHeader {
}
