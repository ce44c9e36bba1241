/*
 * Drives the app's transaction layer from script. start() builds a main screen from the given
 * trans, the COMMON helpers and the test's script. A tap or js() then runs script, and waitFor()
 * and results() settle the looper until callservice_complete or common_recv has written enough
 * entries into lblRes. The job tests use the site's own server and also check its log. The rule
 * tests point a tran or the socket channel at a Peer, which records each request it reads and
 * writes back a fixed reply, so the exact wire format can be compared. close() releases whatever a
 * test created.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsadex.mgen.activity.MGenBaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Transactions, the socket channel and the image uploads, from the app's start
 * against the stand-in server; then the rules they rest on (request layout, replies, error codes,
 * socket framing) against a loopback peer the test owns.
 */
@RunWith(RobolectricTestRunner.class)
public class TranTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Phone phone;
	private Peer peer;

	/**
	 * phone or peer stays null in tests that never create it, hence the checks. Closing the server
	 * socket makes a pending accept in the peer thread throw, which ends that thread.
	 */
	@After
	public void close() throws IOException {
		if (phone != null) {
			phone.close();
		}
		if (peer != null) {
			peer.ss.close();
		}
	}

	/**
	 * The unit separator control character that ends every cell in the request and reply grids
	 * below.
	 */
	private static final String US = "\u001f";

	/** A tran with in telegram t_in (NAME, GRADE) and out telegram t_out (GRADE, NAME). */
	private static String tran(String name, String addr, String service) {
		// The two telegrams list their columns in opposite orders, NAME then GRADE going in and
		// GRADE then NAME coming out. A reply mapped by column name therefore swaps each pair,
		// which shows in lblRes as |g0,n0.
		return "<tran name=\"" + name + "\" serveraddr=\"" + addr + "\" serviceid=\"" + service + "\">"
			+ "<in><telegram name=\"t_in\"><column name=\"NAME\"/><column name=\"GRADE\"/></telegram></in>"
			+ "<out><telegram name=\"t_out\"><column name=\"GRADE\"/><column name=\"NAME\"/></telegram></out></tran>";
	}

	/** Starts the app on a main screen with lblRes, btnGo (calls go()), the given trans and script. */
	private void start(String trans, String script, String... more) throws IOException {
		// Slots 0 and 1 hold the main screen's path and XML. The extra arguments follow unchanged
		// as further path and content entries, as the global telegram test passes them.
		String[] files = new String[more.length + 2];
		files[0] = "screen/main.xml";
		// COMMON comes before the test's script, so a script may declare its own
		// callservice_complete and the later declaration replaces COMMON's, as the bypass test
		// does.
		files[1] = "<mgen><viewer screenid=\"main\">"
			+ "<mglabel name=\"lblRes\" x=\"0\" y=\"0\" width=\"300\" height=\"30\" text=\"\"/>"
			+ "<mgbutton name=\"btnGo\" x=\"0\" y=\"40\" width=\"100\" height=\"30\" text=\"Go\" on_touchup=\"go\"/></viewer>"
			+ "<transaction>" + trans + "</transaction><scriptsource><![CDATA[" + COMMON + script + "]]></scriptsource></mgen>";
		System.arraycopy(more, 0, files, 2, more.length);
		phone = new Phone(Phone.site(tmp.getRoot(), files)).start();
	}

	/** Fills t_in with n rows, shows each callback and the out rows after it in lblRes. */
	private static final String COMMON = "function fill(tr, n) { tr.removeallrows(0, 't_in');\n"
		+ "  for (var r = 0; r < n; r++) { tr.setdata(0, 't_in', r, 0, 'n' + r); tr.setdata(0, 't_in', r, 1, 'g' + r); } }\n"
		+ "function rows(tr, t, name) { var s = ''; for (var r = 0; r < tr.getrowcount(t, name); r++)\n"
		+ "  s += '|' + tr.getdata(t, name, r, 0) + ',' + tr.getdata(t, name, r, 1); return s; }\n"
		+ "function show(s) { lblRes.settext(lblRes.gettext() + s + ';'); }\n"
		+ "function outrows(id) { try { return rows(eval(id), 1, 't_out'); } catch (e) { return '-'; } }\n"
		+ "function callservice_complete(id, flag, code, msg) { show(id + ' ' + flag + ' ' + code + ' ' + msg + ' ' + outrows(id)); }\n";

	/**
	 * Evaluates the code in the top activity's script scope, then settles so the UI updates it
	 * posts are applied before the caller reads lblRes.
	 */
	private void js(String code) {
		((MGenBaseActivity) phone.top())._jsSelf.eval(code);
		phone.settle();
	}

	/** Settles until the condition holds (the service threads answer on their own time). */
	private void waitFor(BooleanSupplier done) {
		// Fifteen seconds of wall-clock time. The assertion message carries lblRes, so a timeout
		// shows which callbacks had already arrived.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out; lblRes = " + phone.text("lblRes"), System.currentTimeMillis() < end);
			phone.settle();
		}
	}

	/** Waits for n callbacks in lblRes, then settles once more so that a stray extra one would show. */
	private String results(int n) {
		// show() ends every entry with ';', so after n entries a split with limit -1 gives n+1
		// parts, the last one empty. For example, 'a;b;' splits into a, b and an empty string:
		// length 3, which is greater than 2.
		waitFor(() -> phone.text("lblRes").split(";", -1).length > n);
		// The extra settle gives a duplicate callback time to land, so the caller's exact
		// comparison would catch it.
		phone.settle();
		return phone.text("lblRes");
	}

	// ---- jobs ----

	@Test
	public void callserviceOverHttpAndTcpFillsTheOutTelegramsFromTheReply() throws Exception {
		start(tran("tr_http", "@HTTP@/svc/", "SVC01") + tran("tr_tcp", "@TRAN@", "SVC01"),
			"function go() { fill(tr_http, 2); viewer.callservice('tr_http', 0); }");
		phone.tap("btnGo", 0);
		results(1);
		// The tcp call starts only after the http callback has landed, so the two entries always
		// appear in this order.
		js("fill(tr_tcp, 2); viewer.callservice('tr_tcp', 1)");
		// The stand-in echoes t_in into t_out by column name: GRADE first.
		assertEquals("tr_http 1 0000  |g0,n0|g1,n1;tr_tcp 1 0000  |g0,n0|g1,n1;", results(2));
		// Each log line names its transport, which proves both calls reached the server by
		// different routes.
		assertTrue(phone.server.log().containsAll(List.of("MGENTRAN http SVC01 0000", "MGENTRAN tcp SVC01 0000")));
	}

	@Test
	public void telegramScriptApiInsertsRemovesAndReadsByIndexAndName() throws Exception {
		// Expected trace: row 0 is set (true); row 1 appends (true); row 3 would leave a gap
		// (false). insertrow at 0 gives three rows [new, a0, a1], and removing row 1 leaves [new,
		// a1], so index 1 reads a1 and NAME at 0 reads new. The header round-trips as H1, an
		// unknown telegram counts -1, and removeallrows leaves 0.
		start(tran("tr", "@HTTP@/svc/", "SVC01"), "function go() { var s = [];\n"
			+ "s.push(tr.setdata(0, 't_in', 0, 0, 'a0')); tr.setdatabyname(0, 't_in', 0, 'GRADE', 'g0');\n"
			+ "s.push(tr.setdata(0, 't_in', 1, 0, 'a1')); s.push(tr.setdata(0, 't_in', 3, 0, 'x'));\n"
			+ "tr.insertrow(0, 't_in', 0); tr.setdatabyname(0, 't_in', 0, 'NAME', 'new'); s.push(tr.getrowcount(0, 't_in'));\n"
			+ "s.push(tr.removerow(0, 't_in', 1)); s.push(tr.getdata(0, 't_in', 1, 0)); s.push(tr.getdatabyname(0, 't_in', 0, 'NAME'));\n"
			+ "tr.setuserheader('H1'); s.push(tr.getuserheader()); s.push(tr.getrowcount(0, 'nosuch'));\n"
			+ "s.push(tr.removeallrows(0, 't_in')); s.push(tr.getrowcount(0, 't_in')); show(s.join(' ')); }");
		phone.tap("btnGo", 0);
		assertEquals("true true false 3 true a1 new H1 -1 true 0;", phone.text("lblRes"));
	}

	@Test
	public void aGlobalTelegramCarriesRowsToTheNextScreenAndIsSentFromThere() throws Exception {
		// Telegram g is declared on main before loadscreen. On next, tr_w attaches it on the out
		// side (1) and tr_r on the in side (0), matching the 0/1 use in COMMON. Rows written
		// through tr_w are therefore read through tr_r, shown first, then sent with tr_r's call
		// and echoed into t_out with the columns swapped.
		start("", "function go() { container.addglobaltelegram('g');\n"
			+ "container.addglobaltelegramcolumn('g', 'NAME'); container.addglobaltelegramcolumn('g', 'GRADE');\n"
			+ "container.loadscreen('next'); }",
			"screen/next.xml", "<mgen><viewer screenid=\"next\" on_load=\"load\">"
			+ "<mglabel name=\"lblRes\" x=\"0\" y=\"0\" width=\"300\" height=\"30\" text=\"\"/></viewer><transaction>"
			+ "<tran name=\"tr_w\" serveraddr=\"@HTTP@/svc/\" serviceid=\"SVC01\"><in/><out/></tran>"
			+ "<tran name=\"tr_r\" serveraddr=\"@HTTP@/svc/\" serviceid=\"SVC01\"><in/>"
			+ "<out><telegram name=\"t_out\"><column name=\"GRADE\"/><column name=\"NAME\"/></telegram></out></tran>"
			+ "</transaction><scriptsource><![CDATA[" + COMMON
			+ "function load() { tr_w.addglobaltelegram(1, 'g'); tr_r.addglobaltelegram(0, 'g');\n"
			+ "  tr_w.setdata(1, 'g', 0, 0, 'Kim'); tr_w.setdata(1, 'g', 0, 1, 'A'); tr_w.setdata(1, 'g', 1, 0, 'Lee'); tr_w.setdata(1, 'g', 1, 1, 'B');\n"
			+ "  show(rows(tr_r, 0, 'g')); viewer.callservice('tr_r', 0); }]]></scriptsource></mgen>");
		phone.tap("btnGo", 0);
		assertEquals("next", ((ScreenActivity) phone.top()).getMgenViewerId());
		assertEquals("|Kim,A|Lee,B;tr_r 1 0000  |A,Kim|B,Lee;", results(2));
	}

	@Test
	public void bypassCallsSendTheirMethodBodyAndHeaders() throws Exception {
		// This callback replaces COMMON's and reads bypassout's single cell, which receives the
		// whole reply body.
		start("<tran name=\"tr_b\" serveraddr=\"@HTTP@/svc/\" serviceid=\"BYPASS01\">"
			+ "<in><telegram name=\"bypassin\"><column name=\"data\"/></telegram></in>"
			+ "<out><telegram name=\"bypassout\"><column name=\"bypasscol\"/></telegram></out></tran>",
			"function callservice_complete(id, flag, code, msg) {\n"
			+ "  show(flag + ' ' + code + ' ' + msg + ' ' + tr_b.getdatabyname(1, 'bypassout', 0, 'bypasscol')); }\n"
			+ "function go() { viewer.setheader('X-Token', 'abc'); tr_b.setdata(0, 'bypassin', 0, 0, '<q>kim</q>'); viewer.callServiceByPost(tr_b, 'tr_b'); }");
		phone.tap("btnGo", 0);
		js("viewer.callServiceByPut(tr_b, 'tr_b')");
		js("tr_b.setdata(0, 'bypassin', 0, 0, '?id=kim'); viewer.callServiceByGet(tr_b, 'tr_b')");
		js("viewer.callServiceByDelete(tr_b, 'tr_b')");
		js("show(viewer.getheader('Content-Type')); tr_b.setServiceId('NOSUCH'); viewer.callServiceByGet(tr_b, 'tr_b')");
		// The unreachable port gives flag 0 and code 9999. The out cell still ends with the
		// earlier "not found" text, because the failed call writes nothing into bypassout.
		js("tr_b.setServerAddr('http://127.0.0.1:1/'); viewer.callServiceByPut(tr_b, 'tr_b')");
		// Every echoed body ends with the X-Token header, although setheader ran only once, before
		// the first call.
		String h = "<header name=\"X-Token\">abc</header></res>\r\n;";
		// POST and PUT bodies come back XML-escaped. GET and DELETE send the cell as a query and
		// are echoed without its leading question mark, and DELETE reuses the cell set for GET.
		assertEquals("1 0000  <res method=\"POST\" id=\"BYPASS01\">&lt;q&gt;kim&lt;/q&gt;" + h
			+ "1 0000  <res method=\"PUT\" id=\"BYPASS01\">&lt;q&gt;kim&lt;/q&gt;" + h
			+ "1 0000  <res method=\"GET\" id=\"BYPASS01\">id=kim" + h
			+ "1 0000  <res method=\"DELETE\" id=\"BYPASS01\">id=kim" + h
			+ "text/xml; charset=UTF-8;1 8888 error code = 404 not found\r\n;"
			+ "0 9999 통신중 오류가 발생하였습니다. not found\r\n;", phone.text("lblRes"));
	}

	@Test
	public void socketChannelConnectsSendsReceivesTheEchoAndCloses() throws Exception {
		// The host and port come from the env's shared data, so this test uses the site's socket
		// endpoint rather than a Peer.
		start("", "function common_recv(m) { show('recv ' + m); }\n"
			+ "function go() { show(commmanager.connect(container.getshareddata('SOCKET_HOST'), parseInt(container.getshareddata('SOCKET_PORT'))));\n"
			+ "  show(commmanager.senddata('HELLO 한')); }");
		phone.tap("btnGo", 0);
		waitFor(() -> phone.text("lblRes").contains("recv"));
		// The echo arrives with its 5-digit length kept in front. 14 is the UTF-8 byte count of
		// ECHO:HELLO 한: 11 ASCII bytes plus 3 for the Hangul syllable.
		assertEquals("true;true;recv 00014ECHO:HELLO 한;", phone.text("lblRes"));
		js("commmanager.connectclose(); show(commmanager.isconnect());");
		assertTrue(phone.text("lblRes").endsWith(";false;"));
	}

	@Test
	public void imageUploadsPostMultipartPartsAndTheAsyncOneHandsBackTheReplyLines() throws Exception {
		// The callback strips a trailing colon and digits from each reply line and sorts the
		// lines, so the comparison holds whatever those numbers are and whatever order the lines
		// arrive in.
		start("", "var img = Packages.android.graphics.Bitmap.createBitmap(4, 4, Packages.android.graphics.Bitmap.Config.ARGB_8888);\n"
			+ "function httpimageuploadasync_complete(r, lines, code, msg) { var s = [];\n"
			+ "  for (var i = 0; i < lines.length; i++) s.push(String(lines[i]).replace(/:\\d+$/, '')); s.sort(); show(r + ' ' + code + ' ' + s.join(',')); }\n"
			+ "function go() { show(container.httpimgupload('@HTTP@/upload', img, 'kim'));\n"
			+ "  show(container.httpimguploadasync('@HTTP@/upload', [img, img], 'kim')); }");
		phone.tap("btnGo", 0);
		// Three entries: the sync upload's result, the async call's immediate return, then the
		// async callback.
		assertEquals("true;true;0 0000 OK,mgimage1.png,mgimage2.png,sender;", results(3));
		assertEquals(List.of("POST /upload 200 parts=3", "POST /upload 200 parts=3"),
			phone.server.log().stream().filter(l -> l.contains("/upload")).collect(java.util.stream.Collectors.toList()));
	}

	// ---- rules ----

	@Test
	public void theRequestListsEveryRowAndColumnAndRepliesWithMoreOrFewerRowsFillByPosition() throws Exception {
		// The reply head has status 200, two fixed digit fields, and a 4-digit length of 0013
		// before the 13 characters of "reply message", which becomes the callback's msg.
		String head = "200" + "000000" + "0000" + "0013reply message";
		// Peer reads a 6-digit length before each request. Two replies serve two connections: the
		// first carries three t_out rows, the second one row. Their column names x and y differ
		// from the tran's own names.
		peer = new Peer(6,
			frame6(head + "2" + "0001" + "0005t_out" + "0002" + "0001x0001y" + "000003" + "a0" + US + "b0" + US + "a1" + US + "b1" + US + "a2" + US + "b2" + US),
			frame6(head + "2" + "0001" + "0005t_out" + "0002" + "0001x0001y" + "000001" + "c0" + US + "d0" + US));
		// Each callservice opens its own connection to the peer, which answers it with the next
		// reply in turn.
		start(tran("tr", "127.0.0.1:" + peer.ss.getLocalPort(), "SVC01"),
			"function go() { fill(tr, 2); tr.setdata(1, 't_out', 0, 0, 'o00'); tr.setdata(1, 't_out', 1, 0, 'o10');\n"
			+ "  tr.setdata(1, 't_out', 0, 1, 'o01'); tr.setdata(1, 't_out', 1, 1, 'o11'); viewer.callservice('tr', 1); }");
		// In the first request, t_in appears as its name after the length 0004, then 0002 column
		// names with their lengths, then 000002 rows. The prefilled t_out cells o00, o10, o01, o11
		// follow, going down each column.
		phone.tap("btnGo", 0);
		results(1);
		js("viewer.callservice('tr', 1)");
		// In cells go row by row, out cells column by column; TCP puts the service id into USER_DATA.
		assertEquals("210000005SVC0100000000" + "1" + "0001" + "0004t_in" + "0002" + "0004NAME" + "0005GRADE" + "000002"
			+ "n0" + US + "g0" + US + "n1" + US + "g1" + US
			+ "2" + "0001" + "0005t_out" + "0002" + "0005GRADE" + "0004NAME" + "000002"
			+ "o00" + US + "o10" + US + "o01" + US + "o11" + US, peer.requests.get(0));
		// The reply's column names are skipped: cells go by position. A shorter reply leaves no rows after it.
		assertEquals("tr 1 0000 reply message |a0,b0|a1,b1|a2,b2;tr 1 0000 reply message |c0,d0;", results(2));
	}

	@Test
	public void errorsReachTheScriptOnceWithTheirCodes() throws Exception {
		// tr_down points at the script socket port, whose framing differs from a transaction's, so
		// its call must fail. tranid's name tests that an id lookup still finds a tran by that
		// name.
		start(tran("tr_bad", "@HTTP@/svc/", "NOSUCH") + tran("tr_half", "@HTTP@/svc/", "SVC01")
			+ tran("tr_down", "@HOST@:@SOCKET_PORT@", "SVC01") + tran("tranid", "@HTTP@/svc/", "SVC01"),
			"function go() { fill(tr_bad, 2); viewer.callservice('tr_bad', 0); }");
		phone.tap("btnGo", 0);
		assertEquals("tr_bad 0 9001 unknown service NOSUCH ;", results(1));
		// A cell never set goes out empty, so the server still reads the grid.
		js("lblRes.settext(''); tr_half.setdata(0, 't_in', 0, 0, 'a'); viewer.callservice('tr_half', 0)");
		// Only NAME was set, so GRADE comes back empty and the swapped echo reads |,a.
		assertEquals("tr_half 1 0000  |,a;", results(1));
		// The script socket answers with a 5-digit length, not the 6 digits a transaction reply has.
		js("lblRes.settext(''); fill(tr_down, 1); viewer.callservice('tr_down', 1)");
		assertEquals("tr_down 0 9999 통신중 오류가 발생하였습니다. ;", results(1));
		js("lblRes.settext(''); viewer.callservice('nosuch', 0)");
		// No tran named nosuch exists, so outrows' eval throws and prints '-'. The error still
		// arrives through the same callback, exactly once.
		assertEquals("nosuch 0 8088 dummy -;", results(1));
		// After other calls, a tran named "tranid" is still there.
		js("lblRes.settext(''); fill(tranid, 1); viewer.callservice('tranid', 0)");
		assertEquals("tranid 1 0000  |g0,n0;", results(1));
	}

	@Test
	public void theSocketChannelSplitsFramesByTheirLengthAndClosesOnALengthOfZero() throws Exception {
		// With prefix 0 the peer takes one read as the request. Its single reply holds two frames
		// and then a zero length, which should close the channel.
		peer = new Peer(0, "00005HELLO00004BYE!00000");
		start("", "function common_recv(m) { show(m); }\n"
			+ "function go() { show(commmanager.connect('127.0.0.1', " + peer.ss.getLocalPort() + ")); show(commmanager.senddata('hi')); }");
		phone.tap("btnGo", 0);
		results(4);
		// The close follows the zero-length frame on the client's own time, so the test waits on
		// isconnect rather than on lblRes.
		waitFor(() -> String.valueOf(((MGenBaseActivity) phone.top())._jsSelf.eval("commmanager.isconnect()")).equals("false"));
		assertEquals("true;true;00005HELLO;00004BYE!;", phone.text("lblRes"));
		// The peer's single read got exactly hi, with no length written in front of it.
		assertEquals(List.of("hi"), peer.requests);
	}

	@Test
	public void aSendAfterCloseReconnectsToTheSamePort() throws Exception {
		// Two replies for two connections: one before connectclose and one after the reconnect.
		peer = new Peer(0, "00002OK", "00002OK");
		start("", "function common_recv(m) { show(m); }\n"
			+ "function go() { show(commmanager.connect('127.0.0.1', " + peer.ss.getLocalPort() + ")); show(commmanager.senddata('a')); }");
		phone.tap("btnGo", 0);
		results(3);
		js("commmanager.connectclose()");
		// Not connected: the send reconnects and drops its data.
		js("show(commmanager.senddata('b'))");
		js("show(commmanager.senddata('c'));");
		// The peer accepts its second connection only after the client closes the first. Waiting
		// for two requests therefore shows which send reached the new connection.
		waitFor(() -> peer.requests.size() == 2);
		assertEquals(List.of("a", "c"), peer.requests);
	}

	/**
	 * Prefixes the UTF-8 byte length as six zero-padded digits. For example, "abc" becomes
	 * "000003abc". Counting bytes, not chars, matters once a reply holds non-ASCII text.
	 */
	private static String frame6(String s) {
		return String.format("%06d", s.getBytes(StandardCharsets.UTF_8).length) + s;
	}

	/** A loopback peer: each connection reads one request (after a length of `prefix` digits, else one chunk), gets the next reply and stays until the client closes. */
	private static final class Peer {
		/**
		 * Port 0 picks a free port, which the tests read back through getLocalPort. Binding to
		 * loopback keeps the peer local.
		 */
		final ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		/**
		 * Written by the peer thread and read by the test thread, hence the synchronized wrapper.
		 */
		final List<String> requests = Collections.synchronizedList(new ArrayList<>());

		Peer(int prefix, String... replies) throws IOException {
			// Connections are served one after another, one per reply. The thread ends after the
			// last reply.
			Thread t = new Thread(() -> {
				for (String reply : replies) {
					try (Socket s = ss.accept()) {
						InputStream in = s.getInputStream();
						if (prefix > 0) {
							// The length digits are read as ASCII, then exactly that many bytes
							// are decoded as the request.
							int n = Integer.parseInt(new String(in.readNBytes(prefix), StandardCharsets.US_ASCII));
							requests.add(new String(in.readNBytes(n), StandardCharsets.UTF_8));
						} else {
							byte[] b = new byte[1024];
							// One read of up to 1024 bytes is taken as the whole request.
							requests.add(new String(b, 0, in.read(b), StandardCharsets.UTF_8));
						}
						OutputStream out = s.getOutputStream();
						out.write(reply.getBytes(StandardCharsets.UTF_8));
						out.flush();
						// Keeps the connection open by draining input until the client closes, so
						// the next accept waits until then.
						while (in.read() >= 0) {
							// until the client closes
						}
					} catch (IOException e) {
						// Any I/O failure, including accept failing once close() shuts the server
						// socket, ends the thread.
						return;
					}
				}
			});
			// A daemon thread does not keep the JVM alive if a test leaves it blocked in accept or
			// read.
			t.setDaemon(true);
			t.start();
		}
	}
}
