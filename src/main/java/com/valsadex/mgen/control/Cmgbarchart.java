/*
 * Renders a chart control by generating a complete HTML page that loads jQuery and jqPlot from the
 * app's assets and declares the chart data as JavaScript arrays. Callers first call addlegend,
 * then additem or addstritem, which append to the most recently added legend. They can then adjust
 * items by legend and item index, and finally call drawchart. drawchart picks the bar builder, the
 * single-legend line builder or the multi-legend line/point builder from the charttype property
 * and the legend count. Each builder walks the shared legends list, escapes text through jsString,
 * stores the page in rtnHtmlTot and calls loadData. The remaining members keep the control's name,
 * id and position and push position changes into layout parameters.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.valsadex.framework.android.AnimationHelper;
import com.valsadex.framework.android.control.JQueryChart;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGChartBar;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Cmgbarchart extends JQueryChart implements MGChartBar {
    /**
     * Ordered chart data: addlegend appends here and returns the index, and the item methods
     * address entries by that index, so removing or reordering entries shifts every index callers
     * hold.
     */
    List<NeoChartLegend> legends;
    Context context;
    MGenBaseActivity myactivity;
    ID id;
    MGenProperty xproperty;
    Position position;
    /**
     * Set together with iDuration by setanimatedvisible; when true, sethidden fades the view in or
     * out instead of switching its visibility directly.
     */
    private boolean bVisibleEffect = false;
    private int iDuration = 0;

    String vertAlign = "1";
    String horzAlign = "1";

    String callbackName;
    String itemdata;

    public void addProp_name(String name) {
        id.name = name;
    }

    public void addProp_description(String description) {
        id.description = description;
    }

    public void addProp_x(String left) {
        position.setX(left);
    }

    public void addProp_y(String top) {
        position.setY(top);
    }

    public void addProp_width(String width) {
        position.setWidth(width);
    }

    public void addProp_height(String height) {
        position.setHeight(height);
    }

    /**
     * The text is converted with MGenUtil.getAsBool; if that throws, the exception is printed and
     * the visibility stays as it was.
     */
    public void addProp_hidden(String bHidden) {
        try {
            sethidden(MGenUtil.getAsBool(bHidden));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as text; the builders read it back with getAsBool to switch jqPlot's legend on or
     * off.
     */
    public void addProp_showlegend(String bShowLegend) {
        xproperty.set("showlegend", bShowLegend);
    }

    /**
     * When true, the multi-legend builders pass the legend names as x-axis ticks, and the
     * single-legend builder uses the one legend name as the x-axis label.
     */
    public void addProp_showlegendtext(String bShowLegend) {
        xproperty.set("showlegendtext", bShowLegend);
    }

    public void addProp_charttype(String chartype) {
        xproperty.set("charttype", chartype);
    }

    /**
     * Read back with getAsInt; 0 turns jqPlot point labels off and any other number turns them on.
     */
    public void addProp_showitemdata(String irows) {
        xproperty.set("showitemdata", irows);
    }


    /**
     * If the text cannot be converted with MGenUtil.getAsInt, the exception is printed and
     * control_id keeps its previous value.
     */
    public void addProp_control_id(String control_id) {
        try {
            id.control_id = MGenUtil.getAsInt(control_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the context to MGenBaseActivity, so constructing this control with any other Context
     * type throws ClassCastException. The progress callbacks below rely on the same cast.
     */
    public Cmgbarchart(Context context) {
        super(context);
        this.context = context;
        id = new ID();
        position = new Position();
        myactivity = (MGenBaseActivity) context;
        // Every property starts at "0", so a fresh control draws a bar chart with no legend, no
        // point labels and no x-axis ticks.
        xproperty = new MGenProperty("hidden", "0", "charttype", "0", "showlegend", "0", "showitemdata", "0", "showlegendtext", "0");
        legends = new ArrayList<NeoChartLegend>();
    }

    /**
     * Dispatches on charttype: 0 builds bars, while 1 and 2 share the line builders and differ
     * only in showLine:false for 2. With exactly one legend, charttype 1 or 2 uses
     * makeonelinechart, and with any other count it uses makeetcchart. Any other charttype value
     * produces no page and leaves rtnHtmlTot untouched.
     */
    @Override
    public void drawchart() throws Exception {
        if (xproperty.getAsInt("charttype") == 0) {
            makebarchart();
        } else if (xproperty.getAsInt("charttype") == 1) {
            if (legends.size() == 1) {
                makeonelinechart();
            } else {
                makeetcchart();
            }
        } else if (xproperty.getAsInt("charttype") == 2) {
            if (legends.size() == 1) {
                makeonelinechart();
            } else {
                makeetcchart();
            }
        }
    }

    /**
     * Builds a bar chart in which each legend becomes an x-axis category and each item position
     * becomes a series. Series sN collects item N-1 from every legend in legend order. Every
     * legend must hold the same number of items. A later legend with more items than the first
     * makes itemstrarray.get(y) throw, and one with fewer makes barcolors throw.
     */
    public void makebarchart() throws Exception {
        StringBuffer ticks = new StringBuffer();
        ticks.append("var ticks = [");
        List<StringBuffer> itemstrarray = new ArrayList<StringBuffer>();
        StringBuffer chartitemdeclarestr = new StringBuffer();
        chartitemdeclarestr.append("plot1 = $.jqplot('chart1', [");

        StringBuffer seriescolors = new StringBuffer();
        seriescolors.append("seriesColors:[");

        StringBuffer series = new StringBuffer();
        series.append(",series:[");

        // Example with legends "A" and "B", each holding two items: the loop yields " var
        // s1=[a1,b1];", " var s2=[a2,b2];", "var ticks = ['A','B'];" and "plot1 =
        // $.jqplot('chart1', [s1,s2".
        for (int x = 0; x < legends.size(); x++) {
            NeoChartLegend legend = legends.get(x);
            // Each legend name is escaped and quoted, and a trailing comma is left after each; the
            // last comma is removed after the loop.
            ticks.append(String.format("'%s',", jsString(legend.name)));

            for (int y = 0; y < legend.items.size(); y++) {
                NeoChartItem item = legend.items.get(y);

                if (x == 0) {
                    // each series is shown in the legend in the colour of its item in the first legend
                    StringBuffer colorstring = new StringBuffer();
                    colorstring.append("#");
                    // The three substrings drop the first two characters of itemcolor and keep
                    // characters 2 to 7. A colour string shorter than eight characters makes
                    // substring throw StringIndexOutOfBoundsException.
                    colorstring.append(item.itemcolor.substring(2, 4));
                    colorstring.append(item.itemcolor.substring(4, 6));
                    colorstring.append(item.itemcolor.substring(6, 8));

                    if (y == 0) {
                        seriescolors.append(String.format("\"%s\"", jsString(colorstring.toString())));
                    } else {
                        seriescolors.append(String.format(",\"%s\"", jsString(colorstring.toString())));
                    }

                    StringBuffer itemstr = new StringBuffer();
                    // With a single legend the series array is closed at once, because no later
                    // legend will append to it.
                    if (legends.size() == 1) {
                        itemstr.append(String.format(" var s%d=[%s]; ", y + 1, item.itemdata));
                    } else {
                        // With several legends the array is left open with a trailing comma; the
                        // later legends append their values and the last one closes it.
                        itemstr.append(String.format(" var s%d=[%s,", y + 1, item.itemdata));
                    }
                    itemstrarray.add(itemstr);

                    // The last item of the first legend omits the trailing comma, so both the
                    // variable list and the series array end without an extra element.
                    if (y + 1 == legend.items.size()) {
                        chartitemdeclarestr.append(String.format("s%d", y + 1));
                        series.append(String.format("{label:'%s',rendererOptions:{seriesColors:[%s]}}", jsString(item.itemtext), barcolors(y)));
                    } else {
                        chartitemdeclarestr.append(String.format("s%d,", y + 1));
                        series.append(String.format("{label:'%s',rendererOptions:{seriesColors:[%s]}},", jsString(item.itemtext), barcolors(y)));
                    }
                } else {
                    // Later legends reuse the buffer that the first legend created for the same
                    // item position, so items are matched to series by position, not by text.
                    StringBuffer itemstr = itemstrarray.get(y);

                    // Only the last legend closes the array with "];"; middle legends append the
                    // value followed by a comma.
                    if (x + 1 == legends.size()) {
                        itemstr.append(String.format("%s];", item.itemdata));
                    } else {
                        itemstr.append(String.format("%s,", item.itemdata));
                    }
                }
            }
        }

        seriescolors.append("], ");
        series.append("],");

        // Removes the comma after the last legend name. With no legends the buffer holds no comma,
        // so nothing is removed and the result is "var ticks = [];".
        if (ticks.length() > 0)
            if (ticks.lastIndexOf(",") >= 0) {
                ticks.deleteCharAt(ticks.length() - 1);
            }
        ticks.append("];");

        StringBuffer chartsize = new StringBuffer();
        chartsize.append("<div id=\"chart1\" style=\"width:100%; height:100%;\"></div>");

        StringBuffer html = new StringBuffer();
        html.append("<html><head><title></title>");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.barRenderer.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pieRenderer.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.canvasAxisLabelRenderer.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.highlighter.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n");
        html.append("\n");
        html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){");

        // The sN declarations are written before the plot call so that the variables exist when
        // chartitemdeclarestr refers to them.
        Iterator<StringBuffer> it = itemstrarray.iterator();
        while (it.hasNext()) {
            html.append(it.next());
        }

        html.append(ticks);
        html.append(chartitemdeclarestr);
        // Closes the data array opened in chartitemdeclarestr and opens the jqPlot options object.
        html.append("],{");
        html.append(seriescolors);
        html.append("seriesDefaults:{");
        html.append("renderer:$.jqplot.BarRenderer,");
        // varyBarColor gives each bar within a series its own colour from that series'
        // rendererOptions list, which barcolors fills one colour per legend.
        html.append("rendererOptions: {varyBarColor:true, barPadding:5, barMargin:5},");
        if (xproperty.getAsInt("showitemdata") == 0) {
            html.append("pointLabels: { show: false }");
        } else {
            html.append("pointLabels: { show: true }");
        }
        html.append("}");
        html.append(series);
        html.append("legend: {show: ");
        if (xproperty.getAsBool("showlegend")) {
            html.append("true");
        } else {
            html.append("false");
        }
        html.append(",location:'auto' },");
        html.append("axes: {");
        html.append("xaxis: {");
        html.append("renderer: $.jqplot.CategoryAxisRenderer");
        if (xproperty.getAsBool("showlegendtext")) {
            html.append(",ticks: ticks");
        }
        html.append("}");
        html.append("},");
        html.append("highlighter: { show: false }");
        html.append("});");

        // A click on a bar sets window.location.href to the relative URL "_graphclickinfo?"
        // followed by series index, point index and data joined by colons, for example
        // "_graphclickinfo?1:0:2,4.5".
        html.append("$('#chart1').bind('jqplotDataClick',");
        html.append("function (ev, seriesIndex, pointIndex, data) {");
        StringBuffer callbackstr = new StringBuffer();
        callbackstr.append(String.format(" var datastring = '%s?'+seriesIndex+':'+pointIndex+':'+data; window.location.href = datastring;", "_graphclickinfo"));
        html.append(callbackstr);
        html.append("});");

        html.append("});</script>");
        html.append("</head>");
        html.append("<body>");
        html.append(chartsize);
        html.append("</body></html>");

        // The page is only stored and handed to the inherited loadData; nothing here touches the
        // WebView directly.
        rtnHtmlTot = html.toString();
        loadData();
    }

    /** The colours of item y in each legend: varyBarColor gives bar x of a series its seriesColors[x]. */
    private String barcolors(int y) {
        StringBuffer colors = new StringBuffer();
        for (int x = 0; x < legends.size(); x++) {
            // Reads item y of every legend, so each legend must have at least y+1 items or get
            // throws IndexOutOfBoundsException.
            String itemcolor = legends.get(x).items.get(y).itemcolor;
            // Like the series colours, this drops the first two characters of itemcolor and keeps
            // the next six. The leading comma is added for every legend after the first, giving
            // for example "#xxxxxx","#yyyyyy" for two legends.
            colors.append(String.format("%s\"#%s\"", x == 0 ? "" : ",", jsString(itemcolor.substring(2, 8))));
        }
        return colors.toString();
    }

    /**
     * Builds a line chart, or a point-only chart when charttype is 2, from two or more legends, or
     * from none. Series lineN collects item N-1 from every legend in legend order, in the same way
     * as the bar builder. The assignments carry no var, so they create page-level variables. A
     * later legend with more items than the first makes itemstrarray.get(y) throw.
     */
    public void makeetcchart() throws Exception {
        StringBuffer chartsize = new StringBuffer();
        chartsize.append("<div id=\"chart1\" style=\"width:100%; height:100%;\"></div>");

        StringBuffer ticks = new StringBuffer();
        ticks.append("var ticks = [");
        List<StringBuffer> itemstrarray = new ArrayList<StringBuffer>();
        StringBuffer chartitemdeclarestr = new StringBuffer();
        chartitemdeclarestr.append("plot5 = $.jqplot('chart1', [");

        StringBuffer seriescolors = new StringBuffer();
        seriescolors.append("seriesColors:[");

        StringBuffer series = new StringBuffer();
        series.append(",series:[");

        // Example with legends "A" and "B", each holding two items: " line1 = [a1,b1];", " line2 =
        // [a2,b2];" and "plot5 = $.jqplot('chart1', [line1, line2".
        for (int x = 0; x < legends.size(); x++) {
            NeoChartLegend legend = legends.get(x);
            ticks.append(String.format("'%s',", jsString(legend.name)));
            for (int y = 0; y < legend.items.size(); y++) {
                NeoChartItem item = legend.items.get(y);

                StringBuffer colorstring = new StringBuffer();
                colorstring.append("#");
                colorstring.append(item.itemcolor.substring(2, 4));
                colorstring.append(item.itemcolor.substring(4, 6));
                colorstring.append(item.itemcolor.substring(6, 8));
                // Only the first legend's item colours become seriesColors, one per series. The
                // substrings still run for later legends, so their colours must also have at least
                // eight characters.
                if (x == 0 && y == 0) {
                    seriescolors.append(String.format("\"%s\"", jsString(colorstring.toString())));
                } else if (x == 0) {
                    seriescolors.append(String.format(",\"%s\"", jsString(colorstring.toString())));
                }
                if (x == 0) {
                    StringBuffer itemstr = new StringBuffer();
                    // The array is opened without a closing bracket; each later legend appends
                    // ",value", and the last one appends ",value];".
                    itemstr.append(String.format(" line%d = [%s", y + 1, item.itemdata));
                    itemstrarray.add(itemstr);

                    if (y + 1 == legend.items.size()) {
                        chartitemdeclarestr.append(String.format("line%d", y + 1));
                        // charttype 2 adds jqPlot's showLine:false to each series, so the points
                        // are drawn without connecting lines.
                        if (xproperty.getAsInt("charttype") == 2) {
                            series.append(String.format("{label:'%s',showLine:false}", jsString(item.itemtext)));
                        } else {
                            series.append(String.format("{label:'%s'}", jsString(item.itemtext)));
                        }
                    } else {
                        chartitemdeclarestr.append(String.format("line%d, ", y + 1));
                        if (xproperty.getAsInt("charttype") == 2) {
                            series.append(String.format("{label:'%s',showLine:false},", jsString(item.itemtext)));
                        } else {
                            series.append(String.format("{label:'%s'},", jsString(item.itemtext)));
                        }
                    }
                } else {
                    StringBuffer itemstr = itemstrarray.get(y);

                    if (x + 1 == legends.size()) {
                        itemstr.append(String.format(",%s];", item.itemdata));
                    } else {
                        itemstr.append(String.format(",%s", item.itemdata));
                    }

                }
            }
        }
        // Unlike the bar builder, these lists end without a trailing separator, so the options
        // text that follows supplies its own leading commas.
        seriescolors.append("]");
        series.append("]");
        if (ticks.length() > 0)
            if (ticks.lastIndexOf(",") >= 0) {
                ticks.deleteCharAt(ticks.length() - 1);
            }
        ticks.append("];");

        StringBuffer html = new StringBuffer();
        html.append("<html><head><title></title>");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n");
        html.append("\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n");
        html.append("\n");
        html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){");

        Iterator<StringBuffer> it = itemstrarray.iterator();
        while (it.hasNext()) {
            html.append(it.next());
        }

        html.append(ticks);
        html.append(chartitemdeclarestr);
        html.append("], {");
        html.append(seriescolors);
        html.append(series);

        // Point labels come from the jqplot.pointLabels plugin loaded above and are turned on by
        // any showitemdata value other than 0.
        html.append(",seriesDefaults:{");
        if (xproperty.getAsInt("showitemdata") == 0) {
            html.append("pointLabels: { show: false }");
        } else {
            html.append("pointLabels: { show: true }");
        }
        html.append("}");

        html.append(",legend: {show: ");
        if (xproperty.getAsBool("showlegend")) {
            html.append("true");
        } else {
            html.append("false");
        }
        html.append(",location:'auto' },");

        html.append("axes: {");
        html.append("xaxis: {");
        html.append("renderer: $.jqplot.CategoryAxisRenderer");
        if (xproperty.getAsBool("showlegendtext")) {
            html.append(",ticks: ticks");
        }
        html.append("}");
        html.append("},");
        html.append("highlighter: { show: false }");
        html.append("});");

        html.append("$('#chart1').bind('jqplotDataClick',");
        html.append("function (ev, seriesIndex, pointIndex, data) {");
        StringBuffer callbackstr = new StringBuffer();
        callbackstr.append(String.format(" var datastring = '%s?'+seriesIndex+':'+pointIndex+':'+data; window.location.href = datastring;", "_graphclickinfo"));
        html.append(callbackstr);
        html.append("});");

        html.append("});");
        html.append("</script>");

        html.append("</head>");
        html.append("<body>");
        html.append(chartsize);
        html.append("</body></html>");

        rtnHtmlTot = html.toString();
        loadData();
    }

    /**
     * Draws the single legend's items as one data series, for example "[[1.000000,2.500000]]" for
     * two items, with one label entry and one colour per item. It reads legends.get(0) without a
     * size check, so it needs at least one legend; drawchart only calls it when exactly one
     * exists.
     */
    public void makeonelinechart() throws Exception {
        StringBuffer chartsize = new StringBuffer();
        chartsize.append("<div id=\"chart1\" style=\"width:100%; height:100%;\"></div>");

        StringBuffer ticks = new StringBuffer();
        List<StringBuffer> itemstrarray = new ArrayList<StringBuffer>();
        StringBuffer chartitemdeclarestr = new StringBuffer();
        // This builder declares its data inline inside the plot call instead of through separate
        // line or s variables.
        chartitemdeclarestr.append(" var plot5 = $.jqplot('chart1', [[");

        StringBuffer seriescolors = new StringBuffer();
        seriescolors.append("seriesColors:[");

        StringBuffer series = new StringBuffer();
        series.append(",series:[");

        NeoChartLegend legend = legends.get(0);
        // Here ticks holds only the escaped legend name, without any "var ticks" wrapper, and is
        // later used as the x-axis label.
        ticks.append(String.format("%s", jsString(legend.name)));

        for (int y = 0; y < legend.items.size(); y++) {
            NeoChartItem item = legend.items.get(y);

            StringBuffer colorstring = new StringBuffer();
            colorstring.append("#");
            colorstring.append(item.itemcolor.substring(2, 4));
            colorstring.append(item.itemcolor.substring(4, 6));
            colorstring.append(item.itemcolor.substring(6, 8));

            StringBuffer itemstr = new StringBuffer();
            itemstr.append(String.format("line%d = [", y + 1));
            itemstr.append(String.format("%s];", item.itemdata));
            itemstrarray.add(itemstr);

            // The first item is written without a leading comma and every later item with one,
            // keeping both the data array and the colour list well formed.
            if (y == 0) {
                chartitemdeclarestr.append(String.format("%s", item.itemdata));
                seriescolors.append(String.format("\"%s\"", jsString(colorstring.toString())));
            } else {
                chartitemdeclarestr.append(String.format(",%s", item.itemdata));
                seriescolors.append(String.format(",\"%s\"", jsString(colorstring.toString())));
            }
            if (y + 1 == legend.items.size()) {
                // Same showLine:false rule as the multi-legend builder: charttype 2 draws points
                // only.
                if (xproperty.getAsInt("charttype") == 2) {
                    series.append(String.format("{label:'%s',showLine:false}", jsString(item.itemtext)));
                } else {
                    series.append(String.format("{label:'%s'}", jsString(item.itemtext)));
                }
            } else {
                if (xproperty.getAsInt("charttype") == 2) {
                    series.append(String.format("{label:'%s',showLine:false},", jsString(item.itemtext)));
                } else {
                    series.append(String.format("{label:'%s'},", jsString(item.itemtext)));
                }
            }

        }

        seriescolors.append("]");
        series.append("]");

        StringBuffer html = new StringBuffer();
        html.append("<html><head><title></title>");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n");
        html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){\n");
        html.append(chartitemdeclarestr);
        // Closes both the inner data series and the outer series array opened in
        // chartitemdeclarestr.
        html.append("]], {");
        html.append(seriescolors);
        html.append(series);


        html.append(",seriesDefaults:{");
        if (xproperty.getAsInt("showitemdata") == 0) {
            html.append("pointLabels: { show: false }\n");
        } else {
            html.append("pointLabels: { show: true }\n");
        }
        html.append("}");
        html.append(",legend: {show: ");
        if (xproperty.getAsBool("showlegend")) {
            html.append("true");
        } else {
            html.append("false");
        }
        html.append(",location:'auto' },");

        html.append("axes: {");
        html.append("xaxis: {");
        // Category tick labels are hidden here; when showlegendtext is set, the legend name is
        // shown as the axis label instead.
        html.append("showTicks: false, ");
        html.append("renderer: $.jqplot.CategoryAxisRenderer");

        if (xproperty.getAsBool("showlegendtext")) {
            // The name sits inside a double-quoted literal; jsString has already escaped quotes
            // and angle brackets, so the name cannot end the literal or the script block.
            html.append(String.format(",label : \"%s\"", ticks));
        }

        html.append("}");
        html.append("},");
        html.append("highlighter: { show: false }");
        html.append("});\n");

        html.append("$('#chart1').bind('jqplotDataClick',");
        html.append("function (ev, seriesIndex, pointIndex, data) {");
        StringBuffer callbackstr = new StringBuffer();
        callbackstr.append(String.format(" var datastring = '%s?'+seriesIndex+':'+pointIndex+':'+data; window.location.href = datastring;\n", "_graphclickinfo"));
        html.append(callbackstr);
        html.append("});\n");

        html.append("});\n");
        html.append("</script>\n");
        html.append("</head>\n");
        html.append("<body>\n");
        html.append(chartsize);
        html.append("</body></html>\n");

        rtnHtmlTot = html.toString();
        loadData();
    }

    /**
     * Only stores the type; the change takes effect at the next drawchart call.
     */
    @Override
    public void setcharttype(int nChartType) {
        xproperty.setInt("charttype", nChartType);
    }

    /**
     * Creates an empty legend and returns its zero-based index, which is the nLegendID expected by
     * the set-item methods. Duplicate names are allowed and produce separate legends.
     */
    @Override
    public int addlegend(String strLegendText) {
        Log.i("nhw", strLegendText);
        NeoChartLegend legend = new NeoChartLegend();
        legend.name = strLegendText;

        legends.add(legend);
        return legends.size() - 1;
    }

    /**
     * Appends to the most recently added legend and returns the item's index within that legend.
     * Every new item starts with the same fixed colour and border strings, which setitemcolor and
     * setitembordercolor can replace.
     */
    @Override
    public int additem(double nItemData, String strItemText) {
        if (legends.size() > 0) {
            NeoChartItem chartitem = new NeoChartItem();
            // Locale.US forces a dot as the decimal separator, so 3.5 becomes "3.500000" even on
            // devices whose locale writes a comma. This text goes unescaped into the JavaScript
            // arrays, where a comma would split the value.
            chartitem.itemdata = String.format(Locale.US, "%f", nItemData);
            chartitem.itemtext = strItemText;
            chartitem.itemcolor = "00C20EFF";
            chartitem.itemborder = "00808080";

            NeoChartLegend legend = legends.get(legends.size() - 1);
            legend.items.add(chartitem);

            return legend.items.size() - 1;
        } else {
            // With no legend the value is discarded, and the returned 0 cannot be told apart from
            // the index of a real first item.
            return 0;
        }
    }

    /**
     * A text variant of additem: the string is parsed as a double, so non-numeric text throws
     * NumberFormatException, and "7" is stored as "7.000000". There is no legend check, so calling
     * it before any addlegend throws IndexOutOfBoundsException at legends.get(-1).
     */
    @Override
    public int addstritem(String nItemData, String strItemText) {
        NeoChartItem chartitem = new NeoChartItem();
        chartitem.itemdata = String.format(Locale.US, "%f", Double.parseDouble(nItemData));
        chartitem.itemtext = strItemText;
        chartitem.itemcolor = "00C20EFF";
        chartitem.itemborder = "00808080";

        NeoChartLegend legend = legends.get(legends.size() - 1);
        legend.items.add(chartitem);

        return legend.items.size() - 1;
    }

    /**
     * Drops all legends and items but does not redraw; the current page stays shown until
     * drawchart runs again.
     */
    @Override
    public void removeall() {
        legends.clear();
    }

    @Override
    public int getcontrolkind() {
        return 21;
    }

    @Override
    public int getvertalign() {
        return Integer.parseInt(horzAlign);
    }

    @Override
    public int gethorzalign() {
        return Integer.parseInt(horzAlign);
    }

    /**
     * With animation enabled, showing always starts a fade-in, while hiding starts a fade-out only
     * if the view is currently VISIBLE. Without animation, hiding uses GONE, so the view also
     * gives up its layout space.
     */
    @Override
    public void sethidden(boolean bHidden) {
        if (bVisibleEffect) {
            if (!bHidden) {
                startAnimation(AnimationHelper.fadeInAnimation(this, iDuration));
            } else {
                if (getVisibility() == View.VISIBLE) {
                    startAnimation(AnimationHelper.fadeOutAnimation(this, iDuration));
                }
            }
        } else {
            if (bHidden) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports true for both INVISIBLE and GONE.
     */
    @Override
    public boolean gethidden() {
        return !(getVisibility() == View.VISIBLE);
    }

    /**
     * Converts corner coordinates to a size, for example (10, 20, 110, 70) becomes x 10, y 20,
     * width 100 and height 50. Reversed corners give negative sizes, which are passed on
     * unchanged.
     */
    @Override
    public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
        position.x = nLeft;
        position.y = nTop;
        position.width = nRight - nLeft;
        position.height = nBottom - nTop;

        // Every position setter ends by calling setrect() so the new values reach the layout at
        // once; changing position fields without it leaves the view where it was.
        setrect();
        return true;
    }

    @Override
    public boolean move(int nLeft, int nTop) {
        position.x = nLeft;
        position.y = nTop;
        setrect();
        return true;
    }

    @Override
    public boolean setwidth(int nWidth) {
        position.width = nWidth;
        setrect();
        return true;
    }

    @Override
    public boolean setheight(int nHeight) {
        position.height = nHeight;
        setrect();
        return true;
    }

    /**
     * Only records the mode and duration; the next sethidden call uses them.
     */
    @Override
    public void setanimatedvisible(boolean bVisible, int nDuration) {
        bVisibleEffect = bVisible;
        iDuration = nDuration;
    }

    @Override
    public int getobjectkind() {
        return 1;
    }

    @Override
    public String getname() {
        return id.name;
    }

    @Override
    public int getheight() {
        return position.height;
    }

    @Override
    public int getwidth() {
        return position.width;
    }

    @Override
    public int gettop() {
        return position.y;
    }

    /**
     * Derived from the stored top and height, so it matches the value passed to setrect(int, int,
     * int, int) as nBottom.
     */
    @Override
    public int getbottom() {
        return position.y + position.height;
    }

    @Override
    public int getleft() {
        return position.x;
    }

    @Override
    public int getright() {
        return position.x + position.width;
    }

    /**
     * Returns left, top, right and bottom in that order, the same order setrect(int, int, int,
     * int) accepts.
     */
    @Override
    public int[] getrect() {
        int[] values = new int[]{getleft(), gettop(), getright(), getbottom()};
        return values;
    }

    @Override
    public boolean ispanelchild() {
        return position.panelChild;
    }

    @Override
    public boolean istabpanelchild() {
        return position.tabChild;
    }

    @Override
    public String getdescription() {
        return id.description;
    }

    @Override
    public Object getInterface() {
        return this;
    }

    @Override
    public boolean setx(int nX) {
        position.x = nX;
        setrect();
        return true;
    }

    @Override
    public boolean sety(int nY) {
        position.y = nY;
        setrect();

        return true;
    }

    @Override
    public boolean setrectex(int nX, int nY, int nWidth, int nHeight) {
        position.height = nHeight;
        position.width = nWidth;
        position.x = nX;
        position.y = nY;
        setrect();

        return true;
    }

    @Override
    public boolean setsize(int nWidth, int nHeight) {
        position.height = nHeight;
        position.width = nWidth;
        setrect();
        return true;
    }

    /**
     * Returns false for a negative index or one past the end of the lists; otherwise it stores the
     * string as given. The builders later take characters 2 to 7 of it, so it must be at least
     * eight characters long.
     */
    @Override
    public boolean setitemcolor(int nLegendID, int nItemID, String strColor) {
        if (nLegendID < 0 || nItemID < 0)
            return false;

        if (legends.size() > nLegendID) {
            NeoChartLegend legend = legends.get(nLegendID);

            if (legend.items.size() > nItemID) {
                legend.items.get(nItemID).itemcolor = strColor;
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same index checks as setitemcolor. The border string is stored on the item, but
     * none of the chart builders writes it into the page.
     */
    @Override
    public boolean setitembordercolor(int nLegendID, int nItemID, String strColor) {
        if (nLegendID < 0 || nItemID < 0)
            return false;

        if (legends.size() > nLegendID) {
            NeoChartLegend legend = legends.get(nLegendID);

            if (legend.items.size() > nItemID) {
                NeoChartItem chartitem = legend.items.get(nItemID);
                chartitem.itemborder = strColor;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setitemdata(int nLegendID, int nItemID, double nItemData) {
        if (nLegendID < 0 || nItemID < 0)
            return false;

        if (legends.size() > nLegendID) {
            NeoChartLegend legend = legends.get(nLegendID);

            if (legend.items.size() > nItemID) {
                NeoChartItem chartitem = legend.items.get(nItemID);
                // Formatted with Locale.US for the same reason as in additem, so the value can be
                // placed directly into the JavaScript arrays.
                chartitem.itemdata = String.format(Locale.US, "%f", nItemData);

                return true;
            }
        }
        return false;
    }

    /**
     * Item text becomes a series label in every builder, escaped through jsString when the page is
     * built.
     */
    @Override
    public boolean setitemtext(int nLegendID, int nItemID, String strItemText) {
        if (nLegendID < 0 || nItemID < 0)
            return false;

        if (legends.size() > nLegendID) {
            NeoChartLegend legend = legends.get(nLegendID);

            if (legend.items.size() > nItemID) {
                NeoChartItem chartitem = legend.items.get(nItemID);
                chartitem.itemtext = strItemText;

                return true;
            }
        }
        return false;
    }

    /**
     * Copies the four position values into a ContentValues and lets MGenUtil.getRLParams turn them
     * into the layout parameters applied to this view.
     */
    @Override
    public void setrect() {
        ContentValues cv = new ContentValues();
        cv.put("x", position.x);
        cv.put("y", position.y);
        cv.put("width", position.width);
        cv.put("height", position.height);

        this.setLayoutParams(MGenUtil.getRLParams(context, cv));
    }

    /**
     * Shows the hosting activity's progress indicator. procPageFinished and procErrorReceived hide
     * it, so either a finish or an error ends the indicator.
     */
    @Override
    public void procPageStart() {
        ((MGenBaseActivity) context).showProgress();
    }

    @Override
    public void procPageFinished() {
        ((MGenBaseActivity) context).hideProgress();
    }

    @Override
    public void procErrorReceived(int errorCode, String description) {
        ((MGenBaseActivity) context).hideProgress();
    }

    @Override
    public String getURL() {
        return "android_asset";
    }

    @Override
    public int getcontrolid() {
        return id.control_id;
    }

    @Override
    public boolean procShouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Changes the alpha of the existing background drawable, which takes values 0 to 255; when the
     * view has no background the call does nothing.
     */
    @Override
    public void setalpha(int alpha) {
        Drawable back = this.getBackground();
        if (back == null)
            return;
        back.setAlpha(alpha);
        this.setBackgroundDrawable(back);
    }

    private static String jsString(String value) {
        // A null value yields the four letters null, which appear inside the surrounding quotes as
        // the text "null".
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
