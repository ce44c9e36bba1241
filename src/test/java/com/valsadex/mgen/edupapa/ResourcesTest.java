/*
 * Inflates two layouts through Robolectric's application context and checks that the committed
 * com.valsadex.mgen.R ids find views of the expected widget types. It then looks up the hold
 * animation by name in the package the app runs as, and checks that the id returned equals the one
 * in this package's own R.anim.hold. Two R classes are used here: the shared one for layouts and
 * view ids, and the local one for the animation.
 */
package com.valsadex.mgen.edupapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources answer to the ids that the committed R classes give. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutsInflateByTheirCommittedIds() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		View picker = inflater.inflate(com.valsadex.mgen.R.layout.month_picker, null);
		assertTrue(picker.findViewById(com.valsadex.mgen.R.id.year_input) instanceof EditText);
		assertTrue(picker.findViewById(com.valsadex.mgen.R.id.mdecrement) instanceof Button);
		View drawer = inflater.inflate(com.valsadex.mgen.R.layout.slidingdrawer_layout, null);
		assertTrue(drawer.findViewById(com.valsadex.mgen.R.id.slidingdrawer) instanceof SlidingDrawer);
		// by-name lookups go through the package the app runs as
		assertEquals(R.anim.hold, RuntimeEnvironment.getApplication().getResources()
			.getIdentifier("hold", "anim", RuntimeEnvironment.getApplication().getPackageName()));
	}
}
