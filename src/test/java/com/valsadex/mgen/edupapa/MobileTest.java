/*
 * Runs script calls on the mobile object through a real started screen and checks what leaves the
 * app and what comes back. start() builds a main screen whose go() runs when btnGo is tapped.
 * Results come back through took, smsin or a callback, each writing into lblOut with show().
 * Anything sent outside is read from phone.outside, the server log, toasts or dialogs. Answers
 * from outside are fed in through the Phone helper's album, photo, location, sms, contact and
 * dialog calls. js() evaluates code straight in the screen's script engine and fails the test if
 * the script throws.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mobile object and an incoming SMS, from the app's start through a screen's script:
 * what leaves the app as an intent or a request, what comes back (pictures, fixes, SMS, tokens) and
 * the rules under them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Pictures.class)
public class MobileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Phone phone;

	@After
	public void close() {
		// start() can throw before phone is assigned, so teardown must allow a null phone.
		if (phone != null) {
			phone.close();
		}
	}

	/** Starts on a main screen with lblOut and btnGo (calls go()); show(s) appends s and ";" to lblOut. */
	private void start(String script, String... more) throws IOException {
		// Files are path/content pairs. The main screen is the first pair and the extra arguments
		// follow, either more screens or pages the local server answers with.
		String[] files = new String[more.length + 2];
		files[0] = "screen/main.xml";
		// took prints width x height, then a[1] to a[3], then whether a[4] is positive. The
		// picture tests show these are a 14-digit timestamp, latitude, longitude and a count.
		files[1] = "<mgen><viewer screenid=\"main\" on_take_image=\"took\" on_smsreceived=\"smsin\">"
			+ "<mglabel name=\"lblOut\" x=\"0\" y=\"0\" width=\"300\" height=\"30\" text=\"\"/>"
			+ "<mgbutton name=\"btnGo\" x=\"0\" y=\"40\" width=\"100\" height=\"30\" text=\"Go\" on_touchup=\"go\"/></viewer>"
			+ "<scriptsource><![CDATA[function show(s) { lblOut.settext(lblOut.gettext() + s + ';'); }\n"
			+ "function took(a) { show(a[0].getWidth() + 'x' + a[0].getHeight() + ' ' + a[1] + ' ' + a[2] + ' ' + a[3] + ' ' + (a[4] > 0)); }\n"
			+ "function smsin(body) { show(body); }\n" + script + "]]></scriptsource></mgen>";
		System.arraycopy(more, 0, files, 2, more.length);
		phone = new Phone(Phone.site(tmp.getRoot(), files)).start();
	}

	private String out() {
		return phone.text("lblOut");
	}

	private Intent lastOutside() {
		// Intents are recorded in send order, so this is the most recent one.
		return phone.outside.get(phone.outside.size() - 1);
	}

	/** A 64x48 JPEG with the given EXIF tags (name, value, ...). */
	private File picture(String name, String... tags) throws IOException {
		File f = tmp.newFile(name);
		// ImageIO writes an all-black frame, and ExifInterface then rewrites the file with the
		// tags.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		ExifInterface exif = new ExifInterface(f.getPath());
		// Tags come in name/value pairs, so an odd count would index past the end of the array.
		for (int i = 0; i < tags.length; i += 2) {
			exif.setAttribute(tags[i], tags[i + 1]);
		}
		exif.saveAttributes();
		return f;
	}

	// ---- jobs ----

	@Test
	public void callAndSmsOpenTheDialerAndTheMessagingApp() throws Exception {
		// An empty number still opens the dialer, and several SMS numbers are joined by commas.
		start("function go() { mobile.call('0101234'); mobile.call(''); mobile.sendsms(['0101', '0102'], 'Hi'); mobile.sendsms('0103'); }");
		phone.tap("btnGo", 0);
		assertEquals(4, phone.outside.size());
		// toUri adds an #Intent fragment, which is cut off before comparing.
		assertEquals("tel:0101234", phone.outside.get(0).toUri(0).replaceAll("#.*", ""));
		assertEquals(Intent.ACTION_DIAL, phone.outside.get(1).getAction());
		assertEquals("tel:", phone.outside.get(1).getDataString());
		assertEquals("smsto:0101,0102", phone.outside.get(2).getDataString());
		assertEquals("Hi", phone.outside.get(2).getStringExtra("sms_body"));
		assertEquals("smsto:0103", phone.outside.get(3).getDataString());
		// With no message given, sendsms fills in a fixed body text.
		assertEquals("내용을 입력하십시요", phone.outside.get(3).getStringExtra("sms_body"));
	}

	@Test
	public void emailCarriesItsTitleAndContent() throws Exception {
		start("function go() { mobile.sendemail(['kim@example.com', 'lee@example.com'], 'me@example.com', 'Trip', 'Bring lunch'); show('sent'); }");
		phone.tap("btnGo", 0);
		assertEquals("sent;", out());
		Intent mail = lastOutside();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Only the recipient array goes into the mailto URI; the third argument does not appear in
		// it.
		assertEquals("mailto:kim@example.com,lee@example.com", mail.getDataString());
		assertEquals("Trip", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Bring lunch", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("lee@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[1]);
	}

	@Test
	public void browserMapAndAnotherAppAreStarted() throws Exception {
		start("function go() { mobile.callwebbrowser('www.example.com'); mobile.callwebbrowsr('m.example.com');"
			+ " mobile.callmap('37.5', '127.0', 'Seoul'); mobile.startandroidapp('com.example.notes', 'com.example.notes.Main'); }");
		phone.tap("btnGo", 0);
		assertEquals(4, phone.outside.size());
		assertEquals("http://www.example.com", phone.outside.get(0).getDataString());
		assertEquals("http://m.example.com", phone.outside.get(1).getDataString());
		assertEquals(Intent.ACTION_VIEW, phone.outside.get(1).getAction());
		// The map URI is geo:lat,lon with the label as the q query.
		assertEquals("geo:37.5,127.0?q=Seoul", phone.outside.get(2).getDataString());
		assertEquals("com.example.notes.Main", phone.outside.get(3).getComponent().getClassName());
	}

	@Test
	public void albumPictureComesBackWithItsDateAndPosition() throws Exception {
		start("function go() { mobile.pickalbum(); }");
		phone.tap("btnGo", 0);
		assertEquals("image/*", lastOutside().getType());
		// Latitude 37 + 33/60 + 59.4/3600 = 37.5665 and longitude 126 + 58/60 + 40.8/3600 =
		// 126.978. The EXIF date loses its colons and space to become 14 digits.
		phone.album(picture("trip.jpg", ExifInterface.TAG_DATETIME, "2024:06:06 12:34:56",
			ExifInterface.TAG_GPS_LATITUDE, "37/1,33/1,594/10", ExifInterface.TAG_GPS_LATITUDE_REF, "N",
			ExifInterface.TAG_GPS_LONGITUDE, "126/1,58/1,408/10", ExifInterface.TAG_GPS_LONGITUDE_REF, "E"));
		assertEquals("64x48 20240606123456 37.5665 126.978 true;", out());
		phone.tap("btnGo", 0);
		// A null result stands for a cancelled pick, so no callback runs and lblOut is unchanged.
		phone.album(null);
		assertEquals("a cancelled pick gives nothing", "64x48 20240606123456 37.5665 126.978 true;", out());
	}

	@Test
	public void cameraPictureIsTurnedByItsOrientation() throws Exception {
		start("function go() { mobile.pickcamera(); }");
		phone.tap("btnGo", 0);
		Intent shot = lastOutside();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The camera is told to write to a fixed file in external storage, which is read back when
		// the shot returns.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "hormtemp.jpg").getPath(),
			((android.net.Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 90-degree orientation swaps the size to 48x64. With no GPS tags, latitude and
		// longitude are empty and a[4] is not positive; the regex only requires 14 digits for the
		// time.
		phone.photo(picture("selfie.jpg", ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90)));
		assertTrue(out(), out().matches("48x64 \\d{14}   false;"));
		phone.tap("btnGo", 0);
		phone.photo(null);
		assertTrue("a cancelled shot gives nothing", out().matches("48x64 \\d{14}   false;"));
	}

	@Test
	public void imagesAreSavedAndLoadedInsideExternalStorage() throws Exception {
		// This script's took replaces the one start() defines, because the later function
		// declaration wins.
		start("function go() { mobile.pickalbum(); }\n"
			+ "function took(a) { mobile.saveimage('/edupapa/a.jpg', a[0]); mobile.savetophotoalbum(a[0]); }\n"
			+ "function load(p) { var b = mobile.loadimage(p); show(b == null ? 'none' : b.getWidth() + 'x' + b.getHeight()); }");
		js("mobile.saveimage('/edupapa/a.jpg', null)");
		// Saving a null image fails with a toast instead of throwing.
		assertEquals("저장에 실패하였습니다.", ShadowToast.getTextOfLatestToast());
		phone.tap("btnGo", 0);
		phone.album(picture("a.jpg"));
		// The path argument is resolved under the external storage root.
		File saved = new File(Environment.getExternalStorageDirectory(), "edupapa/a.jpg");
		assertTrue(saved.isFile());
		// savetophotoalbum writes exactly one file into the memmem folder.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "memmem").list().length);
		// A path that climbs out with '..' loads nothing, the same as a missing file, and the
		// missing-file toast is the latest one.
		js("load('/edupapa/a.jpg'); load('/edupapa/none.jpg'); load('/../a.jpg')");
		assertEquals("64x48;none;none;", out());
		assertEquals("파일이 존재하지 않습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationFixesReachTheCallbackUntilStoppedOrTheScreenCloses() throws Exception {
		start("function go() { mobile.startlocationmanager('fix'); }\n"
			+ "function fix(lat, lon) { show(Math.round(lat) + ',' + Math.round(lon)); }",
			"screen/second.xml", "<mgen><viewer screenid=\"second\" on_load=\"go\"></viewer>"
			+ "<scriptsource><![CDATA[function go() { mobile.startlocationmanager('fix'); } function fix(a, b) { }]]></scriptsource></mgen>");
		// Stopping before anything has started is harmless, and the script goes on to show
		// 'stopped'.
		js("mobile.stoplocationmanager(); show('stopped')");
		phone.tap("btnGo", 0);
		phone.location(37.5665, 126.978);
		phone.location(35.1796, 129.0756);
		js("mobile.stoplocationmanager()");
		phone.location(33.4996, 126.5312);
		// The callback gets degrees times one million: 37.5665 becomes 37566500. The fix sent
		// after stopping does not appear.
		assertEquals("stopped;37566500,126978000;35179600,129075600;", out());
		LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
		js("container.loadscreen('second')");
		// The main screen's listener was stopped, so the one listener left belongs to the second
		// screen, which started it on load.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		phone.back();
		assertEquals("a closed screen takes no more fixes", 0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void geocodingAsksItsServiceThroughTheProxy() throws Exception {
		// The extra pairs serve the two service pages from the local server. The geocode answer
		// keeps the text of its numbers, which is why 126.9780 keeps its trailing zero.
		start("function go() { var r = mobile.getgeocode('서울 중구'); show(r[0] + ',' + r[1]); show(mobile.getreversegeocode(37.5665, 126.978)); }",
			"maps/api/geocode/xml", "<GeocodeResponse><result><geometry><location><lat>37.5665</lat><lng>126.9780</lng></location></geometry></result></GeocodeResponse>",
			"local/geo/coord2addr", "<rcode name1=\"서울특별시\" name2=\"중구\" name3=\"태평로1가\"/>");
		phone.tap("btnGo", 0);
		// Reverse geocoding joins name1, name2 and name3 with spaces.
		assertEquals("37.5665,126.9780;서울특별시 중구 태평로1가;", out());
		// The address is sent UTF-8 URL-encoded, with '+' for the space.
		assertTrue(phone.server.log().contains("GET /maps/api/geocode/xml?sensor=false&address=%EC%84%9C%EC%9A%B8+%EC%A4%91%EA%B5%AC 200"));
		assertTrue(phone.server.log().contains("GET /local/geo/coord2addr?apikey=DAUM_LOCAL_DEMO_APIKEY&longitude=126.978&latitude=37.5665"
			+ "&format=simple&output=xml&inputCoordSystem=WGS84 200"));
	}

	@Test
	public void progressShowsAndHides() throws Exception {
		start("function go() { mobile.showprogress(); show('shown'); }");
		// showprogress does not block the script, so show('shown') runs while the dialog is up.
		phone.tap("btnGo", 0);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("데이타 처리중 입니다.", String.valueOf(shadowOf(d).getMessage()));
		// hideprogress dismisses the same dialog instance that showprogress opened.
		js("mobile.hideprogress(); show('hidden')");
		assertTrue(!d.isShowing());
		assertEquals("shown;hidden;", out());
	}

	@Test
	public void soundAndVibration() throws Exception {
		start("function go() { mobile.playsound(); mobile.playvibrate(); }");
		phone.tap("btnGo", 0);
		// playvibrate asks the vibrator for 500 ms.
		assertEquals(500, shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The phone's screen dump ends with one line per device effect, in the order they
		// happened.
		assertTrue(phone.screen().endsWith("  vibrated 500 ms\n  sound tick played\n"));
	}

	@Test
	public void deviceInformationAndPhoneBook() throws Exception {
		start("function go() { show(mobile.getappversion() + ' ' + mobile.getosversion() + ' ' + mobile.getphonemodel());"
			+ " var l = mobile.getphonebooklist(); for (var i = 0; i < l.length; i++) show(l[i][0] + ':' + l[i][1] + ':' + l[i][2]); }");
		phone.contact("Kim", "01011112222");
		phone.contact("Lee", "01033334444");
		phone.tap("btnGo", 0);
		// The app version is 1.0, and the OS version and model come straight from Build.
		assertEquals("1.0 " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.MODEL + ";Kim:01011112222:;Lee:01033334444:;", out());
	}

	@Test
	public void pushRegistersAndRemovesTheTokenAtTheGateway() throws Exception {
		start("function go() { mobile.getdevicetokenasync('token'); }\n"
			+ "function token(t) { show(t == mobile.getdevicetoken() && t.indexOf('APA91-') == 0); }\n"
			+ "function on() { mobile.registerpush(container.getshareddata('SOCKET_HOST'), parseInt(container.getshareddata('PUSH_PORT')), '0101', 'EDU'); }\n"
			+ "function off() { mobile.removepush(container.getshareddata('SOCKET_HOST'), parseInt(container.getshareddata('PUSH_PORT')), '0101', 'EDU'); }",
			"screen/second.xml", "<mgen><viewer screenid=\"second\" on_load=\"on\"></viewer><scriptsource><![CDATA[function on() {"
			+ " mobile.registerpush(container.getshareddata('SOCKET_HOST'), parseInt(container.getshareddata('PUSH_PORT')), '0101', 'EDU'); }]]></scriptsource></mgen>");
		phone.tap("btnGo", 0);
		assertEquals("true;", out());
		js("on()");
		// Each push call's gateway answer is shown as a toast.
		assertEquals("From GCM: device successfully registered!", ShadowToast.getTextOfLatestToast());
		js("off()");
		js("off()");
		// A second removal is answered with code 9003, and that answer is toasted.
		assertEquals("[9003] not registered 0101", ShadowToast.getTextOfLatestToast());
		// Opening the second screen registers again through its on_load, and back returns to main,
		// where off and on run again.
		js("container.loadscreen('second')");
		phone.back();
		js("off()");
		js("on()");
		List<String> push = new ArrayList<>();
		for (String line : phone.server.log()) {
			if (line.startsWith("PUSH ")) {
				// Generated tokens differ on each run, so they are replaced with ID before
				// comparing the log.
				push.add(line.replaceAll("APA91-\\w+", "ID"));
			}
		}
		assertEquals(java.util.Arrays.asList("PUSH REGISTER 0101 EDU G ID -> 0000|registered 0101",
			"PUSH UNREGISTER 0101 EDU -> 0000|unregistered 0101", "PUSH UNREGISTER 0101 EDU -> 9003|not registered 0101",
			"PUSH REGISTER 0101 EDU G ID -> 0000|registered 0101", "PUSH UNREGISTER 0101 EDU -> 0000|unregistered 0101",
			"PUSH REGISTER 0101 EDU G ID -> 0000|registered 0101"), push);
	}

	@Test
	public void pushRegistersAgainAfterARemovalAndEachTokenRequestIsAnsweredOnce() throws Exception {
		// The token is requested once on each tap.
		start("function go() { mobile.getdevicetokenasync('token'); }\n"
			+ "function token(t) { show(t.indexOf('APA91-') == 0); }\n"
			+ "function on() { mobile.registerpush(container.getshareddata('SOCKET_HOST'), parseInt(container.getshareddata('PUSH_PORT')), '0101', 'EDU'); }\n"
			+ "function off() { mobile.removepush(container.getshareddata('SOCKET_HOST'), parseInt(container.getshareddata('PUSH_PORT')), '0101', 'EDU'); }");
		phone.tap("btnGo", 0);
		js("on()");
		js("off()");
		phone.tap("btnGo", 0);
		js("on()");
		// Two taps give exactly two callbacks, so each request is answered once.
		assertEquals("true;true;", out());
		assertEquals("From GCM: device successfully registered!", ShadowToast.getTextOfLatestToast());
		List<String> push = new ArrayList<>();
		for (String line : phone.server.log()) {
			if (line.startsWith("PUSH ")) {
				push.add(line.replaceAll("APA91-\\w+", "ID"));
			}
		}
		// Registering again after a removal reaches the gateway instead of being skipped.
		assertEquals(java.util.Arrays.asList("PUSH REGISTER 0101 EDU G ID -> 0000|registered 0101",
			"PUSH UNREGISTER 0101 EDU -> 0000|unregistered 0101", "PUSH REGISTER 0101 EDU G ID -> 0000|registered 0101"), push);
	}

	@Test
	public void sharingGoesToFacebooksStandInAndToKakaoTalk() throws Exception {
		start("function go() { mobile.facebooklink('123', 'Trip', ''); show(mobile.kakaolink('EduPapa', 'Trip', 'http://e.example/t', 'market://details?id=com.kakao.talk', 'edupapa://t')); }");
		phone.tap("btnGo", 0);
		// Before the messaging package is installed, kakaolink returns false and opens its market
		// link instead.
		assertEquals("market://details?id=com.kakao.talk", lastOutside().getDataString());
		phone.install("com.kakao.talk");
		phone.tap("btnGo", 0);
		assertEquals("false;true;", out());
		// Two taps give two intents, both from kakaolink, so facebooklink records none here.
		assertEquals(2, phone.outside.size());
		// Once installed, the link carries msg, url, appid, appver and appname as query
		// parameters, without encoding the url value.
		assertEquals("kakaolink://sendurl?msg=Trip&url=http://e.example/t&appid=com.valsadex.edupapa&appver=1.0&appname=EduPapa",
			lastOutside().getDataString());
	}

	@Test
	public void incomingSmsReachesOnSmsReceived() throws Exception {
		start("function go() { }");
		phone.sms("01055556666", "인증번호 123456");
		phone.sms("+821077778888", "See you");
		// Both messages reach on_smsreceived in arrival order, including one from an international
		// number.
		assertEquals("인증번호 123456;See you;", out());
		// Handling the SMS leaves no service running.
		assertTrue(phone.services.isEmpty());
	}

	// ---- rules ----

	@Test
	public void messageBoxAnswersEachButtonOfEachType() throws Exception {
		start("function go() { }\nfunction ask(type) { mobile.messagebox('Sure?', 'Q', type, 'answer'); }\n"
			+ "function answer(r) { show(r); }");
		// Button labels are indexed by type; index 0 is unused.
		String[][] buttons = {{}, {"Abort", "Retry", "Ignore"}, {"확인"}, {"확인", "취소"}, {"Retry", "Cancel"}, {"확인", "취소"}, {"Yes", "No", "Cancel"}};
		for (int type = 1; type <= 6; type++) {
			for (String b : buttons[type]) {
				js("ask(" + type + ")");
				phone.dialog(b);
			}
		}
		// The codes map Ok to 1, Cancel to 2, Abort to 3, Retry to 4, Ignore to 5, Yes to 6 and No
		// to 7. Type 5 gives 6 and 7 for its two buttons.
		assertEquals("3;4;5;1;1;2;4;2;6;7;6;7;2;", out());
		js("mobile.messageboxex('Delete?', 'Q', 3, 'answer', ['Delete', 'Keep'])");
		phone.dialog("Keep");
		// With custom labels on type 3, the second button answers 2, the same as its cancel
		// button.
		assertEquals("3;4;5;1;1;2;4;2;6;7;6;7;2;2;", out());
	}

	@Test
	public void weekdayGivesSundayToSaturdayOfTheWeek() throws Exception {
		start("function go() { }\nfunction week(d) { show(mobile.getweekday(d).join(',')); }");
		js("week('20240606'); week('20240602'); week('20241231')");
		// Each call gives Sunday to Saturday of the week holding the date. A Sunday input starts
		// its own week, and a week spanning the year's end rolls into the next year.
		assertEquals("20240602,20240603,20240604,20240605,20240606,20240607,20240608;"
			+ "20240602,20240603,20240604,20240605,20240606,20240607,20240608;"
			+ "20241229,20241230,20241231,20250101,20250102,20250103,20250104;", out());
	}

	private void js(String code) {
		// eval hands back a thrown script error as its result rather than throwing, so it is
		// rethrown here together with the code that failed.
		Object r = ((ScreenActivity) phone.top())._jsSelf.eval(code);
		if (r instanceof Throwable) {
			throw new AssertionError(code, (Throwable) r);
		}
		// Lets anything the script posted to the UI thread finish before the test checks results.
		phone.settle();
	}
}
