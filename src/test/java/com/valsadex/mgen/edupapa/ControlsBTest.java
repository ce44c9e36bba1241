/*
 * Runs screens of the app under Robolectric and checks its controls from three sides: the views
 * they build, what their script methods answer, and which script handlers they fire. Each test
 * goes through start(), which writes one screen into the temporary folder, boots a Phone on it and
 * keeps it in the phone field until close(). The test then taps, swipes or follows links through
 * Phone, or evaluates script through js(). Handlers report through out(), which writes the shared
 * label lblOut that the test reads back. The calendar engine test uses the engine without a
 * screen, and the chart tests read the HTML last loaded into a chart's WebView.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.maps.MapView;
import com.valsadex.framework.android.control.NeoCalendarEngine;
import com.valsadex.mgen.activity.MGenBaseActivity;
import com.valsadex.mgen.control.Cmgswitch;
import com.valsadex.mgen.util.MGenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Panel, tab, page view, switch, web views, image views, calendar, map and charts on screens of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ControlsBTest {

	/**
	 * JUnit gives each test a fresh folder as the root of the site the screen is written into, and
	 * deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set only by start(), so it stays null in tests that never start the app, such as
	 * calendarEngineMonthArithmetic.
	 */
	private Phone phone;

	@After
	public void close() {
		// The null check lets tests that never call start() pass through close() without failing.
		if (phone != null) {
			phone.close();
		}
	}

	/** Starts the app on a start screen holding the controls, a label lblOut and the script (run on load: loaded()). */
	private void start(String controls, String script) throws Exception {
		// The viewer's on_load names loaded, so every script given here defines loaded(), even as
		// an empty function. out() is prepended so that any handler can write its text into
		// lblOut.
		phone = new Phone(Phone.site(tmp.getRoot(), "screen/main.xml", "<mgen><viewer screenid=\"main\" width=\"480\" height=\"800\" on_load=\"loaded\">"
			+ "<mglabel name=\"lblOut\" x=\"0\" y=\"0\" width=\"300\" height=\"30\" text=\"\"/>" + controls + "</viewer>"
			+ "<scriptsource><![CDATA[function out(t) { lblOut.settext('' + t); }\n" + script + "]]></scriptsource></mgen>")).start();
	}

	/** Runs script code on the screen and answers its value. */
	private String js(String code) {
		// Evaluates in the activity's own script scope, which is why the code can name controls
		// such as pnl or sw directly.
		Object r = ((MGenBaseActivity) phone.top())._jsSelf.eval(code);
		// Lets queued UI work from the script run before the caller reads any views.
		phone.settle();
		// eval hands script errors back as a returned value instead of throwing, so they are
		// turned here into a test failure that keeps the cause.
		if (r instanceof Throwable) {
			throw new AssertionError("script: " + r, (Throwable) r);
		}
		// Rhino converts the value the way script string conversion does, so a joined array gives
		// "a,b,c" and a boolean gives "true".
		return org.mozilla.javascript.Context.toString(r);
	}

	/**
	 * lblOut holds only the text of the latest out() call, so each assertion sees the most recent
	 * handler.
	 */
	private String out() {
		return phone.text("lblOut");
	}

	@Test
	public void panelHoldsItsControlsAndMovesAndResizes() throws Exception {
		start("<mgpanel name=\"pnl\" x=\"10\" y=\"40\" width=\"200\" height=\"100\" panelheight=\"300\">"
			+ "<mgbutton name=\"btnIn\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"In\"/></mgpanel>", "function loaded() { }");
		View pnl = phone.find("pnl", 0);
		// The button is not a direct child of the panel but of the panel's first child, which is
		// why the lookup goes one level down.
		assertTrue(((ViewGroup) ((ViewGroup) pnl).getChildAt(0)).indexOfChild(phone.find("btnIn", 0)) >= 0);
		// The calls run in order, so setwidth and setheight decide the final size, while move and
		// setrect both leave the left edge at 5.
		js("pnl.setsize(150, 80); pnl.move(5, 6); pnl.setrect(5, 6, 165, 86); pnl.setwidth(170); pnl.setheight(90);");
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pnl.getLayoutParams();
		// Script units are multiplied by MGenUtil.widthRatio and truncated by the int cast; with a
		// ratio of 1.5, for example, 170 would be stored as 255.
		assertEquals((int) (170 * MGenUtil.widthRatio), lp.width);
		assertEquals((int) (90 * MGenUtil.heightRatio), lp.height);
		assertEquals((int) (5 * MGenUtil.widthRatio), lp.leftMargin);
		// None of the resize calls adds or removes children, so the panel keeps its single inner
		// child.
		assertEquals(1, ((ViewGroup) pnl).getChildCount());
	}

	@Test
	public void animatedHideFadesOutAndShowsInAndGethiddenTellsIt() throws Exception {
		// loaded() switches on animated visibility for all three controls, so every later
		// sethidden call goes through the animation.
		start("<mgpanel name=\"pnl\" x=\"10\" y=\"40\" width=\"200\" height=\"100\"/><mgswitch name=\"sw\" x=\"250\" y=\"40\" width=\"160\" height=\"50\"/>"
			+ "<mgcalendarview name=\"cal\" x=\"0\" y=\"150\" width=\"460\" height=\"260\"/>",
			"var all = [pnl, sw, cal];\nfunction loaded() { for (var i = 0; i < all.length; i++) all[i].setanimatedvisible(true, 50); }\n"
			+ "function hide(h) { for (var i = 0; i < all.length; i++) all[i].sethidden(h); }");
		js("hide(true)");
		// Waits in wall-clock time so the animation can finish; settle then runs the UI work that
		// sets the final visibility.
		SystemClock.sleep(200);
		phone.settle();
		// Only the panel's view visibility is checked directly, while gethidden covers the switch
		// and the calendar as well.
		assertEquals(View.GONE, phone.find("pnl", 0).getVisibility());
		assertEquals("true,true,true", js("[pnl.gethidden(), sw.gethidden(), cal.gethidden()].join()"));
		js("hide(false)");
		SystemClock.sleep(200);
		phone.settle();
		assertEquals(View.VISIBLE, phone.find("pnl", 0).getVisibility());
		assertEquals("false,false,false", js("[pnl.gethidden(), sw.gethidden(), cal.gethidden()].join()"));
	}

	@Test
	public void tabShowsItsTitledPagesAndTellsTheTouchedOne() throws Exception {
		// hidden="0" leaves the tab visible, and on_itemtouch hands touched() the index of the tab
		// item that was touched.
		start("<mgtab name=\"tab\" x=\"0\" y=\"40\" width=\"300\" height=\"200\" hidden=\"0\" tabitemheight=\"40\" on_itemtouch=\"touched\">"
			+ "<tabitem title=\"One\" width=\"300\" height=\"150\"><mgbutton name=\"btnOne\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"1\"/></tabitem>"
			+ "<tabitem title=\"Two\" width=\"300\" height=\"150\" panel_width=\"x\"><mgbutton name=\"btnTwo\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"2\"/></tabitem>"
			+ "</mgtab>", "function loaded() { }\nfunction touched(i) { out('tab ' + i); }");
		assertEquals(View.VISIBLE, phone.find("tab", 0).getVisibility());
		// Tapping the title of the second item selects it, and its index is counted from zero, so
		// the handler prints 1.
		phone.tap("Two", 0);
		assertEquals("tab 1", out());
		assertTrue(phone.find("btnTwo", 0).isShown());
		// The page that holds btnTwo takes the tabitem's height of 150, scaled by heightRatio.
		assertEquals((int) (150 * MGenUtil.heightRatio), ((View) phone.find("btnTwo", 0).getParent()).getLayoutParams().height);
	}

	@Test
	public void tabFocusAndEnableFollowTheScript() throws Exception {
		start("<mgtab name=\"tab\" x=\"0\" y=\"40\" width=\"300\" height=\"200\" hidden=\"1\" tabitemheight=\"40\">"
			+ "<tabitem title=\"One\" width=\"300\" height=\"150\"/><tabitem title=\"Two\" width=\"300\" height=\"150\"/></mgtab>",
			"function loaded() { }");
		// hidden="1" on the tab gives View.GONE as soon as the screen is shown.
		assertEquals(View.GONE, phone.find("tab", 0).getVisibility());
		// By default the first item has the focus and both items are enabled.
		assertEquals("0,true,true", js("[tab.gettabitemfocus(), tab.gettabitemenable(0), tab.gettabitemenable(1)].join()"));
		// Disabling item 0 does not stop the focus from moving to item 1, and the getters report
		// both changes.
		assertEquals("1,false,true", js("tab.settabitemenable(0, false); tab.settabitemfocus(1);"
			+ "[tab.gettabitemfocus(), tab.gettabitemenable(0), tab.gettabitemenable(1)].join()"));
	}

	@Test
	public void pageViewBuildsItsPagesAndTellsThePageChange() throws Exception {
		start("<mgpageview name=\"pages\" x=\"0\" y=\"40\" width=\"300\" height=\"150\" pagecount=\"3\" on_pagechange=\"changed\">"
			+ "<page><mgbutton name=\"btnP1\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"P1\"/></page>"
			+ "<page><mgbutton name=\"btnP2\" x=\"0\" y=\"0\" width=\"100\" height=\"40\" text=\"P2\"/></page></mgpageview>",
			"function loaded() { }\nfunction changed(p) { out('page ' + p); }");
		assertTrue(phone.find("btnP1", 0).isShown());
		// A leftward swipe of 200 moves to the next page, and on_pagechange reports that page's
		// index counted from zero.
		phone.swipe("pages", -200);
		assertEquals("page 1", out());
		// btnP2 sits two levels below the support-library ViewPager, whose current item confirms
		// the swipe.
		assertEquals(1, ((android.support.v4.view.ViewPager) phone.find("btnP2", 0).getParent().getParent()).getCurrentItem());
	}

	@Test
	public void switchCheckFollowsTheUsersSlide() throws Exception {
		// setcheck(true) inside loaded() already fires on_change, which is why lblOut shows "check
		// true" before the user does anything.
		start("<mgswitch name=\"sw\" x=\"0\" y=\"40\" width=\"160\" height=\"50\" on_change=\"changed\"/>",
			"function loaded() { sw.setimage('bg_combo'); sw.setalpha(128); sw.setcheck(true); }\nfunction changed() { out('check ' + sw.getcheck()); }");
		assertEquals("check true", out());
		// The alpha passed to setalpha reaches the background of the switch's inner rl view.
		assertEquals(128, ((Cmgswitch) phone.find("sw", 0)).rl.getBackground().getAlpha());
		// The user's tap changes the check state and fires on_change again, and getcheck then
		// agrees with the view.
		phone.tap("<", 0);
		assertEquals("check false", out());
		assertEquals("false", js("sw.getcheck()"));
	}

	@Test
	public void imageViewShowsADrawableOrADownloadAndTellsTouches() throws Exception {
		// imgA uses a packaged drawable, while the log lines checked below show that imgB and imgC
		// are requested from the server's images path.
		start("<mgimageview name=\"imgA\" x=\"0\" y=\"40\" width=\"40\" height=\"40\" image=\"map_pointer.png\" on_touch=\"touched\"/>"
			+ "<mgimageview name=\"imgB\" x=\"50\" y=\"40\" width=\"40\" height=\"40\" image=\"photo1.png\"/>"
			+ "<mgimageview name=\"imgC\" x=\"100\" y=\"40\" width=\"40\" height=\"40\" image=\"nosuch.png\"/>",
			"function loaded() { }\nfunction touched() { out('touched ' + imgB.getimagewidth() + 'x' + imgB.getimageheight()); }");
		assertNotNull(phone.find("imgA", 0).getBackground());
		assertTrue(phone.find("imgB", 0).getBackground() instanceof BitmapDrawable);
		// A download that answers 404 leaves the view with no background instead of raising an
		// error.
		assertEquals(null, phone.find("imgC", 0).getBackground());
		assertTrue(phone.server.log().contains("GET /images/photo1.png 200"));
		assertTrue(phone.server.log().contains("GET /images/nosuch.png 404"));
		phone.tap("imgA", 0);
		// The handler reports imgB's image as 40x30, unlike its 40x40 box, so getimagewidth and
		// getimageheight answer the image's own size.
		assertEquals("touched 40x30", out());
	}

	@Test
	public void multiImageViewLaysOutItsImagesAndTellsTheTouchedOne() throws Exception {
		// control_id becomes the Android view id. The three image names added in loaded() are laid
		// out by addcontrols() over two rows.
		start("<mgmultiimageview name=\"multi\" control_id=\"15\" x=\"0\" y=\"40\" width=\"200\" height=\"200\" rowcount=\"2\" on_touch=\"touched\"/>",
			"function loaded() { multi.setmultiimagedata('photo1.png'); multi.setmultiimagedata('photo2.png');"
			+ " multi.setmultiimagedata('photo3.png'); multi.addcontrols(); }\nfunction touched(i) { out('image ' + i); }");
		assertEquals(15, phone.find("multi", 0).getId());
		// The third image is found under the name "2", and touching it gives on_touch the same
		// index.
		assertTrue(phone.find("2", 0) instanceof ImageView);
		phone.tap("2", 0);
		assertEquals("image 2", out());
	}

	@Test
	public void webViewLoadsAndRaisesItsEvents() throws Exception {
		start("<mgwebview name=\"web\" x=\"0\" y=\"40\" width=\"300\" height=\"150\" url=\"@HTTP@/pages/hello.html\""
			+ " on_finishload=\"finished\" on_loaderror=\"failed\" on_mgenlink=\"linked\"/>",
			"function loaded() { }\nfunction finished() { out('finished ' + web.geturl()); }\nfunction failed() { out('failed'); }"
			+ "\nfunction linked(t) { out('link ' + t); }");
		// The @HTTP@ prefix is replaced with the server's base address, whose port is chosen at
		// run time, so the check uses a pattern.
		assertTrue(out().matches("finished http://127.0.0.1:\\d+/pages/hello.html"));
		// Following a link with the mgenlink scheme raises on_mgenlink with the text after the
		// colon instead of loading a page.
		phone.link("web", "mgenlink:hello");
		assertEquals("link hello", out());
		// A link to an address where nothing listens fails to load and raises on_loaderror.
		phone.link("web", "http://127.0.0.1:1/gone.html");
		assertEquals("failed", out());
	}

	@Test
	public void jsvizAnswersItsUrlAndTellsItemTouches() throws Exception {
		start("<mgjsviz name=\"viz\" x=\"0\" y=\"40\" width=\"300\" height=\"150\" url=\"127.0.0.1:1/viz.html\" on_itemtouch=\"item\"/>",
			"function loaded() { }\nfunction item(p) { out('item ' + p); }");
		assertEquals("http://127.0.0.1:1/viz.html", js("viz.geturl()"));
		assertEquals("http://127.0.0.1:1/viz.html", ((WebView) phone.find("viz", 0)).getUrl());
		// A link whose path is mgjsbizonitemclick is turned into on_itemtouch, with the query
		// string passed as the argument.
		phone.link("viz", "http://127.0.0.1:1/mgjsbizonitemclick?row=2");
		assertEquals("item row=2", out());
	}

	@Test
	public void calendarShowsAMonthAndTellsTheTappedDayAndTheFlungMonth() throws Exception {
		// showmonth takes a yyyymm string, on_itemclick reports days as yyyymmdd, and on_change
		// reports months as yyyymm.
		start("<mgcalendarview name=\"cal\" x=\"0\" y=\"40\" width=\"460\" height=\"260\" on_itemclick=\"clicked\" on_change=\"changed\"/>",
			"function loaded() { cal.showmonth('202502'); }\n"
			+ "function clicked(d) { out('day ' + d); }\nfunction changed(m) { out('month ' + m); }");
		// Tapping the cell whose text is 12 reports that day within the shown month.
		phone.tap("12", 0);
		assertEquals("day 20250212", out());
		// A leftward swipe moves on to the following month.
		phone.swipe("cal", -200);
		assertEquals("month 202503", out());
		// nextmonth steps on from the month the swipe reached, and adddays crosses the end of a
		// month: 15 + 20 = 35, and 35 - 28 days in February = 7.
		assertEquals("202504 20250307", js("cal.nextmonth() + ' ' + cal.adddays('20250215', 20)"));
	}

	@Test
	public void calendarEngineMonthArithmetic() {
		// The engine needs only a context, so it runs without any screen.
		NeoCalendarEngine e = new NeoCalendarEngine(RuntimeEnvironment.getApplication());
		// Months are numbered from 1, so refreshing month 12 makes the next month January of the
		// following year and the previous month November, which has 30 days.
		e.refresh(2024, 12);
		assertEquals("2025 1 2024 11 30", e.getNextYear() + " " + e.getNextMonth() + " " + e.getPreYear() + " " + e.getPreMonth() + " " + e.getPreLastDay());
		e.refresh(2024, 2);
		assertEquals(29, e.getThisLastDay());
		// The weekday of the first day is reported as a java.util.Calendar constant.
		assertEquals(java.util.Calendar.THURSDAY, e.getThisFirstDayOfWeek());
		// With a day given, the previous month of January wraps round to December of the year
		// before.
		e.refresh(2025, 1, 31);
		assertEquals("2024 12 31", e.getPreYear() + " " + e.getPreMonth() + " " + e.getPreLastDay());
		// Each helper answers a yyyymmdd string and crosses boundaries: seven days back from the
		// 3rd lands in the previous year, seven days on from the 24th of a 28-day month gives the
		// 3rd, and the day after a leap day is the 1st of March.
		assertEquals("20241227 20250303 20241231 20240301", e.get7DaysAgo(2025, 1, 3) + " " + e.getAfter7Days(2025, 2, 24)
			+ " " + e.getYesterday(2025, 1, 1) + " " + e.getTomorrow(2024, 2, 29));
	}

	@Test
	public void mapShowsMarkersZoomAndType() throws Exception {
		start("<mgmapview name=\"map\" x=\"0\" y=\"40\" width=\"220\" height=\"150\" zoomlevel=\"4\"/>",
			"function loaded() { map.setcenter(38.2, 126.978); map.addannotation(37.5665, 126.978, 'Seoul', 'city hall', '');"
			+ " map.addannotation(35.1796, 129.0756, 'Busan', 'station', 'nosuch_pin.png'); }");
		// The map control is a container, and the real MapView is found inside it by the
		// framework's mapView id.
		MapView map = (MapView) phone.find("map", 0).findViewById(com.valsadex.framework.android.activity.R.id.mapView);
		// Each annotation gets an overlay of its own, including the one whose pin image does not
		// exist.
		assertEquals(2, map.getOverlays().size());
		// The zoom level is read by reflection from the view's private zoom field.
		assertEquals(4, (int) ReflectionHelpers.getField(map, "zoom"));
		phone.tap("map", 0);
		// The toast joins the marker's title and snippet with no separator between them.
		assertEquals("Seoulcity hall", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		js("map.setzoomlevel(5); map.setmaptype(1);");
		assertEquals(5, (int) ReflectionHelpers.getField(map, "zoom"));
		// Map type 1 turns satellite mode on, and type 0 turns it off again.
		assertTrue(map.isSatellite());
		assertEquals("0", js("map.setmaptype(0); map.getmaptype()"));
		assertFalse(map.isSatellite());
	}

	@Test
	public void mapRemovesKeyedAnnotationsAndHidesOnHidden1() throws Exception {
		// hidden="1" hides the map. Markers added with addannotationkey or addannotationcenterkey
		// can later be removed by key, while plain addannotation gives no key.
		start("<mgmapview name=\"map\" x=\"0\" y=\"40\" width=\"220\" height=\"150\" zoomlevel=\"4\" hidden=\"1\"/>",
			"function loaded() { map.addannotationkey(37.5665, 126.978, 'a', 'Seoul', 'city hall', '');"
			+ " map.addannotationcenterkey(35.1796, 129.0756, 'b', 'Busan', 'station', ''); map.addannotation(36.35, 127.38, 'Daejeon', '', ''); }");
		MapView map = (MapView) phone.find("map", 0).findViewById(com.valsadex.framework.android.activity.R.id.mapView);
		assertEquals("true", js("map.gethidden()"));
		js("map.sethidden(false);");
		assertTrue(map.isShown());
		// The list is read once and read again after later calls, so removals are seen in this
		// same list object.
		List<com.google.android.maps.Overlay> overlays = map.getOverlays();
		// Only the marker keyed 'a' goes; the keyed 'b' and the unkeyed marker stay.
		js("map.removeannotation('a');");
		assertEquals("Busan Daejeon ", titles(overlays));
		// a removed marker does not come back with the next one; the others stay with their keys
		js("map.addannotationkey(33.5, 126.5, 'c', 'Jeju', '', ''); map.removeannotation('c'); map.addannotationcenter(35.16, 126.85, 'Gwangju', '', '');"
			+ " map.addannotationkey(37.75, 128.9, 'g', 'Gangneung', '', ''); map.addannotationcenter(35.54, 129.31, 'Ulsan', 'port', '');"
			+ " map.addannotationkey(37.45, 126.7, 'i', 'Incheon', '', ''); map.removeannotation('g'); map.removeannotation('i');"
			+ " map.setcenter(36.14, 129.31); map.drawline('36.14', '120', '36.14', '138', 'FFFF0000');");
		// Jeju, Gangneung and Incheon were each removed by key, so only the two markers added with
		// addannotationcenter join the earlier ones.
		assertEquals("Busan Daejeon Gwangju Ulsan ", titles(overlays));
		phone.tap("map", 0);
		assertEquals("Ulsanport", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The tap opens a balloon as well as the toast, and the test looks it up by the title
		// view's id.
		View balloon = map.findViewById(com.valsadex.mgen.R.id.balloon_item_title);
		assertTrue(balloon.isShown());
		// removeannotationall empties every overlay and closes the open balloon.
		js("map.removeannotationall('');");
		assertEquals("", titles(overlays));
		assertFalse(balloon.isShown());
		// drawline adds no marker, so the line is expected to survive removeannotationall; the map
		// is rendered into a bitmap to look for it.
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		map.draw(new android.graphics.Canvas(shot));
		int green = 255; // the line still crosses the map's middle
		// Scans every row of the column a quarter of the way across and keeps the lowest green
		// value found.
		for (int y = 0; y < shot.getHeight(); y++)
			green = Math.min(green, android.graphics.Color.green(shot.getPixel(shot.getWidth() / 4, y)));
		assertTrue(green < 200);
	}

	/** The titles of the markers each overlay draws. */
	private static String titles(List<com.google.android.maps.Overlay> overlays) {
		// Every overlay is cast to ItemizedOverlay, so an overlay of any other kind would make the
		// cast fail.
		StringBuilder titles = new StringBuilder();
		for (com.google.android.maps.Overlay o : overlays)
			for (int i = 0; i < ((com.google.android.maps.ItemizedOverlay<?>) o).size(); i++)
				titles.append(((com.google.android.maps.ItemizedOverlay<?>) o).getItem(i).getTitle()).append(' ');
		// Each title is followed by a space, so no markers give "" and two give "A B ".
		return titles.toString();
	}

	/** The chart page last loaded into the control; every script and style it names is in the packaged assets. */
	private String chartPage(String name) throws Exception {
		// Charts load their page as data with a base URL, and the Robolectric shadow records the
		// last such call.
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) phone.find(name, 0)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		// Captures the asset path from every src or href attribute that points under the asset
		// base.
		Matcher m = Pattern.compile("(?:src|href)=\"file:///android_asset/([^\"]+)\"").matcher(page.data);
		List<String> assets = new ArrayList<>();
		while (m.find()) {
			assets.add(m.group(1));
			// AssetManager.open throws when the file is missing, so a page naming an asset that is
			// not packaged fails here.
			assertNotNull(RuntimeEnvironment.getApplication().getAssets().open(m.group(1)));
		}
		// Each chart page needs both jQuery and jqPlot.
		assertTrue(assets.contains("dist/jquery.js") && assets.contains("dist/jquery.jqplot.js"));
		return page.data;
	}

	@Test
	public void barChartPageHoldsTheControlsData() throws Exception {
		// additem adds to the legend added last, and setitemcolor takes the legend index, the item
		// index and a colour.
		start("<mgbarchart name=\"bar\" x=\"0\" y=\"40\" width=\"220\" height=\"150\" showlegend=\"1\" showitemdata=\"1\"/>",
			"function loaded() { bar.addlegend('2024'); bar.additem(3, 'apples'); bar.additem(5, 'pears');"
			+ " bar.addlegend('2025'); bar.additem(4, 'apples'); bar.additem(6, 'pears');"
			+ " bar.setitemcolor(0, 1, 'FF3333CC'); bar.setitemcolor(0, 0, 'FFCC3333'); bar.drawchart(); }");
		String html = chartPage("bar");
		// Series are grouped by item across the legends: s1 holds apples [3, 4], s2 holds pears
		// [5, 6], the ticks are the legend names, and values are printed with six decimals.
		assertTrue(html.contains("var s1=[3.000000,4.000000]; var s2=[5.000000,6.000000];var ticks = ['2024','2025'];"));
		assertTrue(html.contains("seriesColors:[\"#CC3333\",\"#3333CC\"]")); // the legend's: each series in its item's colour in legend 0
		// each bar in its own item's colour: pears@2025 (legend 1, item 1) keeps its own, not apples@2025's
		js("bar.setitemcolor(1, 1, 'FF33CC33'); bar.drawchart();");
		html = chartPage("bar");
		// With varyBarColor, each series lists one colour per legend; only pears' second colour
		// changes, and the leading two digits of FF33CC33 are dropped to give #33CC33.
		assertTrue(html.contains("series:[{label:'apples',rendererOptions:{seriesColors:[\"#CC3333\",\"#C20EFF\"]}},"
			+ "{label:'pears',rendererOptions:{seriesColors:[\"#3333CC\",\"#33CC33\"]}}]") && html.contains("varyBarColor:true"));
		assertTrue(html.contains("renderer:$.jqplot.BarRenderer") && html.contains("pointLabels: { show: true }") && html.contains("legend: {show: true"));
		// Chart type 1 rebuilds the same data as a line chart without the bar renderer.
		js("bar.setcharttype(1); bar.drawchart();");
		html = chartPage("bar");
		Matcher div = Pattern.compile("<div id=\"(\\w+)\"").matcher(html); // the page plots into its own div
		assertTrue(div.find() && html.contains("plot5 = $.jqplot('" + div.group(1) + "', [line1, line2]") && !html.contains("BarRenderer"));
		// The line chart colours each series with its item's colour from legend 0, not with the
		// later change.
		assertTrue(html.contains("seriesColors:[\"#CC3333\",\"#3333CC\"],series:"));
	}

	@Test
	public void pieChartPageFollowsItsAttributes() throws Exception {
		start("<mgpiechart name=\"pie\" x=\"0\" y=\"40\" width=\"220\" height=\"150\" charttype=\"1\" showlegend=\"1\" showitemdata=\"3\" hidden=\"1\"/>",
			"function loaded() { pie.additem(30, 'rice'); pie.addstritem('70', 'noodles'); pie.setitemcolor(1, '0033CC33'); pie.setitemcolor(7, '00000000');"
			+ " try { pie.addstritem('12 kg', 'tea'); } catch (e) { out('not a number'); } pie.drawchart(); }");
		String html = chartPage("pie");
		// Only two slices follow, each with its value printed to six decimals.
		assertTrue(html.contains("[['rice',30.000000],['noodles',70.000000]]"));
		assertEquals("not a number", out()); // the text stays out of the page's script
		// charttype 1 selects the donut renderer, and showitemdata 3 labels slices with their
		// values.
		assertTrue(html.contains("renderer:$.jqplot.DonutRenderer") && html.contains("dataLabels: 'value'") && html.contains("legend: {show:true}"));
		// The leading two digits of the colour string are dropped even when they are zero, so
		// noodles shows #33CC33.
		assertTrue(html.contains("seriesColors:[\"#FF0EC2\",\"#33CC33\"]"));
		// The hidden attribute still applies after drawchart() has loaded the page.
		assertEquals(View.GONE, phone.find("pie", 0).getVisibility());
	}
}
