/*
 * Base for charts drawn as HTML in a WebView. A subclass builds markup into rtnHtmlTot from
 * legends and items, then loadData hands that markup to the WebView. The constructor enables
 * JavaScript, sets zoom and creates the NeoJQueryChart helper. The makeHtml, addItem and addLegend
 * hooks do nothing here, so the output depends on subclasses overriding them. itemClear empties
 * the four per-item tables between loads.
 */
package com.valsadex.framework.android.control;

import android.content.ContentValues;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsadex.framework.android.control.chart.NeoJQueryChart;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class JQueryChart extends NeoWebView {

	public static final String GRAPHCLICKINFO = "_graphclickinfo";

	protected Context context;
	protected List<NeoChartLegend> legends;
	protected String rtnHtmlTot;
	protected NeoJQueryChart chart;
	/**
	 * Hashtable rejects null keys and values, so every stored array and key must be non-null.
	 */
	protected Hashtable<Integer, String[]> itemData = new Hashtable<Integer, String[]>();
	protected Hashtable<Integer, String[]> itemText = new Hashtable<Integer, String[]>();
	protected Hashtable<Integer, String[]> itemColor = new Hashtable<Integer, String[]>();
	protected Hashtable<Integer, String[]> itemBorder = new Hashtable<Integer, String[]>();

	int chartNum = 0;

	/**
	 * Holder for one item's height, width and position as strings, plus its data, text, color and
	 * border strings.
	 */
	protected class NeoChartItem {
		public String	height;
		public String	width;
		public String	x;
		public String	y;
		public String itemdata = null;
		public String itemtext = null;
		public String itemcolor = null;
		public String itemborder = null;

		public NeoChartItem() {
		}
	}

	/**
	 * A named legend with the list of items grouped under it.
	 */
	protected class NeoChartLegend {
		public String name = null;
		public List<NeoChartItem> items = new ArrayList<NeoChartItem>();

		public NeoChartLegend() {
		}
	}

	public JQueryChart(Context context) {
		super(context);

		this.context = context;

		legends = new ArrayList<JQueryChart.NeoChartLegend>();

		this.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});

		// JavaScript is enabled so scripts in the loaded HTML can run; the built-in zoom controls
		// are turned off.
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setBuiltInZoomControls(false);
		this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		chart = new NeoJQueryChart();
	}

	/**
	 * Does nothing until rtnHtmlTot is set. The base URL lets relative paths in the markup resolve
	 * against the app's assets folder, and str is prepended to the markup.
	 */
	public void loadData() {
		if(rtnHtmlTot != null){
		    String mime = "text/html";
		    String encoding = "utf-8";
		    String historyUrl = "file:///android_asset/";

		    String str = "<meta http-equiv=’Content-Type’ content=’text/html; charset=utf-8′ />";
		    this.loadDataWithBaseURL(historyUrl, str + rtnHtmlTot.toString(), mime, encoding, historyUrl);	
		}
	}

	public String makeHtml(NeoChartItem item, int i) {
		return null;
	}

	public String makeHtml(NeoChartItem item, NeoChartLegend lgd, int i) {
		return null;
	}

	public void addItem(ContentValues contentvalues, NodeList nodelist) {

	}

	public void addLegend(Node node) {

	}

	/**
	 * Only the four item tables are emptied; legends are left as they are.
	 */
	public void itemClear(){
		itemData.clear();
		itemText.clear();
		itemColor.clear();
		itemBorder.clear();
	}
}
