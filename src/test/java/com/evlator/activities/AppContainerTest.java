/*
 * Checks the main container activity's drawer menu and its back-button handling under Robolectric.
 * The first test flattens the drawer menu into a nested title list, then opens a category from a
 * submenu. The second test makes one back press at a time and follows it through an open drawer, a
 * pushed screen, a web page with history, and finally the exit prompt. Both tests read the
 * fragment that top() returns and the static AppContainer.FragmentStack to see where navigation
 * landed.
 */
package com.evlator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.evlator.AppTest;
import com.evlator.fragments.CategoryFragment;
import com.evlator.fragments.FeedbackFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

public class AppContainerTest extends AppTest {

	/**
	 * Flattens a menu depth-first. It adds each item's title, then that item's submenu as one
	 * bracketed string built by a recursive call, so Funny with children Memes and Comics yields
	 * "Funny, [Memes, Comics]".
	 */
	private static List<String> titles(Menu menu) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
			if (menu.getItem(i).hasSubMenu())
				titles.add(titles(menu.getItem(i).getSubMenu()).toString());
		}
		return titles;
	}

	@Test
	public void drawerHoldsTheScreensAndASubmenuPerCategoryThatOpensIt() {
		AppContainer app = startRegisteredApp();
		Menu menu = ((NavigationView) app.findViewById(R.id.left_drawer)).getMenu();
		assertEquals("[About Us, Contact Us, Feedback, Downloads, Funny, [Memes, Comics], News, [World],"
				+ " Sports, [Cricket, Football]]", titles(menu).toString());

		// Top-level index 6 counts only real menu items (About Us is 0 and Sports is 6), not the
		// bracketed submenu strings in the flattened list. Submenu item 1 is therefore Football.
		MenuItem football = menu.getItem(6).getSubMenu().getItem(1);
		((MenuBuilder) menu).performItemAction(football, 0);
		settle();
		assertTrue(top() instanceof CategoryFragment);
		// Football opens CategoryFragment with CategoryID 3 and pushes it, so the stack holds two
		// entries.
		assertEquals(3, top().getArguments().getInt("CategoryID"));
		assertEquals(2, AppContainer.FragmentStack.size());
	}

	@Test
	public void backClosesTheDrawerThenGoesBackInTheBrowserThenPopsThenAsksToExit() {
		AppContainer app = startRegisteredApp();
		DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START);
		slideDrawer(app);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// With the drawer open, the first back press only closes it, and the category screen
		// underneath stays on top.
		app.onBackPressed();
		slideDrawer(app);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertTrue(top() instanceof CategoryFragment);

		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.nav_feedback, 0);
		settle();
		assertTrue(top() instanceof FeedbackFragment);
		// Back from a screen pushed from the drawer pops it and returns to the category screen.
		app.onBackPressed();
		settle();
		assertTrue(top() instanceof CategoryFragment);

		ArrayList<View> tiles = new ArrayList<>();
		app.getWindow().getDecorView().findViewsWithText(tiles, "Meme Board", View.FIND_VIEWS_WITH_TEXT);
		((View) tiles.get(0).getParent()).performClick();
		settle();
		WebBrowser_Fragment browser = (WebBrowser_Fragment) top();
		ShadowWebView page = shadowOf((WebView) browser.getView().findViewById(R.id.Bwebview));
		// Two history entries let the WebView go back. The next back press must call goBack
		// exactly once and leave the browser on top, and the back press after it pops the browser.
		page.pushEntryToHistory("https://www.example.com/memes");
		page.pushEntryToHistory("https://www.example.com/memes/today");
		app.onBackPressed();
		settle();
		assertTrue(top() instanceof WebBrowser_Fragment);
		assertEquals(1, page.getGoBackInvocations());
		app.onBackPressed();
		settle();
		assertTrue(top() instanceof CategoryFragment);

		// With only the root screen left, back shows an exit dialog whose positive button reads
		// Cancel and negative reads Exit. Pressing Cancel dismisses it and leaves one entry on the
		// stack.
		app.onBackPressed();
		settle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Exit", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(exit.isShowing());
		assertEquals(1, AppContainer.FragmentStack.size());
	}
}
