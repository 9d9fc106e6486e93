/*
 * Opens About Us from the drawer and checks its header and the page loaded into its WebView with
 * file access turned off. It also checks the "Loading..." progress dialog, which stays showing
 * until the client's onPageFinished runs.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** About Us from the drawer. */
public class AboutusFragmentTest extends AppTest {

	@Test
	public void drawerOpensCompanyPageAndLoadingEndsWithThePage() {
		AppContainer app = startRegisteredApp();
		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.nav_aboutus, 0);
		settle();
		assertTrue(top() instanceof AboutusFragment);
		assertEquals("About Us", ((TextView) top().getView().findViewById(R.id.txt_Name)).getText().toString());

		WebView web = (WebView) top().getView().findViewById(R.id.knetwebview);
		assertEquals("https://company.example", shadowOf(web).getLastLoadedUrl());
		assertFalse(web.getSettings().getAllowFileAccess());
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());

		// Calling the client's onPageFinished directly acts as the page finishing, and that call
		// alone must dismiss the dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://company.example");
		assertFalse(loading.isShowing());
	}
}
