/*
 * Builds complete HTML pages that draw a chart with the jqPlot jQuery plugin, loading its scripts
 * and stylesheet from the Android app asset folder. Each public method copies the rows of a
 * NeoChartItem into string arrays and turns them into JavaScript literals through escapeJs and
 * jsValue. It then concatenates a $(document).ready script that calls $.jqplot on a div sized from
 * the item. makeBarChart and makeEtcChart also take a NeoChartLegend whose names become category
 * ticks, while makePieChart and makeDonutChart use only row 0 of the item as one series of slices.
 * The methods share no state, and chartNum keeps the div id, the plot variable and the click
 * binding of one page in step.
 */
package com.valsadex.framework.android.control.chart;

import java.util.ArrayList;
import java.util.List;

public class NeoJQueryChart
{
	private static String LOG = "NeoJQueryChart";

	// 자바스크립트 문자열 리터럴 안에 들어갈 값을 이스케이프합니다
	private static String escapeJs(String value)
	{
		// A null value returns the bare word null, so callers that wrap the result in quotes emit
		// the text null rather than a JavaScript null.
		if(value == null){
			return "null";
		}
		// Reserves 16 extra characters because escaping only grows the string: each special
		// character becomes two to six characters.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				case '&': sb.append("\\u0026"); break;
				// U+2028 and U+2029 count as line terminators inside older JavaScript string
				// literals, so they are written as escapes to keep the literal on one line.
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:
					if(c < 0x20){
						sb.append(String.format("\\u%04X", (int) c));
					}else{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	// 숫자 데이터는 그대로, 그 외의 값은 문자열 리터럴로 출력합니다
	private static String jsValue(String value)
	{
		// Null data is written as the JavaScript null literal rather than as a quoted string.
		if(value == null){
			return "null";
		}
		try{
			// Anything Double.parseDouble accepts after trimming counts as a number and is
			// returned unchanged, surrounding spaces included. For example "12.5" gives 12.5,
			// while "abc" fails to parse and gives 'abc' with its contents escaped.
			Double.parseDouble(value.trim());
			return value;
		}catch(NumberFormatException e){
			return "'" + escapeJs(value) + "'";
		}
	}

	// 막대차트
	public String makeBarChart(NeoChartItem chartItem, NeoChartLegend chartLegend, int chartNum)
	{
		// 데이터를 가져옵니다
		List<String[]> lsData = new ArrayList<String[]>();
		List<String[]> lsText = new ArrayList<String[]>();
		List<String[]> lsColor = new ArrayList<String[]>();
		List<String[]> lsBorder = new ArrayList<String[]>();

		// Each entry of getItemData is cast to String[]. A row is one category and its columns are
		// the series, so any entry that is not a String[] throws ClassCastException.
		for(int i = 0; i < chartItem.getItemData().size(); i++){
			lsData.add((String[]) chartItem.getItemData().get(i));
		}

		for(int i = 0; i < chartItem.getItemText().size(); i++){
			lsText.add((String[]) chartItem.getItemText().get(i));
		}

		for(int i = 0; i < chartItem.getItemColor().size(); i++){
			lsColor.add((String[]) chartItem.getItemColor().get(i));
		}

		for(int i = 0; i < chartItem.getItemBorder().size(); i++){
			lsBorder.add((String[]) chartItem.getItemBorder().get(i));
		}

		// The inner sizes come from row 0, and get(0) throws IndexOutOfBoundsException on an empty
		// list, so all four lists need at least one row. The loops below replace the allocated
		// inner arrays with the item's own row references, so later rows keep their own lengths.
		String[][] data = new String[lsData.size()][((String[]) chartItem.getItemData().get(0)).length];
		String[][] text = new String[lsText.size()][((String[]) chartItem.getItemText().get(0)).length];
		String[][] color = new String[lsColor.size()][((String[]) chartItem.getItemColor().get(0)).length];
		String[][] border = new String[lsBorder.size()][((String[]) chartItem.getItemBorder().get(0)).length];

		for(int i=0; i<lsData.size(); i++){
			data[i] = lsData.get(i);
		}

		for(int i=0; i<lsText.size(); i++){
			text[i] = lsText.get(i);
		}

		for(int i=0; i<lsColor.size(); i++){
			color[i] = lsColor.get(i);
		}

		for(int i=0; i<lsBorder.size(); i++){
			border[i] = lsBorder.get(i);
		}

		StringBuffer itemstr = new StringBuffer();

		// Transposes the rows into one JavaScript array per column: rows {"1","2"} and {"3","4"}
		// give var s1 = [1, 3]; var s2 = [2, 4];. Each row must be at least as long as row 0, or
		// data[j][i] throws.
		for(int i = 0; i < data[0].length; i++) {
			itemstr.append("var s" + (i + 1) + " = [");
			for(int j = 0; j < lsData.size(); j++){
				itemstr.append(jsValue(data[j][i]));
				if(j != (lsData.size() - 1)){
					itemstr.append(", ");
				}else{
					itemstr.append("]; ");
				}
			}
		}

		StringBuffer ticks = new StringBuffer();
		ticks.append("var ticks = [");
		// Quotes each legend name as a category tick. The closing ]; is written only after the
		// last name, so getName() must hold at least one name for the script to parse.
		for(int i=0; i<chartLegend.getName().length; i++){
			ticks.append("'");
			ticks.append(escapeJs(chartLegend.getName()[i]));
			ticks.append("'");
			if(i != (chartLegend.getName().length - 1)){
				ticks.append(", ");
			}else{
				ticks.append("];");
			}
		}

		StringBuffer chartitemdeclarestr = new StringBuffer();
		// Passes s1..sN to $.jqplot in order, so series k draws column k-1. The list closes and
		// the options object opens only after the last column, which requires row 0 to be
		// non-empty.
		chartitemdeclarestr.append("plot" + chartNum + " = $.jqplot('chart"+ chartNum + "', [");
		for(int i = 0; i < data[0].length; i++){
			chartitemdeclarestr.append("s"+(i+1));
			if(i == (data[0].length - 1)){
				chartitemdeclarestr.append("],{");
			}else{
				chartitemdeclarestr.append(", ");
			}
		}

		StringBuffer seriescolors = new StringBuffer();
		seriescolors.append("seriesColors:[");

		StringBuffer series = new StringBuffer();
		series.append(",series:[");

		// Only the x == 0 pass emits anything, so just color row 0 and text row 0 are used, one
		// color and one label per entry of color row 0. The loop still reads color[x].length for
		// every legend name, so color needs at least as many rows as there are names, and text row
		// 0 must be as long as color row 0.
		for(int x=0; x<chartLegend.getName().length; x++){
			for(int y=0; y<color[x].length; y++){
				if(x == 0){
					StringBuffer colorstring = new StringBuffer();
					colorstring.append("#");
					// Each color string must be at least 8 characters. The pairs at positions 6-7,
					// 4-5 and 2-3 are written in that reversed order, so "FF0000FF" becomes
					// #FF0000 and the first two characters are dropped.
					colorstring.append(color[x][y].substring(6, 8));
					colorstring.append(color[x][y].substring(4, 6));
					colorstring.append(color[x][y].substring(2, 4));

					if(y == 0){
						seriescolors.append("\"" + escapeJs(colorstring.toString()) + "\"");
					}else{
						seriescolors.append(",\"" + escapeJs(colorstring.toString()) + "\"");
					}

					series.append("{label:'"+escapeJs(text[x][y])+"'},");
				}
			}
		}

		// The fragments carry their own separators: seriesColors ends with a comma and space, and
		// the series array starts and ends with a comma. The sections must therefore be appended
		// in the order used below.
		seriescolors.append("], ");
		series.append("],");

		// The div id chartN must match the target id given to $.jqplot, and width and height are
		// inserted as pixel values exactly as the item returns them.
		String chartsize = "<div id=\"chart"+chartNum+"\" style=\"margin-top:0px; margin-left:0px; width:"+chartItem.getWidth()+"px; height:"+chartItem.getHeight()+"px;\"></div>";

		StringBuffer html = new StringBuffer();
		html.append("<html><head><title></title>"); html.append("\n");
		html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.barRenderer.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pieRenderer.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.canvasAxisLabelRenderer.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.highlighter.js\"></script>\n"); html.append("\n");
		html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n"); html.append("\n");
		// All chart code runs inside a document-ready callback, so the jqPlot scripts above and
		// the chart div in the body exist before $.jqplot runs.
		html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){"); html.append("\n");
		//datasection
		html.append(itemstr); html.append("\n");
		//ticksection
		html.append(ticks); html.append("\n");
		//declaresection
		html.append(chartitemdeclarestr); html.append("\n");
		//seriescolorsection
		html.append(seriescolors); html.append("\n");
		//seriesdefaultssection
		html.append("seriesDefaults:{"); html.append("\n");
		html.append("renderer:$.jqplot.BarRenderer,"); html.append("\n");
		html.append("rendererOptions: {barPadding:10, barMargin:10},"); html.append("\n");

		// Only the exact value "0" hides the point labels, and any other value shows them.
		// getShowItemData must not return null, since equals is called on its result.
		if(chartItem.getShowItemData().equals("0")){
			html.append("pointLabels: { show: false }"); html.append("\n");
		}else{
			html.append("pointLabels: { show: true }"); html.append("\n");
		}

		html.append("}"); html.append("\n");
		//seriessection
		html.append(series); html.append("\n");
		//legend
		html.append("legend: { show: ");
		// The legend sits in the north-west corner whether or not it is shown.
		if(chartItem.isShowLegend()){
			html.append("true");
		}else{
			html.append("false");
		}
		html.append(",location:'nw' },"); html.append("\n");
		//axes
		html.append("axes: {"); html.append("\n");
		html.append("xaxis: {"); html.append("\n");
		html.append("renderer: $.jqplot.CategoryAxisRenderer"); html.append("\n");

		// When isShowLegendText is false, the category axis receives no ticks option and the
		// legend names do not label it.
		if(chartItem.isShowLegendText()){
			html.append(",ticks: ticks"); html.append("\n");
		}

		html.append("}"); html.append("\n");
		html.append("},"); html.append("\n");
		//highlighter
		html.append("highlighter: { show: false }"); html.append("\n");
		//end
		html.append("});"); html.append("\n");


		//show value
		html.append("$('#chart"+chartNum+"').bind('jqplotDataClick',"); html.append("\n");
		// A click on a bar writes its series index, point index and data into the element with id
		// info1.
		html.append("function (ev, seriesIndex, pointIndex, data) {"); html.append("\n");
		html.append("$('#info1').html('series: '+seriesIndex+', point: '+pointIndex+', data: '+data);"); html.append("\n");
		html.append("});"); html.append("\n");


		// Closes the document-ready callback opened before the data section.
		html.append("});</script>"); html.append("\n");

		html.append("</head>"); html.append("\n");
		html.append("<body>"); html.append("\n");

		html.append(chartsize); html.append("\n");

		html.append("</body></html>");

		return html.toString();

	}


// 영역형, 꺾은선형, 분산형차트 그리기함수
public String makeEtcChart(NeoChartItem chartItem, NeoChartLegend chartLegend, int chartNum){

	// 데이터를 가져옵니다
	List<String[]> lsData = new ArrayList<String[]>();
	List<String[]> lsText = new ArrayList<String[]>();
	List<String[]> lsColor = new ArrayList<String[]>();
	List<String[]> lsBorder = new ArrayList<String[]>();

	// Reads the item the same way as makeBarChart, with the same rule that every list needs a row
	// 0 and every entry must be a String[].
	for(int i = 0; i < chartItem.getItemData().size(); i++){
		lsData.add((String[]) chartItem.getItemData().get(i));
	}

	for(int i = 0; i < chartItem.getItemText().size(); i++){
		lsText.add((String[]) chartItem.getItemText().get(i));
	}

	for(int i = 0; i < chartItem.getItemColor().size(); i++){
		lsColor.add((String[]) chartItem.getItemColor().get(i));
	}

	for(int i = 0; i < chartItem.getItemBorder().size(); i++){
		lsBorder.add((String[]) chartItem.getItemBorder().get(i));
	}

	String[][] data = new String[lsData.size()][((String[]) chartItem.getItemData().get(0)).length];
	String[][] text = new String[lsText.size()][((String[]) chartItem.getItemText().get(0)).length];
	String[][] color = new String[lsColor.size()][((String[]) chartItem.getItemColor().get(0)).length];
	String[][] border = new String[lsBorder.size()][((String[]) chartItem.getItemBorder().get(0)).length];

	for(int i=0; i<lsData.size(); i++){
		data[i] = lsData.get(i);
	}

	for(int i=0; i<lsText.size(); i++){
		text[i] = lsText.get(i);
	}

	for(int i=0; i<lsColor.size(); i++){
		color[i] = lsColor.get(i);
	}

	for(int i=0; i<lsBorder.size(); i++){
		border[i] = lsBorder.get(i);
	}

	StringBuffer itemstr = new StringBuffer();

	// Builds line1..lineN, one per column, with the same transposition as the bar chart. They are
	// assigned without var, so they become page globals.
	for(int i = 0; i < data[0].length; i++) {
		itemstr.append("line" + (i + 1) + " = [");
		for(int j = 0; j < lsData.size(); j++){
			itemstr.append(jsValue(data[j][i]));
			if(j != (lsData.size() - 1)){
				itemstr.append(", ");
			}else{
				itemstr.append("]; ");
			}
		}
	}

	StringBuffer ticks = new StringBuffer();
	ticks.append("var ticks = [");
	for(int i=0; i<chartLegend.getName().length; i++){
		ticks.append("'");
		ticks.append(escapeJs(chartLegend.getName()[i]));
		ticks.append("'");
		if(i != (chartLegend.getName().length - 1)){
			ticks.append(", ");
		}else{
			ticks.append("];");
		}
	}


	StringBuffer chartitemdeclarestr = new StringBuffer();
	// No renderer is set in seriesDefaults, so jqPlot draws each series with its default line
	// renderer.
	chartitemdeclarestr.append("plot" + chartNum + " = $.jqplot('chart"+ chartNum + "', [");
	for(int i = 0; i < data[0].length; i++){
		chartitemdeclarestr.append("line"+(i+1));
		if(i == (data[0].length - 1)){
			chartitemdeclarestr.append("],{");
		}else{
			chartitemdeclarestr.append(", ");
		}
	}

	StringBuffer seriescolors = new StringBuffer();
	seriescolors.append("seriesColors:[");

	StringBuffer series = new StringBuffer();
	series.append(",series:[");

	// As in the bar chart, only color row 0 and text row 0 produce output, one series entry per
	// color, and color needs a row for every legend name.
	for(int x=0; x<chartLegend.getName().length; x++){
		for(int y=0; y<color[x].length; y++){
			if(x == 0){
				StringBuffer colorstring = new StringBuffer();
				colorstring.append("#");
				// Same reversed-pair color conversion as the bar chart, so each color entry must
				// be at least 8 characters.
				colorstring.append(color[x][y].substring(6, 8));
				colorstring.append(color[x][y].substring(4, 6));
				colorstring.append(color[x][y].substring(2, 4));

				if(y == 0){
					seriescolors.append("\"" + escapeJs(colorstring.toString()) + "\"");
				}else{
					seriescolors.append(",\"" + escapeJs(colorstring.toString()) + "\"");
				}

				// The last series entry is written without a trailing comma.
				if(y == (color[x].length - 1)){
					if(chartItem.getChartType().equals("2")){	//분산형차트 일때 선만으로 관게표시 안함
						series.append("{label:'"+escapeJs(text[x][y])+"', showLine:false}");
					}else{
						series.append("{label:'"+escapeJs(text[x][y])+"'}");
					}
				}else{
					if(chartItem.getChartType().equals("2")){	//분산형차트 일때 선만으로 관게표시 안함
						series.append("{label:'"+escapeJs(text[x][y])+"', showLine:false},");
					}else{
						series.append("{label:'"+escapeJs(text[x][y])+"'},");
					}
				}

			}
		}
	}

	// Unlike the bar chart, seriesColors and series end without a comma, and the sections that
	// follow begin with their own leading comma, so they must stay in this order.
	seriescolors.append("] ");
	series.append("]");

	String chartsize = "<div id=\"chart"+chartNum+"\" style=\"margin-top:0px; margin-left:0px; width:"+chartItem.getWidth()+"px; height:"+chartItem.getHeight()+"px;\"></div>";

	StringBuffer html = new StringBuffer();
	html.append("<html><head><title></title>"); html.append("\n");
	html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n"); html.append("\n");
	// Only the category-axis and point-label plugins are loaded, matching the options this page
	// writes.
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n"); html.append("\n");
	html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){"); html.append("\n");
	//datasection
	html.append(itemstr); html.append("\n");
	//ticksection
	html.append(ticks); html.append("\n");
	//declaresection
	html.append(chartitemdeclarestr); html.append("\n");
	//seriescolorsection
	html.append(seriescolors); html.append("\n");

	//seriessection
	html.append(series); html.append("\n");

	//seriesdefaultssection
	html.append(",seriesDefaults:{"); html.append("\n");

	// Same rule as the bar chart: only "0" hides point labels, and a null value throws.
	if(chartItem.getShowItemData().equals("0")){ html.append("pointLabels: { show: false }"); html.append("\n");
	}else{ html.append("pointLabels: { show: true }"); html.append("\n"); }

	html.append("}"); html.append("\n");

	//legend
	html.append(",legend: {show: ");
	if(chartItem.isShowLegend()){
		html.append("true");
	}else{
		html.append("false");
	}
	html.append(",location:'nw' },"); html.append("\n");


	//axes
	html.append("axes: {"); html.append("\n");
	html.append("xaxis: {"); html.append("\n");
	html.append("renderer: $.jqplot.CategoryAxisRenderer"); html.append("\n");

	// Without legend text the x axis gets no ticks option, as in the bar chart.
	if(chartItem.isShowLegendText()){
		html.append(",ticks: ticks"); html.append("\n");
	}

	html.append("}"); html.append("\n");
	html.append("},"); html.append("\n");

	//highlighter
	html.append("highlighter: { show: false }"); html.append("\n");

	//end
	html.append("});"); html.append("\n");

	// The first }); closes the $.jqplot call and this one closes the document-ready callback. No
	// click handler is bound on these charts.
	html.append("});"); html.append("\n");
	html.append("</script>"); html.append("\n");

	html.append("</head>"); html.append("\n");
	html.append("<body>"); html.append("\n");

	html.append(chartsize); html.append("\n");

	html.append("</body></html>");

	return html.toString();

}



// 파이차트
public String makePieChart(NeoChartItem chartItem, int chartNum){

	// Both flags are fixed at true, so in each label branch below only the first case runs.
	boolean showdatalebels = true;
	boolean showshadow = true;

	StringBuffer seriescolors = new StringBuffer();

	seriescolors.append("seriesColors:[");

	List<String[]> lsData = new ArrayList<String[]>();
	List<String[]> lsText = new ArrayList<String[]>();
	List<String[]> lsColor = new ArrayList<String[]>();

	// Reads the same lists as the other charts except borders, and data, text and color each need
	// a row 0.
	for(int i = 0; i < chartItem.getItemData().size(); i++){
		lsData.add((String[]) chartItem.getItemData().get(i));
	}

	for(int i = 0; i < chartItem.getItemText().size(); i++){
		lsText.add((String[]) chartItem.getItemText().get(i));
	}

	for(int i = 0; i < chartItem.getItemColor().size(); i++){
		lsColor.add((String[]) chartItem.getItemColor().get(i));
	}

	String[][] data = new String[lsData.size()][((String[]) chartItem.getItemData().get(0)).length];
	String[][] text = new String[lsText.size()][((String[]) chartItem.getItemText().get(0)).length];
	String[][] color = new String[lsColor.size()][((String[]) chartItem.getItemColor().get(0)).length];

	for(int i=0; i<lsData.size(); i++){
		data[i] = lsData.get(i);
	}

	for(int i=0; i<lsText.size(); i++){
		text[i] = lsText.get(i);
	}

	for(int i=0; i<lsColor.size(); i++){
		color[i] = lsColor.get(i);
	}

	StringBuffer itemstr = new StringBuffer();

	// A pie has a single series: row 0 holds one slice per entry, and text and color row 0 must
	// hold at least as many. For example, data {"10","20"} gives [['A',10],['B',20]].
	for(int i=0; i<data[0].length; i++){
		StringBuffer colorstring = new StringBuffer();
		colorstring.append("#");
		// Same reversed-pair color conversion as the bar chart, so each color in row 0 must be at
		// least 8 characters.
		colorstring.append(color[0][i].substring(6, 8));
		colorstring.append(color[0][i].substring(4, 6));
		colorstring.append(color[0][i].substring(2, 4));

		// The first slice is written without a leading comma and later ones with one, giving a
		// comma-separated list with no trailing comma.
		if(i==0){
			itemstr.append("['"+escapeJs(text[0][i])+"',"+jsValue(data[0][i])+"]");
			seriescolors.append("\"" + escapeJs(colorstring.toString()) + "\"");
		}else{
			itemstr.append(",['"+escapeJs(text[0][i])+"',"+jsValue(data[0][i])+"]");
			seriescolors.append(",\"" + escapeJs(colorstring.toString()) + "\"");
		}
	}

	seriescolors.append("], ");


	String chartsize = "<div id=\"chart"+chartNum+"\" style=\"margin-top:0px; margin-left:0px; width:"+chartItem.getWidth()+"px; height:"+chartItem.getHeight()+"px;\"></div>";

	StringBuffer html = new StringBuffer();
	html.append("<html><head><title></title>"); html.append("\n");
	html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.barRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pieRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.highlighter.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n"); html.append("\n");
	html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){"); html.append("\n");
	html.append("jQuery.jqplot.config.enablePlugins = true;"); html.append("\n");
	//declaresection
	html.append("plot" + chartNum + " = jQuery.jqplot('chart"+ chartNum +"',");
	// The slice list is wrapped in [[ ]] because jqPlot takes an array of series and a pie has
	// one.
	html.append("[["); html.append(itemstr); html.append("]],"); html.append("\n");
	html.append("{"); html.append("\n");
	html.append("title: ' ',"); html.append("\n");
	html.append(seriescolors); html.append("\n");

	// With the fixed flags, "1" gives shadowed slices with the renderer's default labels, "2" and
	// "3" give value labels, and "0" hides labels. Any other value writes no seriesDefaults at
	// all, so the PieRenderer is not set for the plot.
	if(chartItem.getShowItemData().equals("1")){ // 백분율 데이터 레이블
		if(showshadow && showdatalebels){
			html.append("seriesDefaults: {shadow:true,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:true}},"); html.append("\n");
		}else if(showshadow && !showdatalebels){
			html.append("seriesDefaults: {shadow:true,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:false}},"); html.append("\n");
		}else if(!showshadow && showdatalebels){
			html.append("seriesDefaults: {shadow:false,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:true}},"); html.append("\n");
		}else if(!showshadow && !showdatalebels){
			html.append("seriesDefaults: {shadow:false,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:false}},"); html.append("\n");
		}
	}else if(chartItem.getShowItemData().equals("2") || chartItem.getShowItemData().equals("3")){ // 값 데이터레이블
		if(showshadow && showdatalebels){
			html.append("seriesDefaults: {shadow:true,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:true, dataLabels:'value'}},"); html.append("\n");
		}else if(showshadow && !showdatalebels){
			html.append("seriesDefaults: {shadow:true,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:false, dataLabels:'value'}},"); html.append("\n");
		}else if(!showshadow && showdatalebels){
			html.append("seriesDefaults: {shadow:false,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:true, dataLabels:'value'}},"); html.append("\n");
		}else if(!showshadow && !showdatalebels){
			html.append("seriesDefaults: {shadow:false,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:false, dataLabels:'value'}},"); html.append("\n");
		}
	}else if(chartItem.getShowItemData().equals("0")){ // 데이터표시안함
			if(showshadow){												//섀도우체크
				html.append("seriesDefaults: {shadow:true,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:false, dataLabels:'value'}},"); html.append("\n");
			}else{
				if(!showshadow){
					html.append("seriesDefaults: {shadow:false,renderer:jQuery.jqplot.PieRenderer,rendererOptions:{showDataLabels:false, dataLabels:'value'}},"); html.append("\n");
				}
			}
	}

	// The legend is placed inside the plot area in the north-east corner.
	if(chartItem.isShowLegend()){
		html.append("legend: {show:true");
	}else if(!chartItem.isShowLegend()){
		html.append("legend: {show:false");
	}

	html.append(", placement: 'inside'"); html.append(", location: 'ne'}"); html.append("\n");
	html.append("});"); html.append("\n");

	//show value
	html.append("$('#chart"+chartNum+"').bind('jqplotDataClick',"); html.append("\n");
	// Same click handler as the bar chart, writing the clicked slice's indexes and data into the
	// element with id info1.
	html.append("function (ev, seriesIndex, pointIndex, data) {"); html.append("\n");
	html.append("$('#info1').html('series: '+seriesIndex+', point: '+pointIndex+', data: '+data);"); html.append("\n");
	html.append("});"); html.append("\n");

	html.append("});</script>"); html.append("\n");

	html.append("</head>"); html.append("\n");
	html.append("<body>"); html.append("\n");

	html.append(chartsize); html.append("\n");

	html.append("</body></html>");

	return html.toString();

}


// 도넛차트
public String makeDonutChart(NeoChartItem chartItem, int chartNum){


	StringBuffer seriescolors = new StringBuffer();

	seriescolors.append("seriesColors:[");

	List<String[]> lsData = new ArrayList<String[]>();
	List<String[]> lsText = new ArrayList<String[]>();
	List<String[]> lsColor = new ArrayList<String[]>();


	// Reads data, text and color as the pie chart does, so each list needs a row 0 of String[].
	for(int i = 0; i < chartItem.getItemData().size(); i++){
		lsData.add((String[]) chartItem.getItemData().get(i));
	}

	for(int i = 0; i < chartItem.getItemText().size(); i++){
		lsText.add((String[]) chartItem.getItemText().get(i));
	}

	for(int i = 0; i < chartItem.getItemColor().size(); i++){
		lsColor.add((String[]) chartItem.getItemColor().get(i));
	}

	String[][] data = new String[lsData.size()][((String[]) chartItem.getItemData().get(0)).length];
	String[][] text = new String[lsText.size()][((String[]) chartItem.getItemText().get(0)).length];
	String[][] color = new String[lsColor.size()][((String[]) chartItem.getItemColor().get(0)).length];

	for(int i=0; i<lsData.size(); i++){
		data[i] = lsData.get(i);
	}

	for(int i=0; i<lsText.size(); i++){
		text[i] = lsText.get(i);
	}

	for(int i=0; i<lsColor.size(); i++){
		color[i] = lsColor.get(i);
	}

	StringBuffer itemstr = new StringBuffer();

	// Same layout as the pie chart: row 0 holds one slice per entry.
	for(int i=0; i<data[0].length; i++){
		StringBuffer colorstring = new StringBuffer();
		colorstring.append("#");
		colorstring.append(color[0][i].substring(6, 8));
		colorstring.append(color[0][i].substring(4, 6));
		colorstring.append(color[0][i].substring(2, 4));

		if(i==0){
			itemstr.append("['"+escapeJs(text[0][i])+"',"+jsValue(data[0][i])+"]");
			seriescolors.append("\"" + escapeJs(colorstring.toString()) + "\"");
		}else{
			itemstr.append(",['"+escapeJs(text[0][i])+"',"+jsValue(data[0][i])+"]");
			seriescolors.append(",\"" + escapeJs(colorstring.toString()) + "\"");
		}
	}

	seriescolors.append("], ");


	String chartsize = "<div id=\"chart"+chartNum+"\" style=\"margin-top:0px; margin-left:0px; width:"+chartItem.getWidth()+"px; height:"+chartItem.getHeight()+"px;\"></div>";

	StringBuffer html = new StringBuffer();
	html.append("<html><head><title></title>"); html.append("\n");
	html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/dist/jquery.jqplot.css\" />\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/jquery.jqplot.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.barRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pieRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.categoryAxisRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.highlighter.js\"></script>\n"); html.append("\n");
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.pointLabels.js\"></script>\n"); html.append("\n");
	// Loads the donut renderer plugin in addition to the scripts the pie chart uses.
	html.append("<script type=\"text/ecmascript\" src=\"file:///android_asset/dist/plugins/jqplot.donutRenderer.js\"></script>\n"); html.append("\n");
	html.append("<script class=\"code\" type=\"text/javascript\">$(document).ready(function(){"); html.append("\n");
	//declaresection
	html.append("plot" + chartNum + " = jQuery.jqplot('chart"+ chartNum +"',");
	html.append("[["); html.append(itemstr); html.append("]],"); html.append("\n");
	// The options object opens directly with seriesColors, whose trailing comma separates it from
	// seriesDefaults.
	html.append("{"); html.append(seriescolors); html.append("\n");

