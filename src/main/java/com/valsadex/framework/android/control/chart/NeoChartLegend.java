/*
 * Holds a chart name, its items and a fixed-length array of names sized in the constructor;
 * setName fills one slot, and slots never filled stay null.
 */
package com.valsadex.framework.android.control.chart;

import java.util.ArrayList;
import java.util.List;

public class NeoChartLegend {
	public String chartname;
	public List<NeoChartItem> items = new ArrayList<NeoChartItem>();
	private String[] name;

	public NeoChartLegend(int length) {
		name = new String[length];
	}

	public String[] getName() {
		return name;
	}

	public void setName(int i, String name) {
		this.name[i] = name;
	}
}
