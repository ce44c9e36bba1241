/*
 * Exercises framework classes that the app itself never calls, and prints each result instead of
 * asserting. main runs Run under Robolectric through JUnitCore. Run first starts a StandInServer
 * on the site folder and uses it for a text dataset, an XData submit, a grid, chart pages, the
 * calendar engine, a download and the image cache. After stopping that server, it starts a Phone
 * and drives a paging bar on the start screen. Grid, userGrid and line are helpers for those
 * steps.
 */
package com.valsadex.mgen.edupapa;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsadex.framework.android.control.ImageFileCache;
import com.valsadex.framework.android.control.NeoCalendarEngine;
import com.valsadex.framework.android.control.NeoGrid;
import com.valsadex.framework.android.control.chart.NeoChartItem;
import com.valsadex.framework.android.control.chart.NeoChartLegend;
import com.valsadex.framework.android.control.chart.NeoJQueryChart;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.framework.android.io.DefaultUrlDownloader;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.MGPagingBarImpl;
import com.valsadex.mgen.jsinterface.MGenDataset;
import com.valsadex.mgen.transaction.CxTransaction;
import com.valsadex.mgen.transaction.NeoXframeDataset;
import com.valsadex.mgen.transaction.XDataResponse;
import com.valsadex.mgen.transaction.Xtds;
import com.valsadex.mgen.transaction.XtdsColumn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The library example, not a test: java ... LibraryExample. A caller of the framework classes the app itself does
 * not call: a text dataset, an XData request to the stand-in server, a grid, a chart page, the calendar engine, a
 * download and the image cache. Each prints its result.
 */
public class LibraryExample {

