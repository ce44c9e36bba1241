/*
 * Drives the app under Robolectric on a site folder generated per test, where each screen is an
 * XML string with an inline script. Each test starts a Phone harness, taps buttons and presses
 * back, then asserts on labels, the activity stack, toasts, dialogs, shared data and intents sent
 * outside. The screen, label and button helpers compose the markup, and phone() always puts main
 * and deep ahead of any files a test adds. Any screen that carries btnGo runs whatever code the
 * test stores under shared data GO, which go() uses to call script APIs on the screen on top. The
 * harness is kept in a field so close() can release it after every test.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import com.valsadex.mgen.MGen;
import com.valsadex.mgen.activity.MGenBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Screens, their script events and the navigation between them, from the app's start on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NavTest {

	/**
	 * Gives each test a fresh root directory for its site files, so screens written by one test
	 * are never seen by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Assigned by phone(...), which every test here calls first; close() relies on it being set.
	 */
	private Phone phone;

	@After
	public void close() {
		// Runs after every test, including failed ones, so no harness is left open for the next
		// test.
		phone.close();
	}

	/** A screen: a viewer with the given attributes and controls, then the script. */
	private static String screen(String viewer, String controls, String script) {
		// The script sits inside CDATA so characters such as < and & need no escaping; a script
		// containing "]]>" would end the section early. The viewer attributes go in raw, so an
		// empty string gives a viewer element with no screenid.
		return "<mgen><viewer " + viewer + ">" + controls + "</viewer><scriptsource><![CDATA[" + script + "]]></scriptsource></mgen>";
	}

	private static String label(String name) {
		// The empty text means a label's content is whatever the script set, so the assertions
		// read only script results.
		return "<mglabel name=\"" + name + "\" x=\"0\" y=\"0\" width=\"100\" height=\"30\" text=\"\"/>";
	}

	private static String button(String name, String function) {
		// on_touchup holds the name of the script function run on a tap; y=40 places the button
		// below the label.
		return "<mgbutton name=\"" + name + "\" x=\"0\" y=\"40\" width=\"100\" height=\"30\" on_touchup=\"" + function + "\"/>";
	}

	/**
	 * go() evaluates GO at tap time, so the code it runs can change between taps without
	 * rebuilding the screen. String(...) turns the stored value into a JS string before eval.
	 */
	private static final String GO = "function deep() { container.loadscreen('deep'); }\nfunction go() { eval(String(container.getshareddata('GO'))); }\n";
	/**
	 * Many test screens reuse these controls, so tap("btnGo") and tap("btnDeep") work on whichever
	 * of them is on top.
	 */
	private static final String CONTROLS = label("lblInfo") + button("btnDeep", "deep") + button("btnGo", "go");
	/** Each screen of the test site: btnDeep opens a screen "deep", btnGo runs the code in the shared data GO. */
	private static final String MAIN = screen("screenid=\"main\" on_servicecomplete=\"done\"", CONTROLS,
		GO + "function done(t, f, c, m) { lblInfo.settext([t, f, c, m].join(' ')); }");
	/**
	 * Only MAIN declares on_servicecomplete, so only main writes service results into its lblInfo.
	 */
	private static final String DEEP = screen("screenid=\"deep\"", CONTROLS, GO);

	/** The phone on the default site with MAIN and DEEP, and the given files (path, text ...) over them. */
	private Phone phone(String... files) throws Exception {
		// Four slots for the two default pairs plus the pairs passed in; phone("screen/pop.xml",
		// xml), for example, builds a six-element array.
		String[] all = new String[4 + files.length];
		all[0] = "screen/main.xml";
		all[1] = MAIN;
		all[2] = "screen/deep.xml";
		all[3] = DEEP;
		// Tests that resupply screen/main.xml assert on their own controls, so the later pair is
		// the one in effect.
		System.arraycopy(files, 0, all, 4, files.length);
		// Stored in the field before returning, so close() can release it even when the test fails
		// during start().
		phone = new Phone(Phone.site(tmp.getRoot(), all));
		return phone;
	}

	private void go(String code) {
		// Stored before the tap because go() in the script reads GO only when btnGo's touch-up
		// fires.
		MGen.mSharedDatas.put("GO", code);
		phone.tap("btnGo", 0);
	}

	private String id() {
		// Null once every screen has closed; otherwise the top is cast to ScreenActivity to read
		// its viewer id.
		return phone.top() == null ? null : ((ScreenActivity) phone.top()).getMgenViewerId();
	}

	@Test
	public void screenBuildsChildElementsAndCdataAndSkipsAnUnknownElement() throws Exception {
		// The unknown mgnosuch element is skipped together with its children, so lblInside never
		// exists, typeof gives "undefined", and lblB after it is still built.
		phone("screen/main.xml", screen("screenid=\"main\" on_load=\"loaded\"",
			label("lblA") + "<mgnosuch name=\"x\">" + label("lblInside") + "</mgnosuch>" + label("lblB"),
			"function loaded() { lblA.settext(typeof lblInside); lblB.settext('after'); }")).start();
		assertEquals("undefined", phone.text("lblA"));
		assertEquals("after", phone.text("lblB"));
		assertFalse(phone.screen().contains("lblInside"));
	}

	@Test
	public void attributesApplyInDocumentOrder() throws Exception {
		// A date picker's on_selected installs its listener only when type "0" came before it.
		phone("screen/main.xml", "<mgen><viewer screenid=\"main\" on_load=\"loaded\">"
			+ "<mgdatepicker name=\"dpA\" type=\"0\" on_selected=\"a\"/><mgdatepicker name=\"dpB\" on_selected=\"b\" type=\"0\"/></viewer>"
			+ "<scriptsource><![CDATA[function loaded() { dpB.showpicker('20250102', 'b'); dpA.showpicker('20250101', 'a'); }\n"
			+ "function a(d) { container.setshareddata('A', d); }\nfunction b(d) { container.setshareddata('B', d); }]]></scriptsource></mgen>").start();
		// Both pickers are asked to show, but exactly one DatePickerDialog is showing.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DatePickerDialog && d.isShowing()).count());
		phone.dialog("OK");
		assertEquals("20250101", MGen.mSharedDatas.get("A"));
		// Confirming that dialog stores dpA's date under A, and B stays unset because dpB's
		// on_selected came before its type.
		assertNull(MGen.mSharedDatas.get("B"));
	}

	@Test
	public void rotationRebuildsTheScreenWithTheOtherLayout() throws Exception {
		phone("screen/main.xml", screen("screenid=\"main\"", "<portrait width=\"480\" height=\"800\">" + label("lblPortrait") + "</portrait>"
			+ "<landscape width=\"480\" height=\"800\">" + label("lblLandscape") + "</landscape>", "")).start();
		assertTrue(phone.screen().contains("lblPortrait"));
		// Turning the phone must swap in the landscape controls and drop the portrait ones.
		phone.rotate();
		assertTrue(phone.screen().contains("lblLandscape"));
		assertFalse(phone.screen().contains("lblPortrait"));
		// The rebuild happens inside the same activity: the stack still holds one screen.
		assertEquals(1, phone.stack.size());
	}

	@Test
	public void aScreenWithOnlyAPortraitLayoutKeepsItWhenTurned() throws Exception {
		phone("screen/main.xml", screen("screenid=\"main\" on_load=\"loaded\"", "<portrait width=\"480\" height=\"800\">" + label("lblPortrait") + "</portrait>",
			"function loaded() { lblPortrait.settext('built'); }")).start();
		// With no landscape layout, the text set in on_load is still on lblPortrait after the
		// turn.
		phone.rotate();
		assertEquals("built", phone.text("lblPortrait"));
	}

	@Test
	public void aLockedScreenTakesAChangeItHandlesItself() throws Exception {
		phone("screen/main.xml", screen("screenid=\"main\"", label("lblTitle"), "")).start();
		MGenBaseActivity screen = (MGenBaseActivity) phone.top();
		// Locking makes the screen handle the configuration change itself.
		screen.setScreenLockYn(true);
		// As the platform does for a change the activity handles: it throws SuperNotCalledException when mCalled stays false.
		ReflectionHelpers.setField(Activity.class, screen, "mCalled", false);
		screen.onConfigurationChanged(new Configuration(screen.getResources().getConfiguration()));
		// mCalled is true again only if onConfigurationChanged reached the base Activity
		// implementation.
		assertTrue(ReflectionHelpers.<Boolean>getField(screen, "mCalled"));
	}

	@Test
	public void screenEventsLoadActivateBackAndUnload() throws Exception {
		phone("screen/main.xml", screen("screenid=\"main\" on_load=\"loaded\" on_activate=\"activated\" on_backpressed=\"backed\"", CONTROLS,
			GO + "var ev = '';\nfunction loaded() { ev += 'L'; }\nfunction activated() { ev += 'A'; lblInfo.settext(ev); }\n"
			+ "function backed() { ev += 'B'; lblInfo.settext(ev); }\nfunction android_unload() { container.setshareddata('UNLOADED', ev); }"),
			// a harmless mistake: the event names a function the script lacks
			"screen/deep.xml", screen("screenid=\"deep\" on_load=\"nosuch\"", CONTROLS, GO)).start();
		// At start on_load runs, then on_activate, giving "LA".
		assertEquals("LA", phone.text("lblInfo"));
		phone.tap("btnDeep", 0);
		assertEquals("deep", id());
		// The missing handler is reported as a toast, and the deep screen still opens.
		assertEquals("Can't find method nosuch", ShadowToast.getTextOfLatestToast());
		phone.back();
		// Returning from deep fires on_activate on main again: "LAA".
		assertEquals("LAA", phone.text("lblInfo"));
		phone.back();
		assertEquals("main", id());
		// Back on main runs on_backpressed and main stays on top, so ev becomes "LAAB".
		assertEquals("LAAB", phone.text("lblInfo"));
		// Ending the activity calls android_unload, which saves ev into shared data.
		go("viewer.endActivity()");
		assertEquals("LAAB", MGen.mSharedDatas.get("UNLOADED"));
	}

	@Test
	public void onCameraTakesTheCameraPicture() throws Exception {
		phone("screen/main.xml", screen("screenid=\"main\" on_camera=\"shot\" on_take_image=\"taken\"", CONTROLS,
			"function shot(p) { lblInfo.settext('camera ' + p.length); }\nfunction taken(p) { lblInfo.settext('image'); }")).start();
		// A 4x4 JPEG is written at this path before the result is delivered, and the assertion
		// depends on it being there.
		File picture = new File(Environment.getExternalStorageDirectory(), "hormtemp.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the camera app returns its picture (request 7000 = TAKE_PICTURE)
		shadowOf(phone.top()).callOnActivityResult(7000, Activity.RESULT_OK, null);
		// Lets the work queued by the result finish before the label is read.
		phone.settle();
		// on_camera fires, not on_take_image, and it gets the picture as p.
		assertEquals("camera 5", phone.text("lblInfo"));
	}

	@Test
	public void loadscreenOpensTheScreenOnTop() throws Exception {
		// No extra files, yet 'second' opens with lblSecond, so the default site also provides
		// that screen.
		phone().start();
		go("viewer.startActivity('second')");
		assertEquals("second", id());
		assertEquals("Second screen", phone.text("lblSecond"));
		// startActivity pushes the new screen on top of main: two screens.
		assertEquals(2, phone.stack.size());
	}

	@Test
	public void animatedOpenPlaysTheTypeAndCloseItsReverse() throws Exception {
		phone().start();
		ScreenActivity main = (ScreenActivity) phone.top();
		go("container.loadscreenanimation('deep', 4)");
		// 4 = TO_LEFT: the new screen slides in from the right over a held one
		assertEquals(anim("slide_from_right"), shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		// The held exit keeps main still while deep slides over it.
		assertEquals(anim("hold"), shadowOf(main).getPendingTransitionExitAnimationResourceId());
		ScreenActivity deep = (ScreenActivity) phone.top();
		go("container.popscreen()");
		// Closing deep plays the reverse slide as its own exit animation.
		assertEquals(anim("slide_to_right"), shadowOf(deep).getPendingTransitionExitAnimationResourceId());
		assertEquals("main", id());
	}

	/**
	 * Looks up the anim resource id by name in the app's package, for comparison with the pending
	 * transitions.
	 */
	private int anim(String name) {
		return phone.app.getResources().getIdentifier(name, "anim", phone.app.getPackageName());
	}

	@Test
	public void loadscreenClearingHistoryReplacesTheCaller() throws Exception {
		phone().start();
		phone.tap("btnDeep", 0);
		// The stack was main, deep; clearing history replaces deep with second, so the size stays
		// 2 and back returns to main.
		go("viewer.loadscreen('second', true)");
		assertEquals("second", id());
		assertEquals(2, phone.stack.size());
		phone.back();
		assertEquals("main", id());
	}

	@Test
	public void popupOpensWithItsTitleAndCloses() throws Exception {
		phone("screen/pop.xml", screen("screenid=\"pop\"", CONTROLS, GO)).start();
		// Opens 'pop' from 'main' with the title 'Pick one', which becomes the activity title.
		go("container.loadpopup('main', 'pop', 'Pick one', 0, 0, true)");
		assertEquals("pop", id());
		assertEquals("Pick one", String.valueOf(phone.top().getTitle()));
		go("container.closepopup('pop')");
		assertEquals("main", id());
	}

	@Test
	public void popscreenwithcountClosesThatManyScreens() throws Exception {
		phone().start();
		phone.tap("btnDeep", 0);
		phone.tap("btnDeep", 0);
		phone.tap("btnDeep", 0);
		// Stack of main plus three deep is 4; popping 2 leaves main and one deep.
		go("container.popscreenwithcount(2)");
		assertEquals(2, phone.stack.size());
		assertEquals("deep", id());
	}

	@Test
	public void popscreenwithidUnwindsToHomeThenOpensTheNext() throws Exception {
		// The home screen's XML has no screenid: home is the id it was opened with.
		phone("screen/main.xml", screen("", CONTROLS, GO)).start();
		phone.tap("btnDeep", 0);
		phone.tap("btnDeep", 0);
		// From main, deep, deep this unwinds to main and then opens second: two screens.
		go("container.popscreenwithid('main', 'second')");
		assertEquals(2, phone.stack.size());
		assertEquals("second", id());
		// Back from second leaves main alone.
		phone.back();
		// on the home screen itself, the next screen opens at once
		go("container.popscreenwithid('main', 'deep')");
		// With main on top, nothing is unwound and deep opens straight away.
		assertEquals(2, phone.stack.size());
		assertEquals("deep", id());
	}

	@Test
	public void exitappClosesEveryScreenAndClearsSharedData() throws Exception {
		phone().start();
		phone.tap("btnDeep", 0);
		phone.tap("btnDeep", 0);
		// Closes all three screens and removes APP_NAME from the shared data.
		go("container.exitapp()");
		assertNull(phone.top());
		assertNull(MGen.mSharedDatas.get("APP_NAME"));
	}

	@Test
	public void exitAppEndsTheProcess() throws Exception {
		phone().start();
		phone.tap("btnDeep", 0);
		go("viewer.exitApp()");
		// Unlike exitapp, exitApp also kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(phone.top());
	}

	@Test
	public void backClosesTheScreenAndOnTheLastEndsTheProcess() throws Exception {
		phone().start();
		phone.tap("btnDeep", 0);
		phone.back();
		assertEquals("main", id());
		// Back from deep only closes it; back on the last screen ends the process.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		phone.back();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(phone.top());
	}

	@Test
	public void gotourlAndCallappHandTheIntentOut() throws Exception {
		phone();
		// Registers com.example.other with a launcher activity, so isappexist and callapp find it,
		// while com.example.none stays absent.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		ComponentName launcher = new ComponentName("com.example.other", "com.example.other.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(phone.app.getPackageManager()).installPackage(other);
		shadowOf(phone.app.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(phone.app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		phone.start();
		go("container.gotourl('http://127.0.0.1/help'); lblInfo.settext(container.isappexist('com.example.other') + ' '"
			+ " + container.isappexist('com.example.none')); container.callapp('com.example.none', ''); container.callapp('com.example.other', '')");
		assertEquals("true false", phone.text("lblInfo"));
		// Two intents leave: gotourl's view and the launch of com.example.other; callapp for the
		// absent app sends none. Their order isn't fixed, so the view intent is picked as the one
		// without a component.
		assertEquals(2, phone.outside.size());
		Intent view = phone.outside.get(0).getComponent() == null ? phone.outside.get(0) : phone.outside.get(1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/help"), view.getData());
		assertTrue(launcher.equals(phone.outside.get(0).getComponent()) || launcher.equals(phone.outside.get(1).getComponent()));
	}

	@Test
	public void gotourlpostOnlySaysItIsInPreparation() throws Exception {
		phone().start();
		go("container.gotourlpost('http://127.0.0.1/post', '', 'a=1', true, '10', 'failed')");
		// gotourlpost only shows this toast and starts nothing.
		assertEquals("준비중입니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.outside.isEmpty());
	}

	@Test
	public void getcurrscreencountCountsTheOpenScreens() throws Exception {
		phone().start();
		phone.tap("btnDeep", 0);
		phone.tap("btnDeep", 0);
		go("lblInfo.settext('' + container.getcurrscreencount())");
		// main plus two deep screens gives "3".
		assertEquals("3", phone.text("lblInfo"));
	}

	@Test
	public void alertAndToastShowTheMessage() throws Exception {
		phone().start();
		go("viewer.toast('Short')");
		// A toast with no length argument is short.
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		go("viewer.alert('Hello'); viewer.toast('Short'); viewer.toast('Long', 1)");
		assertEquals("Hello", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
		// One toast from the first go plus two from the second; the alert is a dialog and isn't
		// counted.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void addcontrolAddsAScriptableControlAndRemovecontrolTakesItAway() throws Exception {
		phone().start();
		// addcontrol returns true, and btnNew can be scripted within the same eval.
		go("lblInfo.settext(String(viewer.addcontrol('button', 'btnNew', 0, 100, 100, 30, ''))); btnNew.settext('New')");
		assertEquals("New", phone.text("btnNew"));
		assertEquals("true", phone.text("lblInfo"));
		go("lblInfo.settext(String(viewer.removecontrol('btnNew')))");
		assertFalse(phone.screen().contains("btnNew"));
		assertEquals("true", phone.text("lblInfo"));
		// Removing a control that is already gone returns false.
		go("lblInfo.settext(String(viewer.removecontrol('btnNew')))");
		assertEquals("false", phone.text("lblInfo"));
	}

	@Test
	public void headersGoWithTheBypassCallAndTheReplysAreRead() throws Exception {
		// Adds a transaction block after the viewer, declaring trHdr with one input and one output
		// telegram.
		phone("screen/main.xml", MAIN.replace("</viewer>", "</viewer><transaction><tran name=\"trHdr\" serveraddr=\"@HTTP@/svc/\" serviceid=\"BYPASS01\">"
			+ "<in><telegram name=\"bypassin\"><column name=\"data\"/></telegram></in>"
			+ "<out><telegram name=\"bypassout\"><column name=\"bypasscol\"/></telegram></out></tran></transaction>")).start();
		go("viewer.setheader('X-Kept', 'k'); viewer.setheader('X-Gone', 'g'); viewer.removeheader('X-Gone');"
			+ " trHdr.setdatabyname(0, 'bypassin', 0, 'data', 'hi'); viewer.callServiceByPost(trHdr, 'trHdr');"
			+ " container.setshareddata('R', viewer.getheader('Content-Type') + ' ' + trHdr.getdatabyname(1, 'bypassout', 0, 'bypasscol').trim())");
		// The reply echoes the method, the service id, the sent data and only X-Kept, because
		// X-Gone was removed before the call.
		assertEquals("text/xml; charset=UTF-8 <res method=\"POST\" id=\"BYPASS01\">hi<header name=\"X-Kept\">k</header></res>", MGen.mSharedDatas.get("R"));
		// MAIN's done handler writes the transaction name and the codes it gets after the call.
		assertEquals("trHdr 1 0000 ", phone.text("lblInfo"));
	}

	@Test
	public void callserviceOfAnUnknownTranReportsTheDummyCode() throws Exception {
		phone().start();
		go("viewer.callservice('trNone', 0)");
		// An unknown transaction still reaches on_servicecomplete, which reports these values.
		assertEquals("trNone 0 8088 dummy", phone.text("lblInfo"));
	}

	@Test
	public void otherViewerMethodsAnswerFromScript() throws Exception {
		phone().start();
		// The function added by addJsCodeString can be called later in the same eval.
		go("viewer.addJsCodeString('function added() { return \"added\"; }'); viewer.showProgress(); viewer.hideProgress();"
			+ " lblInfo.settext([viewer.getMgenViewerId(), viewer.getactivescreen() == viewer, viewer.checkScreenJsVersion('main', '.xml'),"
			+ " viewer.getNetworkOperatorName(), added()].join(' '))");
		// The double space is where the network operator name goes, and viewer equals the active
		// screen.
		assertEquals("main true 0  added", phone.text("lblInfo"));
	}
}
