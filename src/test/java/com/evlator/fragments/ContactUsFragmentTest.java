/*
 * Tests the Contact Us screen opened from the drawer: the details it gets from the service, the
 * intent each contact icon starts, the stored row it shows offline, and the alert and return when
 * it is offline with nothing stored. Network state is switched with the shadow
 * ConnectivityManager, and the count of the service's received calls shows whether the screen
 * asked the service.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.musicbrowser.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ContactUsFragmentTest extends AppTest {

	/** Opens Contact Us from the drawer menu and returns the screen on top. */
	private static View openContactUs(AppContainer app) {
		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.nav_contactus, 0);
		// Settling lets the fragment swap finish before top() is read.
		settle();
		return top().getView();
	}

	private static ConnectivityManager connectivity(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static int shownResource(View screen, int id) {
		// Gives the resource ID an icon's drawable was created from, so each icon can be checked
		// for its enabled or disabled image.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheServiceDetailsAndOpensEachWayToGetInTouch() {
		AppContainer app = startApp();
		// Telephony is declared before the screen opens; the phone icon is then expected to start
		// a call.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		View screen = openContactUs(app);
		assertEquals(ContactUsFragment.class, top().getClass());
		// The service must have logged a GetContactUs call for this screen.
		assertTrue(service.received().contains("GetContactUs LastUpdated="));
		assertTrue(textsOn(screen).containsAll(Arrays.asList("Contact Us", "Stand-in Company", "11112222", "55556666",
				"contact@example.com", "https://www.example.com")));

		screen.findViewById(R.id.iv_email).performClick();
		// getNextStartedActivity takes started intents off in order, so each check reads the
		// intent from the click just before it.
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@example.com", mail.getDataString());
		screen.findViewById(R.id.iv_phone).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:11112222", call.getDataString());
		screen.findViewById(R.id.iv_sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms", sms.getData().getScheme());
		// The SMS number is not the call number; it is the scheme-specific part of the sms: URI.
		assertEquals("33334444", sms.getData().getSchemeSpecificPart());

		// The website icon opens the in-app Browser_Fragment with the address in its "url"
		// argument instead of starting an activity.
		screen.findViewById(R.id.iv_web).performClick();
		settle();
		assertEquals(Browser_Fragment.class, top().getClass());
		assertEquals("https://www.example.com", top().getArguments().getString("url"));
		assertTrue(textsOn(top().getView()).contains("Website"));
	}

	@Test
	public void showsTheStoredRowOfflineWithDisabledIconsAndReplacesItOnline() {
		AppContainer app = startApp();
		// Each contactus column gets an empty string and only the company name and Facebook link
		// get values, so the icon checks below can tell empty fields from filled ones.
		String[] columns = {"CompanyName", "CompanyNameAlt", "PhoneNumber", "Fax", "EmailID", "Website", "Facebook",
				"Twitter", "YouTube", "GooglePlus", "LinkedIn", "Instagram", "LastUpdatedDataSync", "Address"};
		ContentValues row = new ContentValues();
		for (String column : columns)
			row.put(column, "");
		row.put("CompanyName", "Old Company");
		row.put("Facebook", "https://old.example.com/facebook");
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		db.insert("contactus", null, row);
		db.close();
		// The active network is kept so it can be restored; setting it to null makes the app see
		// no connection.
		NetworkInfo network = connectivity(app).getActiveNetworkInfo();
		shadowOf(connectivity(app)).setActiveNetworkInfo(null);
		// The call count taken here proves later that the offline screen did not call the service.
		int calls = service.received().size();

		View screen = openContactUs(app);
		assertEquals(ContactUsFragment.class, top().getClass());
		assertTrue(textsOn(screen).contains("Old Company"));
		assertEquals(calls, service.received().size());
		// Icons for empty fields show their disabled images, while Facebook, which has a stored
		// link, keeps its normal image, and a click on the disabled email icon starts nothing.
		assertEquals(R.drawable.iphone_disabled, shownResource(screen, R.id.iv_phone));
		assertEquals(R.drawable.isms_disabled, shownResource(screen, R.id.iv_sms));
		assertEquals(R.drawable.iemail_disabled, shownResource(screen, R.id.iv_email));
		assertEquals(R.drawable.iwebsite_disabled, shownResource(screen, R.id.iv_web));
		assertEquals(R.drawable.itwitter_disabled, shownResource(screen, R.id.iv_twitter));
		assertEquals(R.drawable.ifacebook, shownResource(screen, R.id.iv_facebook));
		screen.findViewById(R.id.iv_email).performClick();
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		app.onBackPressed();
		// Once the network is back, the reopened screen loads from the service and its company
		// name replaces the stored one.
		settle();
		shadowOf(connectivity(app)).setActiveNetworkInfo(network);
		List<String> texts = textsOn(openContactUs(app));
		assertTrue(texts.contains("Stand-in Company"));
		assertFalse(texts.contains("Old Company"));
	}

	@Test
	public void offlineWithNothingStoredAlertsAndGoesBack() {
		AppContainer app = startApp();
		// The class on top is kept so the test can show the app goes back to it after the alert.
		Class<?> before = top().getClass();
		shadowOf(connectivity(app)).setActiveNetworkInfo(null);
		openContactUs(app);
		assertAlert(app.getString(R.string.noconnection), app.getString(R.string.noconnectionmsg));
		assertEquals(before, top().getClass());
	}
}
