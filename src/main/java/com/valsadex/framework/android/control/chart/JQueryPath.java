/*
 * Builds, when the class loads, the asset URLs and ready-made HTML tags that a WebView page needs
 * to load jQuery, the jqPlot charting library and its plugins from the app's bundled assets. Each
 * resource has two constants. One is a path joined onto a base folder. The other is a tag string
 * that wraps that path in a script or stylesheet element and ends in a newline, so tags can be
 * concatenated straight into a page. When tags are joined, jQuery must come before jqPlot and the
 * plugins after jqPlot, since each extends the one before it.
 */
package com.valsadex.framework.android.control.chart;

/**
 * Every field is a constant expression built from literals and other constants, so the compiler
 * inlines the values into the classes that use them; after a path is edited, those classes must be
 * recompiled to see the change.
 */
public class JQueryPath {
	public static final String jqueryPath = "file:///android_asset/dist/";
	/**
	 * Plugins sit one level deeper, in assets/dist/plugins/.
	 */
	public static final String jqueryPluginsPath = jqueryPath + "plugins/";
	
	/**
	 * Differs from jqueryPath only in the case of one letter: this one is the script file, that
	 * one is the folder.
	 */
	public static final String jquerypath = jqueryPath + "jquery.js";
	/**
	 * Wraps the jQuery URL in a script element whose src attribute is that URL and appends a
	 * newline; every other str constant below repeats this shape with its own path.
	 */
	public static final String jquerystr = "<script type=\"text/ecmascript\" src=\"" + jquerypath + "\"></script>\n";

	public static final String jqplotcsspath = jqueryPath + "jquery.jqplot.css";
	/**
	 * This is the only stylesheet, so its tag is a link element with an href rather than a script
	 * element with a src.
	 */
	public static final String jqplotcssstr = "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + jqplotcsspath + "\" />\n";
	
	public static final String jqplotpath = jqueryPath + "jquery.jqplot.js";
	/**
	 * Core jqPlot; every plugin tag below needs this one to have loaded first.
	 */
	public static final String jqplotstr = "<script type=\"text/ecmascript\" src=\"" + jqplotpath + "\"></script>\n";
	
	/**
	 * Each plugin pair from here on appends a file name to jqueryPluginsPath; adding a plugin
	 * means placing its file under assets/dist/plugins/ and adding a matching path constant and
	 * tag constant.
	 */
	public static final String jqplotbarrendererpath = jqueryPluginsPath + "jqplot.barRenderer.js";
	public static final String jqplotbarrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotbarrendererpath + "\"></script>\n";
	
	/**
	 * Asset lookups are case-sensitive, so the capital B here must match the file name on disk
	 * exactly, unlike the other plugin names, which start in lowercase.
	 */
	public static final String jqplotbeziercurverendererpath = jqueryPluginsPath + "jqplot.BezierCurveRenderer.js";
	public static final String jqplotbeziercurverendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotbeziercurverendererpath + "\"></script>\n";
	
	public static final String jqplotblockrendererpath = jqueryPluginsPath + "jqplot.blockRenderer.js";
	public static final String jqplotblockrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotblockrendererpath + "\"></script>\n";
	
	public static final String jqplotbubblerendererpath = jqueryPluginsPath + "jqplot.bubbleRenderer.js";
	public static final String jqplotbubblerendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotbubblerendererpath + "\"></script>\n";
	
	public static final String jqplotcanvasaxislabelrendererpath = jqueryPluginsPath + "jqplot.canvasAxisLabelRenderer.js";
	public static final String jqplotcanvasaxislabelrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotcanvasaxislabelrendererpath + "\"></script>\n";
	
	public static final String jqplotcanvasaxistickrendererpath = jqueryPluginsPath + "jqplot.canvasAxisTickRenderer.js";
	public static final String jqplotcanvasaxistickrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotcanvasaxistickrendererpath + "\"></script>\n";
	
	public static final String jqplotcanvasoverlaypath = jqueryPluginsPath + "jqplot.canvasOverlay.js";
	public static final String jqplotcanvasoverlaystr = "<script type=\"text/ecmascript\" src=\"" + jqplotcanvasoverlaypath + "\"></script>\n";
	
	/**
	 * The canvas axis label and tick renderers draw their text through this renderer, so a page
	 * that includes either of those tags needs this one too.
	 */
	public static final String jqplotcanvastextrendererpath = jqueryPluginsPath + "jqplot.canvasTextRenderer.js";
	public static final String jqplotcanvastextrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotcanvastextrendererpath + "\"></script>\n";
	
