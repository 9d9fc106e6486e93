/*
 * Checks three small pieces: TestActivity's search header, OflineHomescreenFragment pushed onto
 * the container's stack, and CommonListAdapter fed a plain string array. In the fragment test, an
 * empty search only shows a toast, while a typed one opens WebBrowser_Fragment with the query in a
 * search URL.
 */
package com.evlator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.adapters.CommonListAdapter;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.fragments.OflineHomescreenFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** TestActivity, OflineHomescreenFragment and CommonListAdapter. */
public class TestActivityTest extends AppTest {

	@Test
	public void testActivityShowsHomewindow() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		EditText search = (EditText) activity.findViewById(R.id.edttxt_Hsearch);
		assertEquals("Search", search.getHint().toString());
		assertTrue(search.isShown());
		assertNotNull(activity.findViewById(R.id.imgbtn_Hsearch));
	}

	@Test
	public void offlineHomescreenHasAWorkingSearchHeader() {
		AppContainer app = startApp();
		Bundle data = new Bundle();
		((BaseFragment) top()).commitFragment(app, new OflineHomescreenFragment(), data, AppContainer.FragmentStack, true);
		settle();
		assertTrue(top() instanceof OflineHomescreenFragment);
		View screen = top().getView();
		EditText search = (EditText) screen.findViewById(R.id.edttxt_Hsearch);
		assertTrue(search.isShown());
		// An empty search field only shows a toast and keeps this screen on top.
		screen.findViewById(R.id.imgbtn_Hsearch).performClick();
		assertEquals("please type search content", ShadowToast.getTextOfLatestToast());
		search.setText("songs");
		screen.findViewById(R.id.imgbtn_Hsearch).performClick();
		settle();
		assertTrue(top() instanceof WebBrowser_Fragment);
		WebView web = (WebView) top().getView().findViewById(R.id.Bwebview);
		// The typed "songs" becomes the q parameter of the URL the WebView loads.
		assertEquals("https://www.google.co.in/search?q=songs", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void commonListAdapterShowsTextOnlyRows() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		ListView list = new ListView(activity);
		// The count equals the array length, and each row shows its text with the logo and arrow
		// views set to GONE.
		CommonListAdapter adapter = new CommonListAdapter(activity, new String[] {"First", "Second"});
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(1, null, list);
		assertEquals("Second", ((TextView) row.findViewById(R.id.txtItemName)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.imgLogo).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.imgArrow).getVisibility());
	}
}
