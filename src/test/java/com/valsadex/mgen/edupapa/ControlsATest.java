/*
 * Robolectric tests that build a screen from markup, start the app on it through Phone and work
 * its controls as a user would, by tapping, typing, picking and going back. They then check the
 * views, the label lblOut that the screen's script writes, the server's request log or toasts.
 * Each test calls start first, which builds the screen XML with screen and button and serves it;
 * close shuts the Phone after every test. Script callbacks write their result into lblOut, so
 * reading one text shows what an event handler saw.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Controls A: each control built from its element on a screen of the stand-in server, used as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ControlsATest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by start, which every test calls before anything else.
	 */
	private Phone phone;

	@After
	public void close() {
		phone.close();
	}

	/** Starts the app on a start screen holding the given controls, a label lblOut and the script. */
	private void start(String controls, String script, String... files) throws IOException {
		// Phone.site takes alternating path and content entries, so the main screen fills the
		// first two slots and any extra files follow unchanged; two extra strings make a
		// four-entry array.
		String[] all = new String[files.length + 2];
		all[0] = "screen/main.xml";
		all[1] = screen("main", controls, script);
		System.arraycopy(files, 0, all, 2, files.length);
		phone = new Phone(Phone.site(tmp.getRoot(), all)).start();
	}

	/**
	 * Every screen is 480 by 800 with lblOut along its bottom, so the controls the tests place
	 * near the top do not overlap it; the script sits in CDATA so quotes and angle brackets need
	 * no escaping.
	 */
	private static String screen(String id, String controls, String script) {
		return "<mgen><viewer screenid=\"" + id + "\" width=\"480\" height=\"800\">" + controls
			+ "<mglabel name=\"lblOut\" x=\"0\" y=\"740\" width=\"460\" height=\"40\" text=\"\"/></viewer>"
			+ "<scriptsource><![CDATA[" + script + "]]></scriptsource></mgen>";
	}

	/**
	 * A 120-wide button at x 300, to the right of the 200-wide controls the tests put at x 0; its
	 * touch-up calls the named script function.
	 */
	private static String button(String name, int y, String onTouchup) {
		return "<mgbutton name=\"" + name + "\" x=\"300\" y=\"" + y + "\" width=\"120\" height=\"40\" text=\"" + name + "\" on_touchup=\"" + onTouchup + "\"/>";
	}

	@Test
	public void buttonShowsServerImagesAndRaisesTouchup() throws Exception {
		start("<mgbutton name=\"btnA\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"A\" normalimage=\"btn_normal.png\""
			+ " highlightimage=\"btn_high.png\" on_touchup=\"up\"/>"
			+ "<mgbutton name=\"btnB\" x=\"0\" y=\"50\" width=\"100\" height=\"40\" text=\"B\" normalimage=\"nothere.png\"/>",
			"function up() { lblOut.settext('up ' + btnA.gettext()); }");
		// With both a normal and a highlight image, the background is a StateListDrawable rather
		// than a single bitmap.
		assertTrue(phone.find("btnA", 0).getBackground() instanceof StateListDrawable);
		// Images are fetched from the server's images path; a missing one is logged as 404, yet
		// the screen still loads and btnA still works.
		assertTrue(phone.server.log().contains("GET /images/btn_high.png 200"));
		assertTrue(phone.server.log().contains("GET /images/nothere.png 404"));
		phone.tap("btnA", 0);
		assertEquals("up A", phone.text("lblOut"));
	}

	@Test
	public void labelShowsItsTextAndServerImageAndRaisesTouch() throws Exception {
		start("<mglabel name=\"lblA\" x=\"0\" y=\"0\" width=\"200\" height=\"40\" text=\"Plain\" backgroundimage=\"badge.png\" on_touch=\"touched\"/>"
			+ "<mglabel name=\"lblB\" x=\"0\" y=\"50\" width=\"200\" height=\"40\" text=\"Big\" fontsize=\"20\" backgroundimage=\"nosuch.png\"/>",
			"function touched() { lblOut.settext('touched ' + lblA.gettext()); }");
		TextView a = (TextView) phone.find("lblA", 0);
		// fontsize 20 on lblB must give a larger text size than lblA's default.
		assertTrue(a.getTextSize() > 0);
		assertTrue(((TextView) phone.find("lblB", 0)).getTextSize() > a.getTextSize());
		assertTrue(a.getBackground() instanceof BitmapDrawable);
		phone.tap("lblA", 0);
		assertEquals("touched Plain", phone.text("lblOut"));
	}

	@Test
	public void textFieldRaisesChangeAndAnswersItsNumber() throws Exception {
		start("<mgtextfield name=\"txtNum\" x=\"0\" y=\"0\" width=\"200\" height=\"40\" text=\"\" type=\"1\" numericformat=\"0\" on_change=\"changed\" backgroundimage=\"nosuch.png\"/>"
			+ button("btnSum", 0, "sum"),
			"function changed() { lblOut.settext('typed ' + txtNum.gettext()); }\n"
			+ "function sum() { lblOut.settext('n=' + txtNum.getnumbertext()); }");
		// A missing background image still yields a BitmapDrawable, but one that holds no bitmap.
		assertEquals(null, ((BitmapDrawable) phone.find("txtNum", 0).getBackground()).getBitmap());
		phone.type("txtNum", "1234567");
		// gettext returns the field's formatted text, grouped by commas under numericformat 0;
		// getnumbertext parses it back, so 1234567 reads as 1234567.0.
		assertEquals("typed 1,234,567", phone.text("lblOut"));
		phone.tap("btnSum", 0);
		assertEquals("n=1234567.0", phone.text("lblOut"));
		// An empty field where a number is wanted: the script's call fails and the app says so.
		phone.type("txtNum", "");
		phone.tap("btnSum", 0);
		// The failure shows up as a toast naming the exception rather than as a thrown error, so
		// the test reads the latest toast.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NumberFormatException"));
	}

	@Test
	public void textFieldFormatsByTypeFormatAndMask() throws Exception {
		start("<mgtextfield name=\"txtMask\" x=\"0\" y=\"0\" width=\"200\" height=\"40\" type=\"1\" numericformat=\"3\" mask=\"###-####\"/>"
			+ "<mgtextfield name=\"txtMark\" x=\"0\" y=\"50\" width=\"200\" height=\"40\" type=\"2\" numericformat=\"2\" pointlength=\"2\"/>"
			+ "<mgtextfield name=\"txtPlain\" x=\"0\" y=\"100\" width=\"200\" height=\"40\" type=\"2\" numericformat=\"1\" pointlength=\"1\"/>"
			+ "<mgtextfield name=\"txtText\" x=\"0\" y=\"150\" width=\"200\" height=\"40\"/>"
			+ "<mgtextfield name=\"txtMax\" x=\"0\" y=\"200\" width=\"200\" height=\"40\" type=\"1\" numericformat=\"0\" maxlength=\"5\"/>", "");
		// Each case is field, typed text and shown text. The mask fills its pattern with digits
		// and stops at the first non-digit or at the mask's end: 12a4 keeps 12, and nine digits
		// keep seven. numericformat 2 groups thousands and cuts, not rounds, to pointlength
		// decimals, so .567 becomes .56; numericformat 1 cuts without grouping. A lone minus or a
		// trailing point is kept so typing can go on. maxlength 5 counts the inserted comma, so
		// five digits show as 12,34; a field with no type shows the text as typed.
		String[][] cases = {
			{"txtMask", "5551234", "555-1234"}, {"txtMask", "555123499", "555-1234"}, {"txtMask", "12a4", "12"},
			{"txtMark", "1234.567", "1,234.56"}, {"txtMark", "-", "-"}, {"txtMark", "12.", "12."}, {"txtMark", "1.0", "1.0"},
			{"txtMax", "12345", "12,34"},
			{"txtPlain", "1234.56", "1234.5"}, {"txtText", "1234567", "1234567"}};
		// Cases on the same field expect only their own input, so each type call must replace the
		// field's text.
		for (String[] c : cases) {
			phone.type(c[0], c[1]);
			assertEquals(c[0] + " " + c[1], c[2], phone.text(c[0]));
		}
	}

	@Test
	public void textViewRaisesChangeAndTakesFocus() throws Exception {
		start("<mgtextview name=\"tvMemo\" x=\"0\" y=\"0\" width=\"200\" height=\"80\" text=\"\" on_change=\"changed\"/>"
			+ "<mgtextfield name=\"txtOther\" x=\"0\" y=\"100\" width=\"200\" height=\"40\"/>" + button("btnFocus", 0, "focus"),
			"function changed() { lblOut.settext('memo ' + tvMemo.gettext()); }\n"
			+ "function focus() { tvMemo.settype(1); tvMemo.setfocus(); lblOut.settext('focus ' + tvMemo.hasFocus()); }");
		// A newline typed into the multi-line view reaches on_change and gettext intact.
		phone.type("tvMemo", "a\nb");
		assertEquals("memo a\nb", phone.text("lblOut"));
		// Typing into txtOther first moves focus away, so the true that focus() reports comes from
		// setfocus.
		phone.type("txtOther", "x");
		phone.tap("btnFocus", 0);
		assertEquals("focus true", phone.text("lblOut"));
	}

	@Test
	public void checkBoxTakesItsStateAndTogglesOnTouch() throws Exception {
		start("<mgcheckbox name=\"chkA\" x=\"0\" y=\"0\" width=\"200\" height=\"40\" text=\"Agree\" checked=\"1\" on_touch=\"touched\"/>"
			+ "<mgcheckbox name=\"chkB\" x=\"0\" y=\"50\" width=\"200\" height=\"40\" text=\"News\" check=\"1\" backgroundimage=\"badge.png\" on_touch=\"touched\"/>",
			"function touched() { chkA.setalpha(128); lblOut.settext(chkA.getcheck() + ' ' + chkB.getcheck()); }");
		CompoundButton b = (CompoundButton) phone.find("chkB", 0);
		// Both the checked and the check attribute set the initial state.
		assertTrue(((CompoundButton) phone.find("chkA", 0)).isChecked());
		assertTrue(b.isChecked());
		assertTrue(b.getButtonDrawable() instanceof BitmapDrawable);
		// The tap toggles chkB before on_touch runs, so touched() already sees chkB off while chkA
		// stays on; setalpha inside the handler leaves both states as they were.
		phone.tap("chkB", 0);
		assertEquals("true false", phone.text("lblOut"));
		phone.tap("chkA", 0);
		assertEquals("false false", phone.text("lblOut"));
	}

	@Test
	public void radioBoxesOfOneGroupExcludeEachOther() throws Exception {
		String radio = "<mgradiobox name=\"%s\" x=\"0\" y=\"%d\" width=\"200\" height=\"40\" text=\"%s\" selectgroup=\"%s\" on_touch=\"touched\"/>";
		start(String.format(radio, "rdoRed", 0, "Red", "color") + String.format(radio, "rdoGreen", 50, "Green", "color")
			+ String.format(radio, "rdoBig", 100, "Big", "size") + button("btnRed", 0, "red"),
			"function touched() { lblOut.settext(rdoRed.getcheck() + ' ' + rdoGreen.getcheck() + ' ' + rdoBig.getcheck()); }\n"
			+ "function red() { rdoRed.setcheck(true); touched(); }");
		// Boxes exclude each other only within one selectgroup: checking rdoBig in size leaves the
		// color boxes alone, and each color tap clears the other color box.
		phone.tap("rdoBig", 0);
		assertEquals("false false true", phone.text("lblOut"));
		phone.tap("rdoRed", 0);
		assertEquals("true false true", phone.text("lblOut"));
		phone.tap("rdoGreen", 0);
		assertEquals("false true true", phone.text("lblOut"));
		// setcheck from script also clears the rest of its group, in the view as well as in
		// getcheck.
		phone.tap("btnRed", 0);
		assertEquals("true false true", phone.text("lblOut"));
		assertFalse(((CompoundButton) phone.find("rdoGreen", 0)).isChecked());
	}

	private static final String FRUIT = "<mgcombo name=\"cbo\" x=\"0\" y=\"0\" width=\"200\" height=\"40\" selectedindex=\"1\" on_itemchange=\"changed\"><rows>"
		+ "<comborow><combocode>A</combocode><combodata>Apple</combodata></comborow>"
		+ "<comborow><combocode>B</combocode><combodata>Banana</combodata></comborow>"
		+ "<comborow><combocode>C</combocode><combodata>Cherry</combodata></comborow></rows></mgcombo>";

	@Test
	public void comboShowsItsRowsAndRaisesItemChange() throws Exception {
		start(FRUIT, "function changed(prev, cur) { lblOut.settext(prev + '->' + cur + ' ' + cbo.getselectedcode() + ' ' + cbo.gettext()); }");
		// selectedindex picks the starting row, and setting it on load raises no on_itemchange,
		// which is why lblOut starts empty.
		assertEquals(1, ((Spinner) phone.find("cbo", 0)).getSelectedItemPosition());
		assertEquals("", phone.text("lblOut"));
		// The handler gets the previous and the new row index; getselectedcode and gettext then
		// read the combocode and combodata of the new row.
		phone.tap("cbo", 2);
		assertEquals("1->2 C Cherry", phone.text("lblOut"));
		phone.tap("cbo", 0);
		assertEquals("2->0 A Apple", phone.text("lblOut"));
	}

	@Test
	public void comboRowsByScript() throws Exception {
		start(FRUIT + button("btnRows", 0, "rows"),
			"function changed(prev, cur) { }\n"
			+ "function rows() {\n"
			+ "  var s = cbo.addstring('Durian', 'D') + ' ';\n"
			+ "  cbo.insertstring(0, 'Kiwi', 'K');\n"
			+ "  for (var i = 0; i < cbo.getcount(); i++) s += cbo.getitemtext(i) + '/' + cbo.getitemdata(i) + ' ';\n"
			+ "  cbo.deletestring(1); cbo.setselectedcode('C'); s += cbo.getselectedindex() + ' ';\n"
			+ "  cbo.setselectedcode('nosuch'); s += cbo.getselectedindex() + ' ';\n"
			+ "  cbo.removeall(); lblOut.settext(s + cbo.getcount() + cbo.getselectedcode());\n"
			+ "}");
		// Trace: addstring appends Durian at index 3 and returns that index; insertstring puts
		// Kiwi first, giving five rows; deleting index 1 drops Apple, so C sits at index 2; an
		// unknown code gives index 0; after removeall the count is 0 and the selected code is
		// empty, so the text ends in a single 0.
		phone.tap("btnRows", 0);
		assertEquals("3 Kiwi/K Apple/A Banana/B Cherry/C Durian/D 2 0 0", phone.text("lblOut"));
	}

	@Test
	public void datePickersRaiseSelectedWithThePickedDate() throws Exception {
		start("<mgdatepicker name=\"dpDay\" type=\"0\" on_selected=\"picked\"/><mgdatepicker name=\"dpMonth\" type=\"1\" on_selected=\"picked\"/>"
			+ button("btnDay", 0, "day") + button("btnMonth", 50, "month") + button("btnPlain", 100, "plain"),
			"var n = 0; function picked(v, c) { n++; lblOut.settext(n + ' ' + v + ' ' + c); }\n"
			+ "function day() { dpDay.showpicker('2024-03-15', 'btnDay'); }\n"
			+ "function month() { dpMonth.showpicker('', 'btnMonth'); }\n"
			+ "function plain() { dpDay.showpicker('20240101'); }");
		// Declaring the pickers shows nothing and raises nothing until showpicker is called.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("", phone.text("lblOut"));
		phone.tap("btnDay", 0);
		phone.pick("20250704");
		phone.dialog("OK");
		// on_selected gets the picked value and the second showpicker argument; a day picker
		// answers eight digits, and a dash-separated start value is accepted.
		assertEquals("1 20250704 btnDay", phone.text("lblOut"));
		phone.tap("btnMonth", 0);
		phone.pick("202611");
		// The month picker answers six digits and is closed by its own button label, not by OK.
		phone.dialog("설정");
		assertEquals("2 202611 btnMonth", phone.text("lblOut"));
		phone.tap("btnPlain", 0);
		phone.dialog("OK");
		// Without a second argument the handler's second value is null, and confirming with no
		// pick returns the start value as given.
		assertEquals("3 20240101 null", phone.text("lblOut"));
		phone.tap("btnMonth", 0);
		phone.pick("20263");
		phone.dialog("설정");
		// A one-digit month is padded to two digits in the answer.
		assertEquals("4 202603 btnMonth", phone.text("lblOut"));
	}

	@Test
	public void timePickerRaisesSelectedWithThePickedTime() throws Exception {
		start("<mgtimepicker name=\"tp\" on_selected=\"picked\"/>" + button("btnA", 0, "a") + button("btnB", 50, "b"),
			"function picked(v, c) { lblOut.settext(v + ' ' + c); }\n"
			+ "function a() { tp.showpicker('0930', 'btnA'); }\n"
			+ "function b() { tp.showpicker('08:15:00'); }");
		phone.tap("btnA", 0);
		phone.pick("1145");
		phone.dialog("OK");
		// The time picker answers four digits, hours then minutes.
		assertEquals("1145 btnA", phone.text("lblOut"));
		phone.tap("btnB", 0);
		phone.dialog("OK");
		// A colon-separated start value with seconds comes back trimmed to four digits.
		assertEquals("0815 null", phone.text("lblOut"));
	}

	@Test
	public void timerTicksUntilStoppedAndStopsWithItsScreen() throws Exception {
		start(button("btnOpen", 0, "open"), "function open() { container.loadscreen('clock'); }",
			"screen/clock.xml", screen("clock", "<mgtimer name=\"tm\" interval=\"500\" enable=\"1\" on_time=\"tick\"/>" + button("btnToggle", 0, "toggle"),
				"var n = 0; function tick() { n++; lblOut.settext('' + n); }\n"
				+ "function toggle() { tm.setenable(!tm.getenable()); lblOut.settext('enabled ' + tm.getenable()); }"));
		// Timer threads already alive before the screen opens, so that later ones can be told
		// apart.
		Set<Thread> before = timerThreads();
		phone.tap("btnOpen", 0);
		// A real sleep, because the timer runs on its own thread; at a 500 ms interval, 600 ms
		// must still yield two or more ticks.
		Thread.sleep(600);
		phone.settle();
		assertTrue(phone.text("lblOut"), Integer.parseInt(phone.text("lblOut")) >= 2);
		phone.tap("btnToggle", 0);
		// 250 ms with the timer off must bring no tick that overwrites the toggle's text.
		Thread.sleep(250);
		phone.settle();
		assertEquals("enabled false", phone.text("lblOut"));
		// Started again, it runs on until its screen goes.
		phone.tap("btnToggle", 0);
		// Re-enabling must leave exactly one timer thread that was not there before the screen
		// opened.
		Set<Thread> running = timerThreads();
		running.removeAll(before);
		assertEquals(1, running.size());
		// It stops at its first tick after the screen has gone.
		phone.back();
		// 700 ms is longer than one 500 ms interval, which gives the timer its next tick, at which
		// it ends along with its screen.
		Thread.sleep(700);
		assertFalse(running.iterator().next().isAlive());
	}

	/**
	 * Matches threads carrying the Timer- name prefix that java.util.Timer gives by default.
	 */
	private static Set<Thread> timerThreads() {
		Set<Thread> found = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-") && t.isAlive()) {
				found.add(t);
			}
		}
		return found;
	}

	@Test
	public void animatedHideHidesAndShowShows() throws Exception {
		start("<mglabel name=\"c1\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"L\"/>"
			+ "<mgbutton name=\"c2\" x=\"0\" y=\"50\" width=\"100\" height=\"40\" text=\"B\"/>"
			+ "<mgtextfield name=\"c3\" x=\"0\" y=\"100\" width=\"100\" height=\"40\"/>"
			+ "<mgtextview name=\"c4\" x=\"0\" y=\"150\" width=\"100\" height=\"40\"/>"
			+ "<mgcheckbox name=\"c5\" x=\"0\" y=\"200\" width=\"100\" height=\"40\" text=\"C\"/>"
			+ "<mgradiobox name=\"c6\" x=\"0\" y=\"250\" width=\"100\" height=\"40\" text=\"R\"/>"
			+ FRUIT.replace("y=\"0\"", "y=\"300\"") + button("btnHide", 0, "hide") + button("btnShow", 50, "show"),
			"function changed() { }\n"
			+ "function hide() { var all = [c1, c2, c3, c4, c5, c6, cbo]; for (var i = 0; i < all.length; i++) { all[i].setanimatedvisible(true, 50); all[i].sethidden(true); } }\n"
			+ "function show() { var all = [c1, c2, c3, c4, c5, c6, cbo]; for (var i = 0; i < all.length; i++) all[i].sethidden(false); }");
		String[] names = {"c1", "c2", "c3", "c4", "c5", "c6", "cbo"};
		phone.tap("btnHide", 0);
		// 200 ms covers the 50 ms hide animation before the views are checked.
		SystemClock.sleep(200);
		phone.settle();
		for (String n : names) {
			// Hidden means GONE for every kind of control, combo included, not merely faded out.
			assertEquals(n, View.GONE, phone.find(n, 0).getVisibility());
		}
		phone.tap("btnShow", 0);
		SystemClock.sleep(200);
		phone.settle();
		for (String n : names) {
			assertEquals(n, View.VISIBLE, phone.find(n, 0).getVisibility());
		}
	}
}