	public static final String jqplotcategoryaxisrendererpath = jqueryPluginsPath + "jqplot.categoryAxisRenderer.js";
	public static final String jqplotcategoryaxisrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotcategoryaxisrendererpath + "\"></script>\n";
	
	public static final String jqplotciparserpath = jqueryPluginsPath + "jqplot.ciParser.js";
	public static final String jqplotciparserstr = "<script type=\"text/ecmascript\" src=\"" + jqplotciparserpath + "\"></script>\n";
	
	public static final String jqplotcursorpath = jqueryPluginsPath + "jqplot.cursor.js";
	public static final String jqplotcursorstr = "<script type=\"text/ecmascript\" src=\"" + jqplotcursorpath + "\"></script>\n";
	
	public static final String jqplotdateaxisrendererpath = jqueryPluginsPath + "jqplot.dateAxisRenderer.js";
	public static final String jqplotdateaxisrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotdateaxisrendererpath + "\"></script>\n";
	
	public static final String jqplotdonutrendererpath = jqueryPluginsPath + "jqplot.donutRenderer.js";
	public static final String jqplotdonutrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotdonutrendererpath + "\"></script>\n";
	
	public static final String jqplotdragablepath = jqueryPluginsPath + "jqplot.dragable.js";
	public static final String jqplotdragablestr = "<script type=\"text/ecmascript\" src=\"" + jqplotdragablepath + "\"></script>\n";
	
	public static final String jqplotenhancedlegendrendererpath = jqueryPluginsPath + "jqplot.enhancedLegendRenderer.js";
	public static final String jqplotenhancedlegendrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotenhancedlegendrendererpath + "\"></script>\n";
	
	public static final String jqplotfunnelrendererpath = jqueryPluginsPath + "jqplot.funnelRenderer.js";
	public static final String jqplotfunnelrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotfunnelrendererpath + "\"></script>\n";
	
	public static final String jqplothighlighterpath = jqueryPluginsPath + "jqplot.highlighter.js";
	public static final String jqplothighlighterstr = "<script type=\"text/ecmascript\" src=\"" + jqplothighlighterpath + "\"></script>\n";
	
	public static final String jqplotjson2path = jqueryPluginsPath + "jqplot.json2.js";
	public static final String jqplotjson2str = "<script type=\"text/ecmascript\" src=\"" + jqplotjson2path + "\"></script>\n";
	
	public static final String jqplotlogaxisrendererpath = jqueryPluginsPath + "jqplot.logAxisRenderer.js";
	public static final String jqplotlogaxisrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotlogaxisrendererpath + "\"></script>\n";
	
	public static final String jqplotmekkoaxisrendererpath = jqueryPluginsPath + "jqplot.mekkoAxisRenderer.js";
	public static final String jqplotmekkoaxisrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotmekkoaxisrendererpath + "\"></script>\n";
	
	public static final String jqplotmekkorendererpath = jqueryPluginsPath + "jqplot.mekkoRenderer.js";
	public static final String jqplotmekkorendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotmekkorendererpath + "\"></script>\n";
	
	public static final String jqplotmetergaugerendererpath = jqueryPluginsPath + "jqplot.meterGaugeRenderer.js";
	public static final String jqplotmetergaugerendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotmetergaugerendererpath + "\"></script>\n";
	
	public static final String jqplotohlcrendererpath = jqueryPluginsPath + "jqplot.ohlcRenderer.js";
	public static final String jqplotohlcrendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotohlcrendererpath + "\"></script>\n";
	
	public static final String jqplotpierendererpath = jqueryPluginsPath + "jqplot.pieRenderer.js";
	public static final String jqplotpierendererstr = "<script type=\"text/ecmascript\" src=\"" + jqplotpierendererpath + "\"></script>\n";
	
	public static final String jqplotpointlabelspath = jqueryPluginsPath + "jqplot.pointLabels.js";
	public static final String jqplotpointlabelsstr = "<script type=\"text/ecmascript\" src=\"" + jqplotpointlabelspath + "\"></script>\n";
	
	public static final String jqplottrendlinepath = jqueryPluginsPath + "jqplot.trendline.js";
	public static final String jqplottrendlinestr = "<script type=\"text/ecmascript\" src=\"" + jqplottrendlinepath + "\"></script>\n";
	
}