	html.append("seriesDefaults:{"); html.append("\n");
	html.append("renderer:$.jqplot.DonutRenderer,"); html.append("\n");
	html.append("rendererOptions: {");

	// Label mapping for getShowItemData: "0" hides labels, "1" and "2" show percentages, and "3"
	// shows values. Any other value shows labels with no dataLabels key, so the renderer's own
	// default applies.
	if(chartItem.getShowItemData().equals("0")){
		html.append("showDataLabels: false,");
	}else{
		html.append("showDataLabels: true,");
	}

	if(chartItem.getShowItemData().equals("1") || chartItem.getShowItemData().equals("2")){
		html.append("dataLabels: 'percent'");
	}else if(chartItem.getShowItemData().equals("3")){
		html.append("dataLabels: 'value'");
	}
	html.append("}"); html.append("\n");

	html.append("},"); html.append("\n");

	// Legend visibility follows isShowLegend, and unlike the pie chart no placement or location is
	// written.
	if(chartItem.isShowLegend()){
		html.append("legend: {show:true}"); html.append("\n");
	}else if(!chartItem.isShowLegend()){
		html.append("legend: {show:false}"); html.append("\n");
	}

	html.append("});"); html.append("\n");

	//show value
	html.append("$('#chart"+chartNum+"').bind('jqplotDataClick',"); html.append("\n");
	html.append("function (ev, seriesIndex, pointIndex, data) {"); html.append("\n");
	html.append("$('#info1').html('series: '+seriesIndex+', point: '+pointIndex+', data: '+data);"); html.append("\n");
	html.append("});"); html.append("\n");

	// Closes the document-ready callback after the plot and its click binding are set up.
	html.append("});</script>"); html.append("\n");

	html.append("</head>"); html.append("\n");
	html.append("<body>"); html.append("\n");

	html.append(chartsize); html.append("\n");

	html.append("</body></html>");

	return html.toString();

}



}
