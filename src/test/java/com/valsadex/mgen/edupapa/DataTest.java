/*
 * Tests the data calls that screen scripts reach. Most tests go through tapGo: it starts the app
 * on a one-button screen, runs a script body that pushes values into an array r, and reads back
 * the values joined with '|' from a label. The other tests build MGenDataset, Container,
 * DbManagerImpl or CDomparser directly on the Robolectric application context and check the same
 * rules without a screen. The phone is created only by tapGo and is closed after each test.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valsadex.mgen.control.CDomparser;
import com.valsadex.mgen.control.Container;
import com.valsadex.mgen.control.DbManagerImpl;
import com.valsadex.mgen.jsinterface.MGenDataset;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Node;

/** Container's data calls, datasets, dbmanager, domparser, commonutil and userobject, run from screen scripts. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Phone phone;
	/**
	 * The application context on which the directly built objects work, so their files and
	 * databases land in the app's own folders.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A dataset in text form: a byte-order mark, a comment line giving the description "Users",
	 * then one line of columns written as ID:"description":length:"values split by newlines". That
	 * gives two columns (lengths 10 and 20) and two rows, kim/Kim and lee/Lee.
	 */
	private static final String USERS = "\uFEFF#xdataset_comment=\"Users\"\n"
		+ "USER_ID:\"User id\":10:\"kim\nlee\";USER_NM:\"Name\":20:\"Kim\nLee\"\n";

	@After
	public void close() {
		// Tests that build objects directly never create a phone, so it can still be null here.
		if (phone != null) {
			phone.close();
		}
	}

	/** Starts the app on a screen whose button runs the script lines (pushing results to r), taps it and returns the label. */
	private String tapGo(String body) throws Exception {
		// The site is built in the folder root and holds users.txt under xdataset plus a screen
		// whose script defines go(). r.map(String) turns null into "null" and undefined into
		// "undefined", so the label shows every value. Each test calls this at most once.
		phone = new Phone(Phone.site(tmp.getRoot(), "xdataset/users.txt", USERS, "screen/main.xml",
			"<mgen><viewer screenid=\"main\"><mglabel name=\"lblOut\" x=\"0\" y=\"0\" width=\"300\" height=\"30\" text=\"\"/>"
			+ "<mgbutton name=\"btnGo\" x=\"0\" y=\"40\" width=\"100\" height=\"30\" text=\"Go\" on_touchup=\"go\"/></viewer>"
			+ "<scriptsource><![CDATA[function go() { var r = [];\n" + body + "\nlblOut.settext(r.map(String).join('|')); }]]></scriptsource></mgen>")).start();
		phone.tap("btnGo", 0);
		return phone.text("lblOut");
	}

	@Test
	public void containerXdatasetCallsServeTheServersDatasetFile() throws Exception {
		// Traced: users loads (true) and nosuch does not (false). users has 2 rows and 2 columns,
		// and row 1 USER_NM is Lee. Writing row 2, one past the end, appends a row (true), while
		// row 9 is refused (false). That leaves 3 rows. Reading from the unloaded set gives null,
		// and initallxdataset reloads users to 2 rows.
		assertEquals("true|false|2|2|Lee|true|false|3|null|2", tapGo(
			"r.push(container.initxdataset('users'), container.initxdataset('nosuch'));\n"
			+ "r.push(container.getxdatasetrowcount('users'), container.getxdatasetcolumncount('users'), container.getxdatasetdata('users', 'USER_NM', 1));\n"
			+ "r.push(container.setxdatasetdata('users', 'USER_NM', 2, 'Park'), container.setxdatasetdata('users', 'USER_NM', 9, 'X'));\n"
			+ "r.push(container.getxdatasetrowcount('users'), container.getxdatasetdata('nosuch', 'USER_NM', 0));\n"
			+ "container.initallxdataset(); r.push(container.getxdatasetrowcount('users'));"));
		// Proves the dataset was fetched from the server rather than read locally.
		assertTrue(phone.server.log().contains("GET /xdataset/users.txt 200"));
	}

	@Test
	public void globalDatasetObjectMovesAndEditsRows() throws Exception {
		// Traced: mode 2 on row 0 gives "U" while row 1 stays "N", so the pair prints "UN".
		// insertrow(0) moves kim and lee down to rows 1 and 2, and Choi fills row 0. movelast puts
		// the position at 2, row 2 column 1 is Lee, and removing row 7 fails.
		assertEquals("users|Users|true|USER_NM|20|UN|3|2|Choi|Lee|false", tapGo(
			"container.initxdataset('users'); var ds = container.getglobalxdataset('users');\n"
			+ "r.push(ds.getid(), ds.getdescription(), ds.isglobalxdataset(), ds.getcolumnid(1), ds.getcolumnlength(1));\n"
			+ "ds.setrecordmode(0, 2); r.push(ds.getrowoperation(0) + ds.getrowoperation(1));\n"
			+ "ds.insertrow(0); ds.setdatabyname(0, 'USER_NM', 'Choi'); ds.movelast();\n"
			+ "r.push(ds.getrowcount(), ds.getpos(), ds.getdatabyname(0, 'USER_NM'), ds.getdata(2, 1), ds.removerow(7));"));
	}

	@Test
	public void datasetRecordModesAndRowOperations() throws Exception {
		// A quoted description may hold a colon. Column B has only one value, so its row 1 reads
		// as an empty string.
		MGenDataset ds = new MGenDataset(app, new ByteArrayInputStream("A:\"a:b\":5:\"x\ny\";B:\"B\":3:\"1\"".getBytes("UTF-8")));
		assertEquals("a:b", ds.getcolumndesc(0));
		assertEquals(2, ds.getrowcount());
		assertEquals("", ds.getdata(1, 1));
		String ops = "";
		// Modes 1, 2, 3, 4 and 0 give I, U, D, a space and N in turn, which spells "IUD N".
		for (int mode : new int[] {1, 2, 3, 4, 0}) {
			ds.setrecordmode(0, mode);
			ops += ds.getrowoperation(0);
		}
		assertEquals("IUD N", ops);
		// A mode set on a row that does not exist still returns true.
		assertTrue(ds.setrecordmode(7, 1));
		// Only rows 0 and 1 exist, so the third operation adds nothing and the string is "DD".
		ds.setrecordmodeall(3);
		assertEquals("DD", ds.getrowoperation(0) + ds.getrowoperation(1) + ds.getrowoperation(2));
		// Writing the row after the last appends it; further out nothing is written.
		assertTrue(ds.setdata(2, 0, "z"));
		assertEquals("N", ds.getrowoperation(2));
		assertFalse(ds.setdata(5, 0, "w"));
		assertFalse(ds.setdatabyname(5, "A", "w"));
		assertEquals(3, ds.getrowcount());
		// Inserting at index 5 with 3 rows grows the set to 6 rows, padding up to that index.
		assertTrue(ds.insertrow(5));
		assertEquals(6, ds.getrowcount());
		assertTrue(ds.removerow(5));
		assertFalse(ds.removerow(5));
		assertFalse(ds.removerow(-1));
		// Inserting at 0 moves the old row 0 ("x") to row 1 and moves the position to 0.
		assertTrue(ds.insertrow(0));
		assertEquals("x", ds.getdata(1, 0));
		assertEquals(0, ds.getpos());
		ds.movelast();
		// The position is at the last row, 5, so there is no next row.
		assertFalse(ds.movenext());
		assertEquals(5, ds.getpos());
		assertTrue(ds.removerow(5));
		// After the last row is removed there is still no next row to move to.
		assertFalse(ds.movenext());
		ds.movefirst();
		assertFalse(ds.moveprev());
		// Moving to a row past the end is refused.
		assertFalse(ds.moveat(9));
		// Removing column 1 once succeeds; the second attempt fails because only column 0 is left.
		assertTrue(ds.removecolumn(1));
		assertFalse(ds.removecolumn(1));
		assertEquals(1, ds.getcolumncount());
	}

	@Test
	public void containerFilesTextColoursSharedDataAndImages() throws Exception {
		// Traced: the appended text is joined with no separator, giving line1line2. A missing file
		// reads as "" and a path with .. is refused. '가a' is 4 bytes (3 for 가 in UTF-8, 1 for a),
		// so byte 3 of length 1 is "a". indexof 'b' from 2 gives 4, lastindexof 'b' from 3 gives
		// 1, and a miss gives -1. The >>> 0 shift turns the colour into an unsigned number.
		// APP_NAME is already set, and a removed key reads as null. The 80x60 bitmap resized by
		// width ratio to 20 becomes 20x15, and null measures 0x0.
		assertEquals("true|true|true|line1line2||false|true||4|1|-1|4|a|FFFF0000|hi|EduPapa|null|undefined|http://127.0.0.1/img|40x30|20x15|0x0", tapGo(
			"r.push(container.createfolder('memo/2024'), container.filewrite('memo/2024/a.txt', 'line1', 0), container.filewrite('memo/2024/a.txt', 'line2', 1));\n"
			+ "r.push(container.readfile('memo/2024/a.txt'), container.readfile('nothere.txt'), container.filewrite('../x.txt', 'x', 0));\n"
			+ "r.push(container.filedelete('memo/2024/a.txt'), container.readfile('memo/2024/a.txt'));\n"
			+ "var b = container.getbytesfromstring('가a');\n"
			+ "r.push(container.stringindexof('abcabc', 'b', 2), container.stringlastindexof('abcabc', 'b', 3), container.stringindexof('abc', 'z', 0), b.length, container.bytesubstring(b, 3, 1));\n"
			+ "r.push((container.rgb(255, 0, 0) >>> 0).toString(16).toUpperCase());\n"
			+ "container.setshareddata('MEMO', 'hi'); r.push(container.getshareddata('MEMO'), container.getshareddata('APP_NAME'));\n"
			+ "container.removeshareddata('MEMO'); r.push(container.getshareddata('MEMO'), typeof container.getsharedobject('NOOBJ'));\n"
			+ "container.setimageserverbaseurl('http://127.0.0.1/img'); r.push(container.getimageserverbaseurl());\n"
			+ "var bmp = Packages.android.graphics.Bitmap.createBitmap(80, 60, Packages.android.graphics.Bitmap.Config.ARGB_8888);\n"
			+ "function size(m) { var s = container.getimagesize(m); return s[0] + 'x' + s[1]; }\n"
			+ "r.push(size(container.resizeimage(bmp, 40, 30)), size(container.resizeimagewidthratio(bmp, 20)), size(null));"));
	}

	@Test
	public void fileTextKeepsItsLineBreaksWrittenAndAppended() throws Exception {
		// The \\n in the Java string becomes \n inside the script, so real newlines are written
		// and appended, and they read back unchanged.
		assertEquals("true|line one\nline two|true|line one\nline two\nline three", tapGo(
			"r.push(container.filewrite('m.txt', 'line one\\nline two', 0), container.readfile('m.txt'));\n"
			+ "r.push(container.filewrite('m.txt', '\\nline three', 1), container.readfile('m.txt'));"));
	}

	@Test
	public void fileCallsWorkInTheFilesFolderAndRejectPathsLeavingIt() {
		Container c = new Container(app);
		assertTrue(c.createfolder("a/b"));
		assertTrue(new File(app.getFilesDir(), "a/b").isDirectory());
		assertTrue(c.filewrite("a/b/x.txt", "1", 0));
		assertTrue(new File(app.getFilesDir(), "a/b/x.txt").isFile());
		// A write into a folder that does not exist fails, and appending (mode 1) to a file that
		// does not exist fails.
		assertFalse(c.filewrite("y/x.txt", "1", 0));
		assertFalse(c.filewrite("z.txt", "1", 1));
		// Each of these paths resolves outside the files folder, including a/../../x.txt, so it is
		// refused. readfile gives "" for such a path instead of failing.
		assertFalse(c.createfolder("../x"));
		assertFalse(c.filewrite("a/../../x.txt", "1", 0));
		assertFalse(c.filedelete("../files/../x"));
		assertEquals("", c.readfile("../../x"));
		assertTrue(c.filedelete("a/b/x.txt"));
		assertFalse(new File(app.getFilesDir(), "a/b/x.txt").exists());
	}

	@Test
	public void dbmanagerRunsSqlTransactionsAndDeletesItsFile() throws Exception {
		// Traced: the rolled-back third insert is not counted, so there are 2 rows and count(*) is
		// 2. A query on a missing table gives 0 rows. After the file is deleted, reopening makes
		// an empty database, so the count query on the missing table prints as [].
		assertEquals("true|true|2 two|0|2|false|true|[]|true", tapGo(
			"r.push(dbmanager.dbopen('demo.db'), dbmanager.isopen());\n"
			+ "dbmanager.executeupdate('CREATE TABLE memo (id INTEGER, txt TEXT)');\n"
			+ "dbmanager.begintransaction(); dbmanager.executeupdate(\"INSERT INTO memo VALUES (1, 'one')\");\n"
			+ "dbmanager.executeupdate(\"INSERT INTO memo VALUES (2, 'two')\"); dbmanager.commit();\n"
			+ "dbmanager.begintransaction(); dbmanager.executeupdate(\"INSERT INTO memo VALUES (3, 'three')\"); dbmanager.rollback();\n"
			+ "var rows = dbmanager.executequery('SELECT id, txt FROM memo ORDER BY id');\n"
			+ "r.push(rows.length + ' ' + rows[1][1], dbmanager.executequery('SELECT * FROM nosuch').length, dbmanager.getstring('SELECT count(*) FROM memo'));\n"
			+ "dbmanager.close(); r.push(dbmanager.isopen(), dbmanager.dbfiledelete('demo.db'));\n"
			+ "dbmanager.dbopen('demo.db'); r.push('[' + dbmanager.getstring('SELECT count(*) FROM memo') + ']'); dbmanager.close();\n"
			+ "r.push(dbmanager.clearresource());"));
	}

	@Test
	public void dbmanagerBeforeAnyOpenAndDbfiledelete() throws Exception {
		DbManagerImpl db = new DbManagerImpl(app);
		assertFalse(db.isopen());
		// A query with nothing open runs on the default database, which is closed again after it.
		assertEquals("0", ((String[]) db.executequery("SELECT count(*) FROM SCREEN")[0])[0]);
		assertFalse(db.isopen());
		// Deleting a database file that was never created returns false.
		assertFalse(db.dbfiledelete("t.db"));
		assertTrue(db.dbopen("t.db"));
		db.executeupdate("CREATE TABLE t (a TEXT)");
		db.close();
		// Closing keeps the file on disk; only dbfiledelete removes it.
		assertTrue(app.getDatabasePath("t.db").exists());
		assertTrue(db.dbfiledelete("t.db"));
		assertFalse(app.getDatabasePath("t.db").exists());
	}

	@Test
	public void domparserWalksNestedNodes() throws Exception {
		// Traced: getrootelement gives the list element under Body, which has two item children.
		// The second item reads Lee with id 2; the first has 1 attribute and no attribute named
		// 'none'. xpath matches the 2 items, while 'none' gives null. In walk, the first item has
		// an element child, so its text Kim is not printed and only note=new is shown. A document
		// without Body fails to load.
		assertEquals("true|list:2|Lee#2|1,null|2,null|list(item(note=new),item=Lee)|false", tapGo(
			"function walk(n) {\n"
			+ "  if (!domparser.isexistchildelementnode(n)) return domparser.getnodename(n) + '=' + domparser.getnodevalue(n);\n"
			+ "  var c = domparser.getchildnodes(n), s = [];\n"
			+ "  for (var i = 0; i < c.length; i++) s.push(walk(c[i]));\n"
			+ "  return domparser.getnodename(n) + '(' + s.join(',') + ')';\n"
			+ "}\n"
			+ "r.push(domparser.loadxml(\"<res><Body><list><item id='1'>Kim<note>new</note></item><item id='2'>Lee</item></list></Body></res>\"));\n"
			+ "var root = domparser.getrootelement(), items = domparser.getchildnodes(root);\n"
			+ "r.push(domparser.getnodename(root) + ':' + items.length);\n"
			+ "r.push(domparser.getnodevalue(items[1]) + '#' + domparser.getnodevalue(domparser.getnodeattributeforname(items[1], 'id')));\n"
			+ "r.push(domparser.getnodeattributescount(items[0]) + ',' + domparser.getnodeattributeforname(items[0], 'none'));\n"
			+ "r.push(domparser.getxpath('res/list/item').length + ',' + domparser.getxpath('list/none'), walk(root));\n"
			+ "r.push(domparser.loadxml('<res>no body</res>'));"));
	}

	@Test
	public void domparserRulesOnNestedNodes() {
		CDomparser p = new CDomparser(app);
		// The whitespace text between elements is not counted, so a has exactly two children, both
		// b elements.
		assertTrue(p.loadxml("<r><Body>\n<a x=\"1\">\n <b>\n  <c>deep</c>\n </b>\n <b/>\n</a></Body></r>"));
		Node a = (Node) p.getrootelement();
		Object[] bs = p.getchildnodes(a);
		assertEquals(2, bs.length);
		assertEquals(2, p.getnodechildcount(a));
		assertTrue(p.isexistchildelementnode((Node) bs[0]));
		// A node with an element child has a null value.
		assertNull(p.getnodevalue((Node) bs[0]));
		Node c = (Node) p.getchildnodes((Node) bs[0])[0];
		assertEquals("c=deep", p.getnodename(c) + "=" + p.getnodevalue(c));
		assertFalse(p.isexistchildelementnode(c));
		// The empty <b/> has no element child.
		assertFalse(p.isexistchildelementnode((Node) bs[1]));
		assertEquals("1", ((Node) p.getnodeattributeforname(a, "x")).getNodeValue());
		assertNull(p.getnodeattributeforname(a, "y"));
		// Only the last path segment counts, anywhere in the document.
		assertEquals(2, p.getxpath("zz/b").length);
		assertNull(p.getxpath("a/d"));
		// A failed load keeps the document loaded before.
		assertFalse(p.loadxml("<r>no body</r>"));
		// The earlier document is still loaded, so its one c element is found.
		assertEquals(1, p.getxpath("c").length);
	}

	@Test
	public void commonutilTrimsAndUserobjectHoldsTheScreen() throws Exception {
		// userobject.context and the script global viewer are the same object, and it reports the
		// app's package name.
		assertEquals("[kim]|[]|com.valsadex.edupapa|true", tapGo(
			"r.push('[' + commonutil.trim('  kim  ') + ']', '[' + commonutil.trim('') + ']', userobject.context.getPackageName(),\n"
			+ "  userobject.context === viewer);"));
	}
}
