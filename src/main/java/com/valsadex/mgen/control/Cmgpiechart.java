/*
 * Builds a pie or donut chart as a self-contained HTML page that loads jQuery and jqPlot from the
 * app's assets, and exposes the control's data, geometry and visibility through the MGChartPie
 * methods it implements. Chart items live in the single legend the constructor creates. The item
 * methods change that list, and drawchart reads it to write the page, so item changes appear only
 * after the next drawchart. The int geometry setters update the shared Position and then call
 * setrect() to turn it into layout parameters, while page-load callbacks show and hide the hosting
 * activity's progress indicator.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;

import com.valsadex.framework.android.control.JQueryChart;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.member.ID;
import com.valsadex.mgen.control.member.MGenProperty;
import com.valsadex.mgen.control.member.Position;
import com.valsadex.mgen.jsinterface.MGChartPie;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every item and drawing method works on legends.get(0), so the list must keep the legend added by
 * the constructor; emptying it makes those methods throw IndexOutOfBoundsException.
 */
public class Cmgpiechart extends JQueryChart implements MGChartPie{

    private boolean bVisibleEffect = false;
    private int iDuration = 0;
    String hidden = "";
    String showlegend= "";
    String showlegendtext = "";
    String charttype = "";
    String showitemdata = "";
    String itemdata;
    /**
     * Alignment codes are kept as text and parsed with Integer.parseInt when read, so they must
     * stay numeric strings or the getters throw NumberFormatException.
     */
    String vertAlign = "1";
    String horzAlign = "1";
    String callbackName;

    Context context;
    ID id;
    Position position;
    MGenBaseActivity myactivity;
    MGenProperty xproperty;
    /**
     * Holds one legend; its items list is the ordered data of the single series that is drawn, and
     * positions in it are the item indexes the setitem methods take.
     */
    List<JQueryChart.NeoChartLegend> legends;

    public Cmgpiechart(Context context) {
        super(context);
        this.context = context;
        id = new ID();
        position = new Position();
        // The control only works inside an MGenBaseActivity; any other Context throws
        // ClassCastException here, and the progress callbacks rely on the same cast.
        myactivity = (MGenBaseActivity)context;
        // Seeds the property keys read later, with charttype starting at "0" so drawchart builds a
        // pie until the type is changed.
        xproperty = new MGenProperty("hidden", "0", "charttype", "0", "showlegend", "0", "showitemdata", "0");
        legends = new ArrayList<JQueryChart.NeoChartLegend>();
        JQueryChart.NeoChartLegend legend = new JQueryChart.NeoChartLegend();
        legend.name = "templegend";
        legends.add(legend);
    }

    public void addProp_x(String x) { position.setX(x);}
    public void addProp_y(String y) { position.setY(y);}
    public void addProp_width(String w) { position.setWidth(w);}
    public void addProp_height(String h) { position.setHeight(h);}

    public void addProp_description(String des) {
        id.description = des;
    }

    public void addProp_name(String n) {
        id.name = n;
    }

    /**
     * Only the exact string "1" hides the view; null or any other value makes it visible, because
     * "1".equals(h) is null-safe.
     */
    public void addProp_hidden(String h) { hidden = h; sethidden("1".equals(h)); }

    public void addProp_showlegend(String sl) { xproperty.set("showlegend", sl); }

    public void addProp_showlegendtext(String slt) { showlegendtext = slt; }

    public void addProp_charttype(String ct) { xproperty.set("charttype", ct); }

    public void addProp_showitemdata(String sid) { itemdata = sid; }

