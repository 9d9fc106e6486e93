/*
 * Drives the category screen of a started app through Robolectric and checks the category rows and
 * their tiles, the header search, footer and menu buttons, a tap after scrolling a long list, the
 * empty state and the tile rows. Each test reads the top fragment's view, clicks on it, then calls
 * settle() before reading the result, since fragment swaps only show after that. Tests that add
 * rows to Globals.DataList.dashBoardInfo add them before selectItem builds the screen again, so
 * the screen built by that call lists them.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.adapters.CategoryAdapter;
import com.evlator.entities.DashBoardInfo;
import com.evlator.entities.categorymst;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CategoryFragmentTest extends AppTest {

	/**
	 * Returns the first view whose text contains the given text, ignoring case, as
	 * findViewsWithText matches; when nothing matches, get(0) throws IndexOutOfBoundsException and
	 * the test fails.
	 */
	private static View find(View screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/**
	 * Returns the ll_ChildHolder group of the holder bound at that adapter position, which holds
	 * the opened category's tiles; a position with no bound holder gives null from
	 * findViewHolderForAdapterPosition, so this throws NullPointerException.
	 */
	private static ViewGroup childHolder(RecyclerView rv, int position) {
		return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_ChildHolder);
	}

	@Test
	public void categoriesOpenOneAtATimeAndATileOpensItsSite() {
		AppContainer app = startRegisteredApp();
		View screen = top().getView();
		// The first category, Funny, starts open, so its three tiles sit between it and the next
		// category.
		assertEquals(Arrays.asList("Funny", "Meme Board", "Joke Corner", "Strip Daily", "News", "Sports"),
				textsOn(screen.findViewById(R.id.rv)));
		// Only index 1 of the last permission request is checked here.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(app).getLastRequestedPermission().requestedPermissions[1]);

		((View) find(screen, "Sports").getParent()).performClick();
		// After the click on the parent of the Sports label has settled, Sports shows its two
		// tiles and the Funny tiles are gone, so only one category is open at a time.
		settle();
		assertEquals(Arrays.asList("Funny", "News", "Sports", "Cricket Scores", "Football Live"),
				textsOn(screen.findViewById(R.id.rv)));

		((View) find(screen, "Football Live").getParent()).performClick();
		// A tile click puts the browser fragment on top and passes the site's address in its
		// "edttext" argument.
		settle();
		assertTrue(top() instanceof WebBrowser_Fragment);
		assertEquals("https://www.example.com/football", top().getArguments().getString("edttext"));
	}

	@Test
	public void headerSearchesMenuOpensTheDrawerFooterAndButtonOpenScreens() {
		AppContainer app = startRegisteredApp();
		View screen = top().getView();
		EditText search = screen.findViewById(R.id.edttxt_Hsearch);
		// An empty search box gives the same toast from the button and from the keyboard's search
		// action; reset clears the first toast so the second check cannot pass on the old text.
		screen.findViewById(R.id.imgbtn_Hsearch).performClick();
		assertEquals("please type search content", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("please type search content", ShadowToast.getTextOfLatestToast());

		// With nothing downloaded, this footer button only toasts.
		screen.findViewById(R.id.imgbtn_fdownloads).performClick();
		assertEquals("Download list is Empty", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.imgbtn_menu).performClick();
		// The drawer is checked as open only after slideDrawer; back then returns from it before
		// the floating button is tried.
		slideDrawer(app);
		assertTrue(((DrawerLayout) app.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		app.onBackPressed();
		settle();

		screen.findViewById(R.id.fab).performClick();
		settle();
		// The floating button opens AddTrollsFragment; back returns to the categories before the
		// search with text.
		assertTrue(top() instanceof AddTrollsFragment);
		app.onBackPressed();
		settle();

		search.setText("funny cats");
		screen.findViewById(R.id.imgbtn_Hsearch).performClick();
		settle();
		assertTrue(top() instanceof WebBrowser_Fragment);
		// The query is appended to the search address exactly as typed, with its space left
		// unencoded.
		assertEquals("https://www.google.co.in/search?q=funny cats", top().getArguments().getString("edttext"));
	}

	@Test
	public void afterScrollingALongListATappedCategoryOpens() {
		AppContainer app = startRegisteredApp();
		// Sixteen categories, IDs 10 to 25, follow the three already loaded, so there are 19 rows
		// and "Category 25" is the last, at position 18; scrolling there moves row 0 off screen,
		// which the null holder check confirms.
		for (int id = 10; id < 26; id++) {
			DashBoardInfo row = new DashBoardInfo();
			row.setCategoryID(id);
			row.setCategoryName("Category " + id);
			row.setItemName("Site " + id);
			Globals.DataList.dashBoardInfo.add(row);
		}
		app.selectItem(0, 1);
		settle();
		RecyclerView rv = top().getView().findViewById(R.id.rv);
		rv.scrollToPosition(18);
		// Idling the main looper for a second lets the scroll finish before holders are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, rv.findViewHolderForAdapterPosition(0));
		((View) find(rv, "Category 25").getParent()).performClick();
		// A row bound after scrolling still opens when clicked: its tile holder becomes visible
		// and shows its site.
		assertEquals(View.VISIBLE, childHolder(rv, 18).getVisibility());
		assertTrue(textsOn(rv).contains("Site 25"));
	}

	@Test
	public void withoutDashboardDataTheEmptyTextShows() {
		// Started without registering, the category screen has no rows, so the empty text shows
		// and the adapter counts zero.
		AppContainer app = startApp();
		app.selectItem(0, 0);
		settle();
		View screen = top().getView();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_empty).getVisibility());
		assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
	}

	@Test
	public void tilesGoFourToARowAndACategoryWithoutItemsSaysSo() {
		AppContainer app = startRegisteredApp();
		// Three more tiles for category ID 1 join the three Funny tiles already there, six in all,
		// which the layout splits into a row of four and a row of two.
		for (String name : new String[] {"One", "Two", "Three"}) {
			DashBoardInfo row = new DashBoardInfo();
			row.setCategoryID(1);
			row.setItemName(name);
			Globals.DataList.dashBoardInfo.add(row);
		}
		app.selectItem(0, 1);
		settle();
		RecyclerView rv = top().getView().findViewById(R.id.rv);
		ViewGroup funny = childHolder(rv, 0);
		assertEquals(2, funny.getChildCount());
		assertEquals(4, ((ViewGroup) funny.getChildAt(0)).getChildCount());
		assertEquals(2, ((ViewGroup) funny.getChildAt(1)).getChildCount());

		// A category with no matching dashboard rows, bound through a separate adapter outside the
		// list, shows its name and a placeholder tile as the first child of its holder.
		categorymst empty = new categorymst();
		empty.setID(99);
		empty.setName("Empty");
		CategoryAdapter adapter = new CategoryAdapter(Collections.singletonList(empty), app,
				(CategoryFragment) top(), null, 0);
		CategoryAdapter.CategoryViewHolder holder = adapter.onCreateViewHolder(rv, 0);
		adapter.onBindViewHolder(holder, 0);
		assertEquals("Empty", holder.txt_ItemName.getText().toString());
		TextView placeholder = holder.ll_ChildHolder.getChildAt(0).findViewById(R.id.txt_ItemName);
		assertEquals("Websites are not available", placeholder.getText().toString());
	}
}
