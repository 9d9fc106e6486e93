/*
 * Tests Browser_Fragment, which shows a header name and a WebView driven by a Bundle of datamode,
 * url and name. open pushes the fragment through commitFragment, the way the app's screens do,
 * while webView and header read from the fragment on top. The tests cover the Contact Us website
 * icon, a failed load replaced by a bundled error page, and datamode 1, which treats the url value
 * as inline HTML.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The in-app page under a header, from Contact Us or opened directly. */
public class BrowserFragmentTest extends AppTest {

	/** Opens Browser_Fragment the way the app's screens do, through commitFragment. */
	static Browser_Fragment open(AppContainer app, int datamode, String url, String name) {
		Bundle data = new Bundle();
		data.putInt("datamode", datamode);
		data.putString("url", url);
		data.putString("name", name);
		((BaseFragment) top()).commitFragment(app, new Browser_Fragment(), data, AppContainer.FragmentStack, true);
		settle();
		return (Browser_Fragment) top();
	}

	static WebView webView() {
		return (WebView) top().getView().findViewById(R.id.webview);
	}

	static String header() {
		return ((TextView) top().getView().findViewById(R.id.txt_Name)).getText().toString();
	}

	@Test
	public void contactUsWebsiteIconOpensTheSite() {
		AppContainer app = startRegisteredApp();
		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.nav_contactus, 0);
		settle();
		top().getView().findViewById(R.id.iv_web).performClick();
		settle();
		assertTrue(top() instanceof Browser_Fragment);
		assertEquals("Website", header());
		assertEquals("https://www.example.com", shadowOf(webView()).getLastLoadedUrl());

		// The loading dialog shows while the page loads and is dismissed by onPageFinished.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "https://www.example.com");
		assertFalse(loading.isShowing());
	}

	@Test
	public void failedLoadShowsTheErrorPage() {
		AppContainer app = startApp();
		// The spaces around this URL are trimmed before loading, as the next assertions show.
		open(app, 0, " http://localhost:1/missing ", "Missing");
		assertEquals("Missing", header());
		assertEquals("http://localhost:1/missing", shadowOf(webView()).getLastLoadedUrl());

		// Reporting error -2 for the page makes the fragment load the error page from the app's
		// assets instead.
		shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "net::ERR_CONNECTION_REFUSED", "http://localhost:1/missing");
		assertEquals("file:///android_asset/www/myerrorpage.html", shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void datamodeOneShowsInlineHtml() {
		AppContainer app = startApp();
		open(app, 1, "<p>Hello</p>", "Inline");
		assertEquals("Inline", header());
		// Datamode 1 goes through loadData, so the HTML is recorded as data and no URL is loaded.
		assertEquals("<p>Hello</p>", shadowOf(webView()).getLastLoadData().data);
		assertEquals(null, shadowOf(webView()).getLastLoadedUrl());
	}
}