    /**
     * If the text is not a number, the stack trace is printed and control_id keeps its previous
     * value.
     */
    public void addProp_control_id(String controlId) {
        try {
            id.control_id = MGenUtil.getAsInt(controlId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Escapes text for use inside a single-quoted script string
    private static String escapeJsText(String text) {
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again,
        // and '<' becomes \x3c so item text such as "</script>" cannot end the script block early.
        if ( text == null ) return null;
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }

    @Override
    public void drawchart() throws Exception {
        // Types 0 and 1 pick the pie or donut page; any other stored value builds no page and
        // leaves the current one as it was.
        if ( xproperty.getAsInt("charttype") == 0)
            makepiechart();
        else if ( xproperty.getAsInt("charttype") == 1)
            makedonutchart();
    }

    /**
     * Rebuilds the whole page from the current items and options on each call, so earlier item
     * edits are picked up here and not before.
     */
    public void makepiechart() throws Exception {
        StringBuffer itemstr = new StringBuffer();
        StringBuffer seriescolors = new StringBuffer();
        seriescolors.append("seriesColors:[");
        JQueryChart.NeoChartLegend legend = legends.get(0);
        // The first item is written without a leading comma and each later one with it; two items
        // give "['A',10.000000],['B',5.000000]". An empty list gives an empty series and
        // seriesColors:[].
        for (int x=0; x < legend.items.size(); x++ ) {
            JQueryChart.NeoChartItem item = legend.items.get(x);
            StringBuffer colorstring = new StringBuffer();
            colorstring.append("#");
            // Reads the 8-character stored colour as four 2-character pairs, drops the first pair
            // and writes the other three in reverse order; "00C20EFF" becomes "#FF0EC2". A colour
            // shorter than 8 characters throws StringIndexOutOfBoundsException here.
            colorstring.append(item.itemcolor.substring(6,8));
            colorstring.append(item.itemcolor.substring(4,6));
            colorstring.append(item.itemcolor.substring(2, 4));
            if ( x == 0 ) {
                // A null item text is escaped to null, which String.format writes as the word null
                // inside the quotes.
                itemstr.append(String.format("['%s',%s]",escapeJsText(item.itemtext),item.itemdata));
                seriescolors.append(String.format("\"%s\"",colorstring));
            } else {
                itemstr.append(String.format(",['%s',%s]",escapeJsText(item.itemtext),item.itemdata));
                seriescolors.append(String.format(",\"%s\"",colorstring));
            }
        }
        // The trailing ", " lets seriesDefaults follow inside the same options object.
        seriescolors.append("], ");
        StringBuffer html = new StringBuffer();
        html.append("<html><head><title></title>");
        // css
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.barRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pieRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.highlighter.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.donutRenderer.js\"></script>\n");
        html.append("<script class=\"code\" type=\"text/javascript\">");
        html.append("$(document).ready(function() {");
        // The items are wrapped in [[ ]] so jqPlot receives one series whose points are [label,
        // value] pairs.
        html.append("plot1 = $.jqplot('chart1', [[");
        html.append(itemstr);
        html.append("]],");
        html.append("{");
        html.append(seriescolors);
        html.append("seriesDefaults:{");
        html.append("renderer:$.jqplot.PieRenderer,");
        html.append("rendererOptions: {");
        // The label mode comes from the itemdata field, which the showitemdata attribute sets.
        // Null or "0" hides labels, "1" or "2" shows percent, and "3" shows the value.
        if ( itemdata != null && ! itemdata.equals("0")) {
            html.append("showDataLabels: true,");
        } else {
            html.append("showDataLabels: false,");
        }
        if ( itemdata != null ) {
            if ( itemdata.equals("1") || itemdata.equals("2")) {
                html.append("dataLabels: 'percent'");
            } else if ( itemdata.equals("3") ) {
                html.append("dataLabels: 'value'");
            }
        }
        html.append("}");
        html.append("},");
        // The legend flag is read from xproperty, where addProp_showlegend puts it.
        html.append(String.format("legend: {show:%s",
                ( xproperty.getAsBool("showlegend") ) ? "true}" : "false}"));
        html.append("});");
        // Each slice click runs a script handler that navigates the WebView to a URL carrying the
        // click details.
        html.append("$('#chart1').bind('jqplotDataClick',");
        html.append("function (ev, seriesIndex, pointIndex, data) {");
        StringBuffer callbackstr = new StringBuffer();
        // The URL is "_graphclickinfo?" followed by seriesIndex, pointIndex and data joined by
        // colons, for example "_graphclickinfo?0:2:B,5".
        callbackstr.append(String.format(" var datastring = '%s?'+seriesIndex+':'+pointIndex+':'+data; window.location.href = datastring;","_graphclickinfo"));
        html.append(callbackstr);
        html.append("});");
        html.append("});</script>");
        html.append("</head>");
        html.append("<body>");
        // The chart div is 20 pixels smaller than the control in each direction. Locale.US keeps a
        // dot as the decimal point, so a width of 300 gives "280.000000px".
        html.append(String.format(Locale.US, "<div id=\"chart1\" style=\"margin-top:0px;margin-left:0px;width:%fpx;height:%fpx;\"></div>",(getwidth()-20)*1.0,(getheight()-20)*1.0));
        html.append("</body></html>");
        // The finished page is stored in rtnHtmlTot before loadData() is called, so the call works
        // on this page.
        rtnHtmlTot = html.toString();
        loadData();
    }

    /**
     * Builds the same page as makepiechart; only the renderer differs, so changes to the page
     * layout, labels or click handler have to be made in both methods.
     */
    public void makedonutchart() throws Exception {
        StringBuffer itemstr = new StringBuffer();
        StringBuffer seriescolors = new StringBuffer();
        seriescolors.append("seriesColors:[");
        JQueryChart.NeoChartLegend legend = legends.get(0);
        for (int x=0; x < legend.items.size(); x++ ) {
            JQueryChart.NeoChartItem item = legend.items.get(x);
            StringBuffer colorstring = new StringBuffer();
            colorstring.append("#");
            colorstring.append(item.itemcolor.substring(6,8));
            colorstring.append(item.itemcolor.substring(4,6));
            colorstring.append(item.itemcolor.substring(2, 4));
            if ( x == 0 ) {
                itemstr.append(String.format("['%s',%s]",escapeJsText(item.itemtext),item.itemdata));
                seriescolors.append(String.format("\"%s\"",colorstring));
            } else {
                itemstr.append(String.format(",['%s',%s]",escapeJsText(item.itemtext),item.itemdata));
                seriescolors.append(String.format(",\"%s\"",colorstring));
            }
        }
        seriescolors.append("], ");
        StringBuffer html = new StringBuffer();
        html.append("<html><head><title></title>");
        // css
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.barRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pieRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.highlighter.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n");
        html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.donutRenderer.js\"></script>\n");
        html.append("<script class=\"code\" type=\"text/javascript\">");
        html.append("$(document).ready(function() {");
        html.append("plot1 = $.jqplot('chart1', [[");
        html.append(itemstr);
        html.append("]],");
        html.append("{");
        html.append(seriescolors);
        html.append("seriesDefaults:{");
        html.append("renderer:$.jqplot.DonutRenderer,");
        html.append("rendererOptions: {");
        // Uses the same label rule as the pie: null or "0" hides labels, "1" or "2" shows percent,
        // and "3" shows the value.
        if ( itemdata != null &&  ! itemdata.equals("0")) {
            html.append("showDataLabels: true,");
        } else {
            html.append("showDataLabels: false,");
        }
        if ( itemdata != null ) {
            if ( itemdata.equals("1") || itemdata.equals("2")) {
                html.append("dataLabels: 'percent'");
            } else if ( itemdata.equals("3") ) {
                html.append("dataLabels: 'value'");
            }
        }
        html.append("}");
        html.append("},");
        html.append(String.format("legend: {show:%s",( xproperty.getAsBool("showlegend") ) ? "true}" : "false}"));
        html.append("});");
        html.append("$('#chart1').bind('jqplotDataClick',");
        html.append("function (ev, seriesIndex, pointIndex, data) {");
        StringBuffer callbackstr = new StringBuffer();
        callbackstr.append(String.format(" var datastring = '%s?'+seriesIndex+':'+pointIndex+':'+data; window.location.href = datastring;", "_graphclickinfo"));
        html.append(callbackstr);
        html.append("});");
        html.append("});</script>");
        html.append("</head>");
        html.append("<body>");
        html.append(String.format(Locale.US, "<div id=\"chart1\" style=\"margin-top:0px;margin-left:0px;width:%fpx;height:%fpx;\"></div>",(getwidth()-20)*1.0,(getheight()-20)*1.0));
        html.append("</body></html>");
        rtnHtmlTot = html.toString();
        loadData();
    }


    @Override
    public int additem(double nItemData, String strItemText) {
        JQueryChart.NeoChartItem chartitem = new JQueryChart.NeoChartItem();
        // Locale.US with %f keeps the number valid in the script array; 12.5 is stored as
        // "12.500000" and never as "12,500000".
        chartitem.itemdata = String.format(Locale.US, "%f",nItemData);
        chartitem.itemtext = strItemText;
        // New items all start with the same colour and border; setitemcolor and setitembordercolor
        // change them by the index returned below.
        chartitem.itemcolor = "00C20EFF";
        chartitem.itemborder = "00808080";
        JQueryChart.NeoChartLegend legend = legends.get(0);
        legend.items.add(chartitem);
        // Returns the new item's position; the third item added returns 2, and removeall restarts
        // the numbering at 0.
        return legend.items.size()-1;
    }

    @Override
    public int addstritem(String nItemData, String strItemText) {
        // addstritem fills the same fields as additem, so an item behaves the same whichever
        // method added it.
        JQueryChart.NeoChartItem chartitem = new JQueryChart.NeoChartItem();
        // The string is read as a number and written as additem writes one, so no text reaches
        // the page's script. Text that is not a number throws NumberFormatException.
        chartitem.itemdata = String.format(Locale.US, "%f", Double.parseDouble(nItemData));
        chartitem.itemtext = strItemText;
        chartitem.itemcolor = "00C20EFF";
        chartitem.itemborder = "00808080";
        JQueryChart.NeoChartLegend legend = legends.get(0);
        legend.items.add(chartitem);
        return legend.items.size()-1;
    }

    @Override
    public void removeall() {
        JQueryChart.NeoChartLegend legend = legends.get(0);
        // Only the items are removed; the legend itself stays so later additem calls still find
        // legends.get(0).
        legend.items.clear();
    }

    @Override
    public void setcharttype(int nType) {
        // Values outside 0 to 2 are ignored and the stored type is left unchanged.
        if ( nType < 0 || nType > 2 ) return;
        xproperty.setInt("charttype",nType);
    }

    @Override
    public int getcontrolkind() {
        return 21;
    }

    @Override
    public int gethorzalign() {
        return Integer.parseInt(horzAlign);
    }

    @Override
    public int getvertalign() {
        return Integer.parseInt(horzAlign);
    }

    @Override
    public void sethidden(boolean hidden) {
        // GONE also removes the view from layout, not just from sight.
        if(hidden) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean gethidden() {
        // Any state other than VISIBLE, INVISIBLE as well as GONE, counts as hidden.
        return (this.getVisibility() != View.VISIBLE);
    }

    @Override
    public boolean setrect(int nLeft, int nTop, int nRight, int nBottom) {
        position.x = nLeft;
        position.y = nTop;
        // Converts corners to size; setrect(10, 20, 110, 70) stores x 10, y 20, width 100 and
        // height 50.
        position.width = nRight - nLeft;
        position.height = nBottom - nTop;
        setrect();
        return true;
    }

    @Override
    public boolean move(int x, int y) {
        position.x = x;
        position.y = y;
        // Moves the view while keeping its stored width and height.
        setrect();
        return true;
    }

    @Override
    public boolean setwidth(int width) {
        position.width = width;
        setrect();
        return true;
    }

    @Override
    public boolean setheight(int height) {
        position.height = height;
        setrect();
        return true;
    }

    @Override
    public void setanimatedvisible(boolean bVisible, int durationsecond) {
        // Only stores the flag and the duration; no animation is started here.
        bVisibleEffect = bVisible;
        iDuration = durationsecond;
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

    @Override
    public int[] getrect() {
        // Returns left, top, right and bottom in that order, the same corner order that
        // setrect(int, int, int, int) takes.
        int[] values = new int[4];
        values[0] = getleft();
        values[1] = gettop();
        values[2] = getright();
        values[3] = getbottom();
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

    @Override
    public Object getInterface() {
        return this;
    }

    @Override
    public boolean setitemcolor(int itemindex, String color) {
        boolean result = false;
        // Valid indexes run from 0 to size minus 1; anything else returns false and leaves the
        // item list unchanged.
        if ( itemindex < 0 ) return result;
        JQueryChart.NeoChartLegend legend = legends.get(0);
        if ( legend.items.size() <= itemindex )
            return result;
        JQueryChart.NeoChartItem chartitem = legend.items.get(itemindex);
        // The colour is stored as given and is only read when the page is next built, which needs
        // at least 8 characters.
        chartitem.itemcolor = color;
        return true;
    }

    @Override
    public boolean setitembordercolor(int itemindex, String color) {
        boolean result = false;
        if ( itemindex < 0 ) return result;
        JQueryChart.NeoChartLegend legend = legends.get(0);
        if ( legend.items.size() <= itemindex )
            return result;
        JQueryChart.NeoChartItem chartitem = legend.items.get(itemindex);
        chartitem.itemborder = color;
        return true;
    }

    @Override
    public boolean setitemdata(int itemindex, double data) {
        boolean result = false;
        if ( itemindex < 0 ) return result;
        JQueryChart.NeoChartLegend legend = legends.get(0);
        if ( legend.items.size() <= itemindex )
            return true;
        JQueryChart.NeoChartItem chartitem = legend.items.get(itemindex);
       // Uses the same Locale.US formatting as additem so the rewritten value stays a valid script
       // number.
       chartitem.itemdata = String.format(Locale.US, "%f",data);
        return true;
    }

    @Override
    public boolean setitemtext(int itemindex, String text) {
        boolean result = false;
        if ( itemindex < 0 ) return result;
        JQueryChart.NeoChartLegend legend = legends.get(0);
        if ( legend.items.size() <= itemindex ) return result;
        JQueryChart.NeoChartItem chartitem = legend.items.get(itemindex);
        chartitem.itemtext = text;
        return true;
    }

    @Override
    public void setrect() {
        // Packs the stored position into ContentValues and replaces the layout parameters, so the
        // view moves or resizes on the next layout pass.
        ContentValues cv = new ContentValues();
        cv.put("x",position.x);
        cv.put("y",position.y);
        cv.put("width",position.width);
        cv.put("height",position.height);
        this.setLayoutParams(MGenUtil.getRLParams(context, cv));
    }

    @Override
    public void procPageStart() {
        ((MGenBaseActivity)context).showProgress();
    }
    @Override
    public void procPageFinished() {
        ((MGenBaseActivity)context).hideProgress();
    }
    @Override
    public void procErrorReceived(int errorCode, String description) {
        ((MGenBaseActivity)context).hideProgress();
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

    @Override
    public void setalpha(int alpha) {
        // Views without a background are left unchanged; otherwise the alpha is set on the
        // existing drawable and that drawable is assigned back to the view.
        Drawable back = this.getBackground();
        if (back == null)
            return;
        back.setAlpha(alpha);
        this.setBackgroundDrawable(back);
    }
}
