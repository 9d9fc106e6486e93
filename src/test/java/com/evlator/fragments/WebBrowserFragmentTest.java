/*
 * Tests the browser opened from a category tile: the page and header it shows, how its
 * WebViewClient handles an mp3 link and a plain link, the footer back button going through history
 * before it leaves, and the footer downloads button with nothing downloaded. openTile taps a tile
 * by its text and then drains the started activities, so later getNextStartedActivity checks see
 * only what each test causes.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.activities.DownloadOptionViewActivity;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The browser opened from a category tile. */
public class WebBrowserFragmentTest extends AppTest {

	/** Starts the registered app and taps the "Meme Board" tile on the category screen. */
	public static AppContainer openTile() {
		AppContainer app = startRegisteredApp();
		tap(top().getView(), "Meme Board");
		settle();
		// Empties the queue of activities started during startup and by the tap.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		return app;
	}

	/** Clicks the nearest clickable view around the text shown. */
	public static boolean tap(View view, String text) {
		// Depth-first search that matches a TextView only when its whole text equals the given
		// text.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// Climbs from the label to the nearest ancestor with a click listener, so tapping a
			// label reaches its clickable row.
			while (!view.hasOnClickListeners())
				view = (View) view.getParent();
			return view.performClick();
		}
		// Otherwise searches the children in order and stops at the first click that returns true;
		// false means no match was clicked.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (tap(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	static WebView webView() {
		return (WebView) top().getView().findViewById(R.id.Bwebview);
	}

	static String header() {
		return ((EditText) top().getView().findViewById(R.id.edttxt_Hsearch)).getText().toString();
	}

	@Test
	public void tileLoadsItsPageAndMp3LinkOpensTheChooser() {
		AppContainer app = openTile();
		assertTrue(top() instanceof WebBrowser_Fragment);
		assertEquals("https://www.example.com/memes", shadowOf(webView()).getLastLoadedUrl());
		assertEquals("https://www.example.com/memes", header());

		WebViewClient client = shadowOf(webView()).getWebViewClient();
		// An mp3 link starts DownloadOptionViewActivity with the link in "edttext" and leaves the
		// loaded page as it was.
		client.shouldOverrideUrlLoading(webView(), "https://www.example.com/songs/tune.mp3");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(DownloadOptionViewActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals("https://www.example.com/songs/tune.mp3", chooser.getStringExtra("edttext"));
		assertEquals("https://www.example.com/memes", shadowOf(webView()).getLastLoadedUrl());

		// Any other link loads in the same WebView, the header shows only its host, and no
		// activity starts.
		client.shouldOverrideUrlLoading(webView(), "https://news.example.org/today");
		assertEquals("https://news.example.org/today", shadowOf(webView()).getLastLoadedUrl());
		assertEquals("news.example.org", header());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void footerBackWalksHistoryThenOpensCategoryScreen() {
		openTile();
		Fragment browser = top();
		// Two history entries are pushed by hand so the first back has a page to go back to; that
		// press calls goBack once and the browser stays on top.
		shadowOf(webView()).pushEntryToHistory("https://www.example.com/memes");
		shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "https://news.example.org/today");
		shadowOf(webView()).pushEntryToHistory("https://news.example.org/today");
		browser.getView().findViewById(R.id.imgbtn_Browser_back).performClick();
		assertEquals(1, shadowOf(webView()).getGoBackInvocations());
		assertEquals(browser, top());

		// With history cut down by that goBack, the second press leaves for the category screen.
		browser.getView().findViewById(R.id.imgbtn_Browser_back).performClick();
		settle();
		assertTrue(top() instanceof CategoryFragment);
	}

	@Test
	public void footerDownloadsWithEmptyListShowsToast() {
		openTile();
		Fragment browser = top();
		// This footer button, with an empty download list, only toasts and the browser stays on
		// top.
		browser.getView().findViewById(R.id.imgbtn_Browser_home).performClick();
		assertEquals("Download list is Empty", ShadowToast.getTextOfLatestToast());
		assertEquals(browser, top());
	}
}
