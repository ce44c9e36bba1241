/*
 * Robolectric tests of the start path, sharing one phone field that is closed after each test. The
 * first test starts the app on a site whose screen version list names two screens. It checks that
 * the list reaches the SCREEN_VERSION table and that checkScreenJsVersion answers 0, 1 or 2
 * depending on what the SCREEN table holds. The second test reads text through FileHandler, once
 * from a local file and once from the phone's HTTP server.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;

import com.valsadex.framework.android.io.FileHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen version list and FileHandler, on the start path. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/**
	 * Each test gets a fresh folder, so site files and written files never carry over between
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Phone phone;

	@After
	public void close() {
		// Runs after every test, so the phone is closed even when an assertion fails.
		phone.close();
	}

	@Test
	public void versionListReachesScreenVersionAndCheckScreenJsVersionAnswersThreeWays() throws Exception {
		phone = new Phone(Phone.site(tmp.newFolder(), "screen/mgenscreenversion.xml",
			"<mgenscreenversion><screen id=\"main\" version=\"1.0\"/><screen id=\"second\" version=\"2.0\"/></mgenscreenversion>")).start();
		ScreenActivity a = (ScreenActivity) phone.top();
		a.dbmanager.dbopen("");
		assertEquals("2.0", a.dbmanager.getstring("SELECT SCREEN_VERSION FROM SCREEN_VERSION WHERE SCREEN_ID = 'second'"));
		// With no SCREEN rows yet, the screen "main" answers 0.
		assertEquals(0, a.checkScreenJsVersion("main", ".xml"));
		a.dbmanager.dbopen("");
		a.dbmanager.executeupdate("INSERT INTO SCREEN (SCREEN_ID, EXTENSION, VERSION) VALUES ('main.xml', 'xml', '1.0')");
		a.dbmanager.executeupdate("INSERT INTO SCREEN (SCREEN_ID, EXTENSION, VERSION) VALUES ('second.xml', 'xml', '1.5')");
		// Traced: main.xml is stored at 1.0 and the list says 1.0, giving 1; second.xml is stored
		// at 1.5 but the list says 2.0, giving 2.
		assertEquals(1, a.checkScreenJsVersion("main", ".xml"));
		assertEquals(2, a.checkScreenJsVersion("second", ".xml"));
	}

	@Test
	public void fileHandlerReadsAFileAndALoopbackUrl() throws Exception {
		phone = new Phone(Phone.site(tmp.newFolder(), "screen/note.txt", "안녕 @HOST@"));
		File file = tmp.newFile("note.txt");
		Files.write(file.toPath(), "안녕\n하세요".getBytes("UTF-8"));
		assertEquals("안녕\n하세요", FileHandler.create().readStringFromFileOrUrl(file.getPath()));
		assertEquals("안녕 127.0.0.1", FileHandler.create().readStringFromFileOrUrl("http://127.0.0.1:" + phone.server.httpPort() + "/screen/note.txt"));
	}
}
