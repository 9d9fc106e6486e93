/*
 * Tests the header shared by screens: its share button, and the analytics name each screen logs
 * when opened. openFromDrawer fires a drawer menu item by id and then settles, so each call leaves
 * that screen on top.
 */
package com.evlator.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseFragmentTest extends AppTest {

	private static void openFromDrawer(AppContainer app, int item) {
		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(item, 0);
		settle();
	}

	@Test
	public void headerShareButtonSharesTheApp() {
		AppContainer app = startApp();
		openFromDrawer(app, R.id.nav_aboutus);
		top().getView().findViewById(R.id.imgbtn_emergency).performClick();

		// The share button starts a chooser titled "Share via" that wraps an ACTION_SEND
		// plain-text intent. The intent carries a subject and a store link built from the package
		// name.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Troll Share App", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Try Troll Share App: market://details?id=com.evlator.musicbrowser",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void eachHeaderScreenReportsItsName() {
		AppContainer app = startRegisteredApp();
		// The floating button opens the add form, which is why AddTrollsFragment is the first name
		// logged.
		app.findViewById(R.id.fab).performClick();
		settle();
		openFromDrawer(app, R.id.nav_aboutus);
		openFromDrawer(app, R.id.nav_feedback);
		openFromDrawer(app, R.id.nav_contactus);
		top().getView().findViewById(R.id.iv_web).performClick();
		settle();

		List<String> reported = new ArrayList<>();
		// Collects messages logged under the "FirebaseAnalytics" tag in order. The expected list
		// fixes both the names and their order, ending with Browser_Fragment opened from the
		// Contact Us website icon.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
			reported.add(item.msg);
		assertEquals(Arrays.asList("select_content AddTrollsFragment", "select_content AboutusFragment",
				"select_content FeedbackFragment", "select_content ContactUsFragment", "select_content Browser_Fragment"),
				reported);
	}
}
