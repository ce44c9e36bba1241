/*
 * Uses framework classes directly, without a screen. One test sends a dataset through
 * CxTransaction to the local test server and reads the parsed answer back. The others test a grid
 * adapter over a NeoVirtualTable, the HTML that NeoJQueryChart builds for chart items, the
 * calendar engine, and finding a paging bar by its control id. Only the transaction test starts a
 * server, which close() stops.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.widget.FrameLayout;

import com.valsadex.framework.android.control.NeoCalendarEngine;
import com.valsadex.framework.android.control.chart.NeoChartItem;
import com.valsadex.framework.android.control.chart.NeoChartLegend;
import com.valsadex.framework.android.control.chart.NeoJQueryChart;
import com.valsadex.framework.android.data.NeoVirtualTable;
import com.valsadex.mgen.control.MGPagingBarImpl;
import com.valsadex.mgen.jsinterface.MGenDataset;
import com.valsadex.mgen.transaction.CxTransaction;
import com.valsadex.mgen.transaction.NeoXframeDataset;
import com.valsadex.mgen.transaction.XDataResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The framework classes the app does not call, used as a library (README "Library"). */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Robolectric's application context, which every constructor in these tests receives.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@After
	public void close() {
		if (server != null) server.stop();
	}

	@Test
	public void xdataRequestGoesToTheServerAndItsAnswerParses() throws Exception {
		// The relative path resolves against the working directory the tests run from.
		server = StandInServer.start(new File("site"));
		// The header's xdataset_comment becomes the description, and the rest declares two
		// columns, each holding two values separated by newlines.
		MGenDataset users = new MGenDataset(ctx, new ByteArrayInputStream(
			"#xdataset_comment=\"Users\"\nUSER_ID:\"Id\":10:\"kim\nlee\";USER_NM:\"Name\":20:\"김철수\nLee\"".getBytes("UTF-8")));
		assertEquals("Users", users.getdescription());
		NeoXframeDataset grid = LibraryExample.Run.userGrid(users);
		ContentValues screen = new ContentValues();
		screen.put("screenid", "main");
		// The transaction takes the screen's values, which here hold only screenid.
		CxTransaction tx = new CxTransaction(screen);
		ContentValues tran = new ContentValues();
		tran.put("id", "tr_user");
		// The port is known only at run time, so the URL is built from the running server.
		tran.put("url", "http://127.0.0.1:" + server.httpPort() + "/xdata");

		// ProcSubmit posts the grids and returns the parsed answer, leaving its status in
		// lastTranStat.
		XDataResponse res = tx.ProcSubmit(tran, Collections.singletonList(grid));
		assertEquals("OK", tx.lastTranStat);
		assertTrue(server.log().contains("POST /xdata 200 XDATA 0000 grids=1"));
		assertEquals(2, res.getGridRecordCount("ds_user"));
		assertEquals(2, res.getGridColumnCount("ds_user"));
		assertEquals("USER_NM", res.getGridColumnNamesArray("ds_user")[1]);
		// Cells can be read by column name and row, as here, or by column index and row, as on the
		// next line.
		assertEquals("lee", res.getGridData("ds_user", "USER_ID", 1));
		assertEquals("김철수", res.getGridData("ds_user", 1, 0));

		// A non-200 answer: no response, and the status says so.
		tran.put("url", "http://127.0.0.1:" + server.httpPort() + "/nosuch");
		// The same transaction object is reused, and lastTranStat is overwritten with the new
		// status.
		assertNull(tx.ProcSubmit(tran, Collections.singletonList(grid)));
		assertEquals("HTTP ERROR", tx.lastTranStat);
	}

	@Test
	public void gridShowsAVirtualTableInItsColumns() throws Exception {
		NeoVirtualTable table = new NeoVirtualTable();
		table.addColumn("NAME", null);
		table.addColumn("SCORE", null);
		// addRecord appends an empty record, so the first record gets index 0 for the setValue
		// calls.
		table.addRecord();
		table.setValue(0, "NAME", "Kim");
		table.setValue(0, "SCORE", "90");
		// The two widths are the pixel widths of the grid's first and second columns.
		LibraryExample.Grid grid = new LibraryExample.Grid(ctx, 80, 40);
		grid.setDataset(table);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Kim (80px) 90 (40px)", grid.row(0));
		// The next column starts after the existing ones: 80 + 40 = 120.
		assertEquals(120, grid.getNextColumnXPosition());
	}

	@Test
	public void pieSlicesLinePageAndTheMonthsFirstWeekday() throws Exception {
		NeoChartItem item = new NeoChartItem();
		item.initItem("0", "0", "300", "200", false, false, "", "0", "1");
		// Item data, texts and colours are kept in maps keyed by legend index, each holding one
		// entry per item.
		item.getItemData().put(0, new String[] { "10", "20" });
		item.getItemText().put(0, new String[] { "A", "B" });
		item.getItemColor().put(0, new String[] { "000000FF", "0000FF00" });
		NeoJQueryChart chart = new NeoJQueryChart();
		// Both makers write the values as given, 10 rather than 10.000000, and the pie nests the
		// pairs one bracket deeper than shown for the donut.
		assertTrue(chart.makePieChart(item, 1).contains("[[['A',10],['B',20]]]"));
		assertTrue(chart.makeDonutChart(item, 1).contains("['A',10],['B',20]"));

		item.getItemBorder().put(0, new String[] { "0", "0" });
		NeoChartLegend legend = new NeoChartLegend(1);
		legend.setName(0, "Q1");
		String line = chart.makeEtcChart(item, legend, 1); // two series, one point each: the page's script compiles
		assertTrue(line.contains(",series:[{label:'A'},{label:'B'}]"));
		// Takes the text between the script tag and its closing tag; Rhino's compileString throws
		// on a syntax error, which fails the test.
		org.mozilla.javascript.Context.enter().compileString(line.split("type=\"text/javascript\">")[1].split("</script>")[0], "page", 1, null);
		// Each Context.enter is paired with exit, which releases the context bound to this thread.
		org.mozilla.javascript.Context.exit();

		NeoCalendarEngine cal = new NeoCalendarEngine(ctx);
		cal.refresh(2024, 2, 20);
		// The engine uses java.util.Calendar weekday numbers, where Sunday is 1.
		assertEquals(5, cal.getThisFirstDayOfWeek()); // 2024-02-01 is a Thursday
		assertEquals(29, cal.getThisLastDay());
	}

	@Test
	public void pagingBarIsFoundByItsControlId() throws Exception {
		FrameLayout parent = new FrameLayout(ctx);
		// Passing null attributes builds the bar with no XML properties.
		MGPagingBarImpl bar = new MGPagingBarImpl(ctx, null);
		parent.addView(bar);
		bar.addProp_control_id("7");
		// findViewById finds the bar through its parent, so the id set from the string is really
		// applied to the view.
		assertEquals(bar, parent.findViewById(bar.getcontrolid()));
	}
}
