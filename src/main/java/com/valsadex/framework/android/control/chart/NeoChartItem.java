/*
 * Holds the settings and per-key data for one chart. The data sits in four tables, for values,
 * texts, colors and borders, each mapping an Integer key to a String array. Alongside them are
 * position, size, two legend flags, a callback name, a chart type and a show-data setting, all
 * kept as strings or booleans. initItem sets the scalar settings in one call but leaves the tables
 * alone; the tables are filled through the objects their getters return. clearItem resets
 * everything so one instance can be reused.
 */
package com.valsadex.framework.android.control.chart;

import java.util.Hashtable;

public class NeoChartItem {
	/**
	 * Getters hand out these tables themselves, not copies, so callers add entries directly; a
	 * setter swaps in the caller's own table, which clearItem will later empty.
	 */
	private Hashtable<Integer, String[]> itemData = new Hashtable<Integer, String[]>();		
	private Hashtable<Integer, String[]> itemText = new Hashtable<Integer, String[]>();
	private Hashtable<Integer, String[]> itemColor = new Hashtable<Integer, String[]>();
	private Hashtable<Integer, String[]> itemBorder = new Hashtable<Integer, String[]>();
	
	private String x;
	private String y;
	private String width;
	private String height;
	private boolean showLegend;
	private boolean showLegendText;
	private String callBackName;
	private String chartType;
	private String showItemData;
	
	/**
	 * The strings start empty rather than null, matching the state that clearItem restores.
	 */
	public NeoChartItem() {
		itemData.clear();
		itemText.clear();
		itemColor.clear();
		itemBorder.clear();
		
		x = "";
		y = "";
		width = "";
		height = "";
		showLegend = false;
		showLegendText = false;
		callBackName = "";
		chartType = "";
		showItemData = "";
	}
	
	/**
	 * Overwrites all nine scalar fields with the arguments as given, null included, while the four
	 * tables keep their current entries.
	 */
	public void initItem(String x, 
	String y, 
	String width, 
	String height, 
	boolean showLegend, 
	boolean showLegendText, 
	String callBackName, 
	String chartType,
	String showItemData) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.showLegend = showLegend;
		this.showLegendText = showLegendText;
		this.callBackName = callBackName;
		this.chartType = chartType;
		this.showItemData = showItemData;
	}
	
	/**
	 * Empties the tables in place rather than replacing them, so any table a caller obtained or
	 * set earlier is emptied too.
	 */
	public void clearItem() {
		itemData.clear();
		itemText.clear();
		itemColor.clear();
		itemBorder.clear();
		
		x = "";
		y = "";
		width = "";
		height = "";
		showLegend = false;
		showLegendText = false;
		callBackName = "";
		chartType = "";
		showItemData = "";
	}

	public Hashtable<Integer, String[]> getItemData() {
		return itemData;
	}

	public void setItemData(Hashtable<Integer, String[]> itemData) {
		this.itemData = itemData;
	}

	public Hashtable<Integer, String[]> getItemText() {
		return itemText;
	}

	public void setItemText(Hashtable<Integer, String[]> itemText) {
		this.itemText = itemText;
	}

	public Hashtable<Integer, String[]> getItemColor() {
		return itemColor;
	}

	public void setItemColor(Hashtable<Integer, String[]> itemColor) {
		this.itemColor = itemColor;
	}

	public Hashtable<Integer, String[]> getItemBorder() {
		return itemBorder;
	}

	public void setItemBorder(Hashtable<Integer, String[]> itemBorder) {
		this.itemBorder = itemBorder;
	}

	public String getX() {
		return x;
	}
	
	public void setX(String x) {
		this.x = x;
	}
	
	public String getY() {
		return y;
	}
	
	public void setY(String y) {
		this.y = y;
	}
	
	public String getWidth() {
		return width;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
	public boolean isShowLegend() {
		return showLegend;
	}
	
	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}
	
	public boolean isShowLegendText() {
		return showLegendText;
	}
	
	public void setShowLegendText(boolean showLegendText) {
		this.showLegendText = showLegendText;
	}
	
	public String getCallBackName() {
		return callBackName;
	}
	
	public void setCallBackName(String callBackName) {
		this.callBackName = callBackName;
	}
	
	public String getChartType() {
		return chartType;
	}
	
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}
	
	public String getShowItemData() {
		return showItemData;
	}
	
	public void setShowItemData(String showItemData) {
		this.showItemData = showItemData;
	}
}