	public static void main(String[] args) {
		// The exit code is 0 only if Run finished without failure; failures print their traces
		// first.
		Result r = JUnitCore.runClasses(Run.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** A grid of fixed-width text columns over a virtual table. */
	public static class Grid extends NeoGrid {
		/**
		 * colAttr is replaced with one entry per width. Each entry's x is read from
		 * getNextColumnXPosition before the entry is added.
		 */
		public Grid(Context context, int... widths) {
			super(context);
			colAttr = new LinkedList<ContentValues>();
			for (int w : widths) {
				ContentValues cv = new ContentValues();
				cv.put("x", getNextColumnXPosition());
				cv.put("width", w);
				colAttr.add(cv);
			}
		}
		protected int getGridHeaderHeight() { return 30; }
		protected String getLinkDataAttributesName() { return "dataset"; }
		/**
		 * The adapter reads everything from linkedDataset when asked: its row count, and each cell
		 * by the column name at that index.
		 */
		public void refresh() {
			setAdapter(new BaseAdapter() {
				public int getCount() { return linkedDataset.getRecordCount(); }
				public Object getItem(int row) { return null; }
				public long getItemId(int row) { return row; }
				public View getView(int row, View old, ViewGroup parent) {
					TableDataView v = new TableDataView(context, row);
					for (int c = 0; c < v.cols.size(); c++) v.cols.get(c).setText(linkedDataset.getValue(row, linkedDataset.getColumnName(c)));
					return v;
				}
			});
		}
		/**
		 * Builds the view for the row through the adapter and reports each cell's text followed by
		 * its layout width in pixels.
		 */
		public String row(int row) {
			TableDataView v = (TableDataView) getAdapter().getView(row, null, this);
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < v.cols.size(); c++) sb.append(v.cols.get(c).getText()).append(" (").append(v.cols.get(c).getLayoutParams().width).append("px) ");
			return sb.toString().trim();
		}
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			Context ctx = RuntimeEnvironment.getApplication();
			// The site folder is resolved against the working directory. The finally block stops
			// the server even when a step throws.
			StandInServer server = StandInServer.start(new File("site"));
			String http = "http://127.0.0.1:" + server.httpPort();
			try {
				// A text dataset: two columns, two rows.
				String text = "#xdataset_comment=\"Users\"\nUSER_ID:\"Id\":10:\"kim\nlee\";USER_NM:\"Name\":20:\"김철수\nLee\"\n";
				MGenDataset users = new MGenDataset(ctx, new ByteArrayInputStream(text.getBytes("UTF-8")));
				System.out.println("MGenDataset: \"" + users.getdescription() + "\" " + users.getcolumncount() + " columns, "
					+ users.getrowcount() + " rows, row 1 = " + users.getdata(1, 0) + "/" + users.getdata(1, 1));
				// The same bytes are parsed by NeoXframeDataset to show its own reading of columns
				// and rows.
				NeoXframeDataset parsed = new NeoXframeDataset(new ByteArrayInputStream(text.getBytes("UTF-8")));
				System.out.println("NeoXframeDataset: " + Arrays.toString(parsed.getColumnNames()) + ", " + parsed.getrowcount()
					+ " rows, row 0 = " + parsed.getdata(0, 0) + "/" + parsed.getdata(0, 1));

				// XData: the dataset as grid ds_user (USER_ID in, USER_NM in and out), sent to /xdata.
				NeoXframeDataset grid = userGrid(users);
				ContentValues screen = new ContentValues();
				screen.put("screenid", "main");
				// The transaction is given the screen id; the tran values name the request and
				// point it at the server's /xdata address.
				CxTransaction tx = new CxTransaction(screen);
				ContentValues tran = new ContentValues();
				tran.put("id", "tr_user");
				tran.put("url", http + "/xdata");
				XDataResponse res = tx.ProcSubmit(tran, Collections.singletonList(grid));
				System.out.println("XData: " + tx.lastTranStat + ", ds_user " + res.getGridColumnCount("ds_user") + " columns, "
					+ res.getGridRecordCount("ds_user") + " rows, row 0 = " + res.getGridData("ds_user", "USER_ID", 0) + "/"
					+ res.getGridData("ds_user", 1, 0));

				// NeoGrid over a virtual table (the dataset is one).
				NeoVirtualTable table = users;
				Grid view = new Grid(ctx, 80, 120);
				view.setDataset(table);
				System.out.println("NeoGrid: " + view.getAdapter().getCount() + " rows; " + view.row(0) + " | " + view.row(1)
					+ "; next column at x=" + view.getNextColumnXPosition());

				// A chart page: a bar chart (rows are points, columns series) and a pie (one row of slices).
				NeoChartItem item = new NeoChartItem();
				item.initItem("0", "0", "300", "200", true, true, "", "0", "1");
				// Item data is keyed by row, with one value per column, so this gives two rows of
				// two values, and text and colours follow the same layout.
				item.getItemData().put(0, new String[] { "10", "20" });
				item.getItemData().put(1, new String[] { "30", "40" });
				item.getItemText().put(0, new String[] { "Kim", "Lee" });
				item.getItemColor().put(0, new String[] { "000000FF", "0000FF00" });
				item.getItemColor().put(1, new String[] { "000000FF", "0000FF00" });
				item.getItemBorder().put(0, new String[] { "0", "0" });
				NeoChartLegend legend = new NeoChartLegend(2);
				legend.setName(0, "Q1");
				legend.setName(1, "Q2");
				NeoJQueryChart chart = new NeoJQueryChart();
				System.out.println("NeoJQueryChart bar: " + line(chart.makeBarChart(item, legend, 1), "var s1") + " "
					+ line(chart.makeBarChart(item, legend, 1), "var ticks"));
				// Removing row 1 leaves a single row, which the pie draws as its slices.
				item.getItemData().remove(1);
				System.out.println("NeoJQueryChart pie: " + line(chart.makePieChart(item, 2), "jqplot('chart2'"));

				// Month arithmetic.
				NeoCalendarEngine cal = new NeoCalendarEngine(ctx);
				cal.refresh(2024, 2, 20);
				System.out.println("NeoCalendarEngine 2024-02-20: " + cal.getThisLastDay() + " days, the 1st on weekday "
					+ cal.getThisFirstDayOfWeek() + ", before " + cal.getPreYear() + "-" + cal.getPreMonth() + " (" + cal.getPreLastDay()
					+ " days), after " + cal.getNextYear() + "-" + cal.getNextMonth() + ", 7 days before: " + cal.get7DaysAgo(2024, 2, 20));

				// A download from the stand-in, and the image cache.
				String list = new DefaultUrlDownloader().getResultString(http + "/screen/mgenscreenversion.xml");
				System.out.println("DefaultUrlDownloader: " + list.split("\n").length + " lines, " + line(list, "id=\"main\"").trim());
				// Creating the folder here gives the cache an external storage folder to write
				// into.
				Environment.getExternalStorageDirectory().mkdirs(); // a device has its external storage
				ImageFileCache cache = ImageFileCache.getInstance(ctx);
				Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
				// The bitmap is stored under a URL key and read back by the same key. The printed
				// line then shows the bytes on disk before and after clearCache.
				cache.setImage(http + "/images/a.png", bmp);
				Bitmap back = cache.getImage(http + "/images/a.png");
				System.out.println("ImageFileCache: " + back.getWidth() + "x" + back.getHeight() + " back, " + cache.length()
					+ " bytes on disk, cleared " + cache.clearCache() + ", then " + cache.length());
			} finally {
				server.stop();
			}

			// A paging bar (MGPagingBarImpl, no XML element) on the start screen: letting go of its thumb calls on_pageclick.
			Phone phone = new Phone(new File("site")).start();
			try {
				MGenBaseActivity screen = (MGenBaseActivity) phone.top();
				// Defines paged in the screen's script scope, so the handler name given to the bar
				// resolves there.
				screen._jsSelf.eval("function paged(p) { lblTitle.settext('page ' + p); }");
				MGPagingBarImpl bar = new MGPagingBarImpl(screen, null);
				bar.addProp_on_pageclick("paged");
				bar.setProgress(7);
				// The Robolectric shadow hands out the bar's listener, and calling
				// onStopTrackingTouch acts as letting go of the thumb at progress 7. settle then
				// lets the queued handler run before the label is read.
				shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
				phone.settle();
				System.out.println("MGPagingBarImpl on_pageclick: lblTitle \"" + phone.text("lblTitle") + "\", toast \""
					+ ShadowToast.getTextOfLatestToast() + "\"");
			} finally {
				phone.close();
			}
		}

		/** The dataset as grid ds_user: USER_ID in, USER_NM in and out. */
		static NeoXframeDataset userGrid(MGenDataset users) {
			// Columns are entered in the info map and in keyList, which keeps their order; only
			// USER_NM is marked for output.
			Xtds xtds = new Xtds();
			for (String id : new String[] { "USER_ID", "USER_NM" }) {
				XtdsColumn col = new XtdsColumn();
				col.columnID = id;
				col.input = true;
				col.output = id.equals("USER_NM");
				xtds.info.put(id, col);
				xtds.keyList.add(id);
			}
			NeoXframeDataset grid = new NeoXframeDataset(xtds.info, xtds.keyList);
			grid.dsName = "ds_user";
			// The users dataset is bound as the grid's data.
			grid.setBind(users);
			return grid;
		}

		/**
		 * Returns the first line of a generated page that contains the text, or "(none)" if no
		 * line does, so only one line of a long page is printed.
		 */
		private static String line(String page, String holding) {
			for (String l : page.split("\n")) if (l.contains(holding)) return l;
			return "(none)";
		}
	}
}
