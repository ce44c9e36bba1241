/*
 * Starts the app through Phone over a site built in the rule's temporary folder and checks which
 * screen it lands on. The first test shows that a screen's on_load and on_activate scripts both
 * run after start. The other two call loadscreen on the top ScreenActivity and then settle. A
 * screen the site lacks shows a toast and leaves main as the only screen. With ROOT_URL cleared,
 * the env comes back and main is on top again. Each test assigns phone, and close() releases it.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsadex.mgen.MGen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app starts from its launcher on the stand-in server and opens the start screen the env names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Phone phone;

	@After
	public void close() {
		phone.close();
	}

	@Test
	public void launcherLoadsEnvAndBuildsTheStartScreen() throws Exception {
		// lblA's expected text needs both g_hello and the APP_NAME shared data, and neither is
		// defined in this screen file, so the assertion fails if either was missing when on_load
		// ran.
		phone = new Phone(Phone.site(tmp.getRoot(), "screen/main.xml",
			"<mgen><viewer screenid=\"main\" on_load=\"loaded\" on_activate=\"activated\">"
			+ "<mglabel name=\"lblA\" x=\"0\" y=\"0\" width=\"100\" height=\"30\" text=\"\"/>"
			+ "<mglabel name=\"lblB\" x=\"0\" y=\"40\" width=\"100\" height=\"30\" text=\"\"/></viewer>"
			+ "<scriptsource><![CDATA[function loaded() { lblA.settext(g_hello(container.getshareddata('APP_NAME'))); }\n"
			+ "function activated() { lblB.settext('active'); }]]></scriptsource></mgen>")).start();
		assertTrue(phone.top() instanceof ScreenActivity);
		assertEquals("Hello EduPapa", phone.text("lblA"));
		assertEquals("active", phone.text("lblB"));
		assertTrue(phone.server.log().contains("GET /screen/mgenscreenversion.xml 200"));
	}

	@Test
	public void aScreenTheServerLacksClosesWithTheCodesMessage() throws Exception {
		phone = new Phone(Phone.site(tmp.getRoot())).start();
		phone.type("txtName", "Kim");
		((ScreenActivity) phone.top()).loadscreen("nosuch");
		phone.settle();
		assertEquals("잠시후 다시 시도하여 주십시요.", ShadowToast.getTextOfLatestToast());
		// A stack size of one shows that the failed load opened no second screen and left main in
		// place.
		assertEquals(1, phone.stack.size());
		assertEquals("main", ((ScreenActivity) phone.top()).getMgenViewerId());
	}

	@Test
	public void aScreenOpenedWithoutTheEnvStartsTheLauncherAgain() throws Exception {
		phone = new Phone(Phone.site(tmp.getRoot())).start();
		MGen.setEnv(MGen.ROOT_URL, null);
		((ScreenActivity) phone.top()).loadscreen("second");
		phone.settle();
		assertTrue(phone.outside.isEmpty());
		assertTrue(MGen.getEnv(MGen.ROOT_URL) != null);
		assertEquals("main", ((ScreenActivity) phone.top()).getMgenViewerId());
	}
}
