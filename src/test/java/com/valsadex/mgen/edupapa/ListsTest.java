/*
 * Drives list controls on a 320x480 screen. LIST is a list with one row template binding a label,
 * a check box and a button to columns t, c and b, plus a text field. ROWS adds the script helpers
 * and the handlers that each write the event and its row into the label ev. Each test starts the
 * app with a list and a script, acts through Phone and checks row views or script answers. js()
 * needs the test's script to define probe(e), which evaluates e and writes the result into ev.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsadex.mgen.control.CListmgcheckbox;
import com.valsadex.mgen.control.Cmgmultilist;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists: the data list, its row controls and data source, and the multi list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ListsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every test assigns it through start(), which close() relies on because it does not check for
	 * null.
	 */
	private Phone phone;

	@After
	public void close() {
		phone.close();
	}

	/** A list with columns t, c, b and a row of a label, a check box and a button bound to them, and a text field. */
	private static final String LIST = "<mglistview name=\"lst\" x=\"0\" y=\"40\" width=\"320\" height=\"%d\" %s>"
		+ "<datasource><datacolumns><column name=\"t\" type=\"string\"/><column name=\"c\" type=\"string\"/>"
		+ "<column name=\"b\" type=\"string\"/></datacolumns></datasource><listviewcell listviewcellheight=\"50\">"
		+ "<mglabel name=\"lblR\" x=\"40\" y=\"5\" width=\"100\" height=\"30\" datacolumn=\"t\" on_touch=\"lbl\"/>"
		+ "<mgcheckbox name=\"chkR\" x=\"150\" y=\"5\" width=\"30\" height=\"30\" datacolumn=\"c\" on_touch=\"chk\"/>"
		+ "<mgbutton name=\"btnR\" x=\"190\" y=\"5\" width=\"80\" height=\"40\" datacolumn=\"b\" on_touchup=\"btn\"/>"
		+ "<mgtextfield name=\"txtR\" x=\"275\" y=\"5\" width=\"40\" height=\"30\" on_click=\"txt\"/>"
		+ "</listviewcell></mglistview>";

	/**
	 * row() appends a row with template 0 and height 50 and fills t, c and b; setdatabyname takes
	 * the template, the height, the row, the column and the value. titles() joins the t column of
	 * all rows. txt gets its row as the second argument.
	 */
	private static final String ROWS = "function row(t, c, b) { var r = lst.addrow(0, 50); lst.setdatabyname(0, 50, r, 't', t);"
		+ " lst.setdatabyname(0, 50, r, 'c', c); lst.setdatabyname(0, 50, r, 'b', b); }\n"
		+ "function titles() { var s = ''; for (var i = 0; i < lst.getrowcount(); i++) s += lst.getdatabyname(i, 't'); return s; }\n"
		+ "function lbl(r) { ev.settext('lbl ' + r); } function chk(r) { ev.settext('chk ' + r); } function btn(r) { ev.settext('btn ' + r); }\n"
		+ "function txt(c, r) { ev.settext('txt ' + r); }\n";

	/**
	 * The on_load handler is ld, and ROWS is placed in front of each test's script so that row()
	 * and titles() are always there.
	 */
	private Phone start(String body, String script) throws Exception {
		return new Phone(Phone.site(tmp.getRoot(), "screen/main.xml",
			"<mgen><viewer screenid=\"main\" width=\"320\" height=\"480\" on_load=\"ld\">"
			+ "<mglabel name=\"ev\" x=\"0\" y=\"0\" width=\"300\" height=\"30\" text=\"\"/>" + body + "</viewer>"
			+ "<scriptsource><![CDATA[" + ROWS + script + "]]></scriptsource></mgen>")).start();
	}

	private String row(String name, int i) {
		// Index i picks the i-th view with that name, and there is one per shown row of the
		// template that holds it.
		return String.valueOf(((TextView) phone.find(name, i)).getText());
	}

	private String js(String expression) {
		// Runs on the UI thread because the handlers change views, and settle then waits for the
		// posted call. The answer comes back as the text that probe wrote into ev.
		phone.top().runOnUiThread(() -> ((com.valsadex.mgen.activity.MGenBaseActivity) phone.top()).callJsFunction("probe", expression));
		phone.settle();
		return phone.text("ev");
	}

	/** A real tap on the middle of a view. */
	private void touch(View v) {
		// Window coordinates are what Phone.touch expects, so the tap lands in the middle of the
		// view.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		phone.touch(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
	}

	private void waitFor(String name, String text) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart (about five seconds), settling each time, because
		// the transaction answers asynchronously.
		for (int i = 0; i < 100 && !phone.text(name).equals(text); i++) {
			Thread.sleep(50);
			phone.settle();
		}
		// If the text never arrives, this reports the last text seen.
		assertEquals(text, phone.text(name));
	}

	@Test
	public void listShowsRowsFromScriptThenRowsFromATransaction() throws Exception {
		// tr sends telegram q and receives telegram a, and callservice_complete rebuilds the list
		// only when result is 1.
		phone = start(String.format(LIST, 200, "")
			+ "<mgbutton name=\"btnLoad\" x=\"0\" y=\"250\" width=\"100\" height=\"40\" text=\"Load\" on_touchup=\"load\"/>"
			+ "<transaction><tran name=\"tr\" serveraddr=\"@HTTP@/svc/\" serviceid=\"SVC01\"><in><telegram name=\"q\">"
			+ "<column name=\"t\" type=\"string\"/><column name=\"b\" type=\"string\"/></telegram></in><out><telegram name=\"a\">"
			+ "<column name=\"t\" type=\"string\"/><column name=\"b\" type=\"string\"/></telegram></out></tran></transaction>",
			"function ld() { row('Apple', '1', 'Buy'); row('Lime', '0', 'Eat'); lst.reloaddata(); }\n"
			+ "function load() { tr.setdatabyname(0, 'q', 0, 't', 'Pear'); tr.setdatabyname(0, 'q', 0, 'b', 'Open');"
			+ " viewer.callservice('tr', 0); }\n"
			+ "function callservice_complete(id, result, code, msg) { if (result != 1) return; lst.removeallrows();"
			+ " for (var i = 0; i < tr.getrowcount(1, 'a'); i++) row(tr.getdatabyname(1, 'a', i, 't'), '0', tr.getdatabyname(1, 'a', i, 'b'));"
			+ " lst.reloaddata(); ev.settext('loaded'); }");
		assertEquals(2, ((AbsListView) phone.find("lst", 0)).getChildCount());
		assertEquals("Apple", row("lblR", 0));
		assertEquals("Eat", row("btnR", 1));
		phone.tap("btnLoad", 0);
		waitFor("ev", "loaded");
		// The answer replaced both script rows with a single row holding the values that were
		// sent.
		assertEquals(1, ((AbsListView) phone.find("lst", 0)).getChildCount());
		assertEquals("Pear", row("lblR", 0));
		assertEquals("Open", row("btnR", 0));
	}

	@Test
	public void rowControlsShowTheirColumnsAndReportTheirRow() throws Exception {
		phone = start(String.format(LIST, 200, "on_celltouch=\"cell\""),
			"function ld() { row('Apple', '1', 'Buy'); row('Lime', '0', 'Eat'); lst.reloaddata(); }\n"
			+ "function cell(r) { ev.settext('cell ' + r); }\nfunction probe(e) { ev.settext(eval(e)); }");
		// The c column drives the check box: '1' checks it and '0' leaves it clear.
		assertTrue(((CompoundButton) phone.find("chkR", 0)).isChecked());
		assertFalse(((CompoundButton) phone.find("chkR", 1)).isChecked());
		assertEquals("Buy", row("btnR", 0));
		// Tapping a row of the list itself fires on_celltouch with that row's index.
		phone.tap("lst", 1);
		assertEquals("cell 1", phone.text("ev"));
		phone.tap("btnR", 1);
		assertEquals("btn 1", phone.text("ev"));
		phone.tap("lblR", 0);
		assertEquals("lbl 0", phone.text("ev"));
		phone.tap("txtR", 1);
		assertEquals("txt 1", phone.text("ev"));
		// A check box reports its row and writes its state back into its column.
		phone.tap("chkR", 1);
		assertEquals("chk 1", phone.text("ev"));
		assertTrue(((CListmgcheckbox) phone.find("chkR", 1)).isChecked());
		// The tap turned the check box on, and the bound column now reads "1".
		assertEquals("1", js("lst.getdatabyname(1, 'c')"));
	}

	@Test
	public void dragAndRowEditsKeepTheRowsInStepWithTheData() throws Exception {
		// ordering="1" lets rows be dragged into a new order.
		phone = start(String.format(LIST, 200, "ordering=\"1\""),
			"function ld() { row('A', '0', 'a'); row('B', '0', 'b'); row('C', '1', 'c'); lst.reloaddata(); }\n"
			+ "function probe(e) { ev.settext(eval(e)); }");
		// Dragging row 0 to position 2 moves A to the end and B and C up, so ABC becomes BCA.
		phone.drag("lst", 0, 2);
		assertEquals("BCA", js("titles()"));
		assertEquals("B", row("lblR", 0));
		assertEquals("c", row("btnR", 1));
		// Each row's controls follow its data, so C's button text and checked box now show in row
		// 1.
		assertTrue(((CompoundButton) phone.find("chkR", 1)).isChecked());
		assertEquals("A", row("lblR", 2));
		// insertrow(0, 50, 1) gives B, blank, C, A; the blank row is filled with D and removing
		// row 0 leaves D, C, A.
		assertEquals("DCA", js("lst.insertrow(0, 50, 1); lst.setdatabyname(0, 50, 1, 't', 'D'); lst.removerow(0); lst.reloaddata(); titles()"));
		assertEquals("D", row("lblR", 0));
		assertEquals("C", row("lblR", 1));
		assertEquals(3, ((AbsListView) phone.find("lst", 0)).getChildCount());
	}

	@Test
	public void rowsKeepTheirTemplateAfterAMoveAnInsertAndARemove() throws Exception {
		// A second cell template (index 1) holds only lblH, and ld() builds the middle row B from
		// it.
		phone = start(String.format(LIST, 200, "ordering=\"1\"").replace("</mglistview>", "<listviewcell listviewcellheight=\"50\">"
			+ "<mglabel name=\"lblH\" x=\"40\" y=\"5\" width=\"100\" height=\"30\" datacolumn=\"t\"/></listviewcell></mglistview>"),
			"function ld() { row('A', '0', 'a'); lst.setdatabyname(1, 50, lst.addrow(1, 50), 't', 'B'); row('C', '0', 'c'); lst.reloaddata(); }\n"
			+ "function probe(e) { ev.settext(eval(e)); }");
		// Dragging B to the top gives B, A, C; lblR is counted only among rows that have it, so A
		// and C are lblR 0 and 1.
		phone.drag("lst", 1, 0);
		assertEquals("B", row("lblH", 0));
		assertEquals("A", row("lblR", 0));
		assertEquals("C", row("lblR", 1));
		// No reloaddata after insertrow and removerow; an unknown template index leaves the later rows theirs.
		// C's hidden label goes with its row.
		js("lst.controlhidden(2, 'lblR', true); lst.insertrow(0, 50, 0); lst.setdatabyname(0, 50, 0, 't', 'D')");
		assertEquals("D", row("lblR", 0));
		assertEquals("B", row("lblH", 0));
		// A is lblR 1 and stays visible, while C is lblR 2 and stays hidden.
		assertEquals(View.VISIBLE, phone.find("lblR", 1).getVisibility());
		assertNotEquals(View.VISIBLE, phone.find("lblR", 2).getVisibility());
		// Removing D gives B, A, C, and C's label, now lblR 1, is still hidden.
		js("lst.removerow(0)");
		assertEquals("A", row("lblR", 0));
		assertNotEquals(View.VISIBLE, phone.find("lblR", 1).getVisibility());
		js("try { lst.insertrow(7, 50, 0); } catch (e) {} titles()");
		assertEquals("B", row("lblH", 0));
		assertEquals("A", row("lblR", 1));
	}

	@Test
	public void theRadioColumnChecksOneRowAndReportsItsIndex() throws Exception {
		// radiocheck adds a separate radio check box to each row, placed by the checkbox
		// attributes.
		phone = start(String.format(LIST, 200, "radiocheck=\"true\" checkboxx=\"0\" checkboxy=\"10\" checkboxwidth=\"30\" checkboxheight=\"30\""),
			"function ld() { row('A', '0', 'a'); row('B', '0', 'b'); row('C', '0', 'c'); lst.reloaddata(); }\n"
			+ "function probe(e) { ev.settext(eval(e)); }");
		// With no row chosen, the index is -1.
		assertEquals("-1", js("lst.getradiocheckindex()"));
		touch(radio(1));
		assertEquals("1", js("lst.getradiocheckindex()"));
		// Choosing row 2 clears row 1, so only one row is checked at a time.
		touch(radio(2));
		assertEquals("2", js("lst.getradiocheckindex()"));
		assertFalse(radio(1).isChecked());
		assertTrue(radio(2).isChecked());
	}

	private CheckBox radio(int row) {
		// The row is taken as a child of the list view, so the index matches the row only while
		// the list shows its first row at the top.
		ViewGroup r = (ViewGroup) ((AbsListView) phone.find("lst", 0)).getChildAt(row);
		for (int i = 0; i < r.getChildCount(); i++) {
			// Skips the check box bound to column c, which is a CheckBox too, and returns the
			// first other one.
			if (r.getChildAt(i) instanceof CheckBox && !(r.getChildAt(i) instanceof CListmgcheckbox)) {
				return (CheckBox) r.getChildAt(i);
			}
		}
		throw new AssertionError("no radio box in row " + row);
	}

	@Test
	public void swipeAndScrollEventsReachTheScript() throws Exception {
		// Four rows of 50 in a list 120 high leave the list room to scroll.
		phone = start(String.format(LIST, 120, "on_celltouch=\"cell\" on_swipe=\"sw\" on_scrollend=\"end\" on_topscrollrefresh=\"top\""),
			"function ld() { for (var i = 0; i < 4; i++) row('R' + i, '0', 'b'); lst.reloaddata(); }\n"
			+ "function cell(r) { ev.settext('cell ' + r); } function sw(r, d) { ev.settext('swipe ' + r + ' ' + d); }\n"
			+ "function end() { ev.settext('end'); } function top() { ev.settext('top'); }");
		// A right swipe on row 1 reports that row and direction 1.
		phone.swipe("lst", 1, "right");
		assertEquals("swipe 1 1", phone.text("ev"));
		// Swiping up scrolls to the end and fires on_scrollend.
		phone.swipe("lst", 1, "up");
		assertEquals("end", phone.text("ev"));
		// Swiping down back at the top fires on_topscrollrefresh.
		phone.swipe("lst", 3, "down");
		assertEquals("top", phone.text("ev"));
	}

	@Test
	public void multiListShowsStripsOfCellsReportsATouchedCellAndDragsInThatStrip() throws Exception {
		// additem returns the index of the cell it adds. After three cells on row 0, a fourth call
		// returns 3, which is why ev shows "3" and row 0 holds four cells.
		phone = start("<mgmultilist name=\"ml\" x=\"0\" y=\"40\" width=\"320\" height=\"200\" cellheight=\"80\""
			+ " celltitleheight=\"20\" itemwidth=\"90\" on_celltouch=\"cell\"/>",
			"function ld() { ml.addrow('X'); ml.addrow('Y'); for (var i = 0; i < 3; i++) { ml.setitem(0, ml.additem(0), '', 'x' + i);"
			+ " ml.setitem(1, ml.additem(1), '', 'y' + i); } ev.settext(ml.additem(0)); ml.reloaddata(); }\n"
			+ "function cell(r, c) { ev.settext(ml.getrowtitle(r) + ' ' + c); }");
		assertEquals("3", phone.text("ev"));
		Cmgmultilist ml = (Cmgmultilist) phone.find("ml", 0);
		// Child 1 is the strip of the second row, titled Y.
		ViewGroup strip = (ViewGroup) ml.getChildAt(1);
		assertEquals(2, ml.getChildCount());
		assertEquals(4, ml.mMultiList.get(0).getAl().size());
		// Touching the third cell of that strip reports its row title and cell index 2.
		touch(strip.getChildAt(2));
		assertEquals("Y 2", phone.text("ev"));
		int[] at = new int[2];
		strip.getLocationInWindow(at);
		// Drags from the middle of the first 90-wide cell to the middle of the second (45 to 135),
		// which swaps y0 and y1 in that strip only while row 0 keeps its order.
		phone.drag(at[0] + 45, at[1] + 30, at[0] + 135, at[1] + 30);
		assertEquals("y1", ml.mMultiList.get(1).getAl().get(0).getCellTitle());
		assertEquals("y0", ml.mMultiList.get(1).getAl().get(1).getCellTitle());
		assertEquals("x0", ml.mMultiList.get(0).getAl().get(0).getCellTitle());
	}
}
