/*
 * Tests start-up: registration with the web service, storage of the customer ID and dashboard in
 * the local database, and which screen the container opens. The received method counts requests
 * the service logged by method name. Each test compares counts taken before and after a start, so
 * calls made earlier do not matter. The last test holds the start AsyncTask back, so the back key
 * and the failure alert can be checked at separate moments.
 */
package com.evlator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evlator.AppTest;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.fragments.CategoryFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StartActivityTest extends AppTest {

	/**
	 * Counts logged lines that begin with the method name followed by a space. The space keeps
	 * "AppInstal" from matching a longer method name that shares the prefix.
	 */
	private long received(String method) {
		return service.received().stream().filter(line -> line.startsWith(method + " ")).count();
	}

	@Test
	public void firstStartRegistersAndStoresTheDashboard() {
		// The count taken before startApp isolates this start's single registration from any made
		// earlier.
		long installs = received("AppInstal");
		startApp();
		assertEquals(installs + 1, received("AppInstal"));
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Cursor config = db.rawQuery("select CustomerID from Config", null);
		assertTrue(config.moveToFirst());
		assertEquals(Globals.AuthHeaderVariables.CustomerID, config.getString(0));
		// Registration stores the customer ID in Config and seven rows in DashBoardInfo.
		assertEquals(7, db.rawQuery("select * from DashBoardInfo", null).getCount());
		db.close();
		// With no cached dashboard the container fetches it and opens the browser, set up whole.
		Fragment browser = top();
		assertTrue(browser instanceof WebBrowser_Fragment);
		// A null latest toast means the browser opened without showing any message.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		EditText search = (EditText) browser.getView().findViewById(R.id.edttxt_Hsearch);
		// The search field starts empty. Searching "songs" reloads the browser with the search URL
		// in "edttext", and the menu button then leads to the category screen.
		assertEquals("", search.getText().toString());
		search.setText("songs");
		browser.getView().findViewById(R.id.imgbtn_Hsearch).performClick();
		settle();
		assertEquals("https://www.google.co.in/search?q=songs", top().getArguments().getString("edttext"));
		top().getView().findViewById(R.id.imgbtn_Broeser_menu).performClick();
		settle();
		assertTrue(top() instanceof CategoryFragment);
	}

	@Test
	public void secondStartReadsTheRegistrationAndLoadsTheCachedDashboard() {
		// The first start registers and caches its data, then finishing it leaves the database in
		// place. The second start must skip AppInstal but still make one GetOfflineStatus call and
		// keep the same CustomerID.
		startApp().finish();
		String customerID = Globals.AuthHeaderVariables.CustomerID;
		long installs = received("AppInstal");
		long statusChecks = received("GetOfflineStatus");
		startApp();
		assertEquals(installs, received("AppInstal"));
		assertEquals(statusChecks + 1, received("GetOfflineStatus"));
		assertEquals(customerID, Globals.AuthHeaderVariables.CustomerID);
		assertEquals("The stand-in service is running.", Globals.AppStatusMSG);
		// The cached dashboard gives 7 items, led by Meme Board, and 2 banners. With it present
		// the container opens CategoryFragment instead of the browser.
		assertEquals(7, Globals.DataList.dashBoardInfo.size());
		assertEquals("Meme Board", Globals.DataList.dashBoardInfo.get(0).getItemName());
		assertEquals(2, Globals.DataList.bannerInfo.size());
		assertTrue(top() instanceof CategoryFragment);
	}

	@Test
	public void offlineStartDoesNotRegisterButAsksTheAppStatus() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, no registration happens. The status check is still made, and
		// CustomerID stays "0".
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		long installs = received("AppInstal");
		long statusChecks = received("GetOfflineStatus");
		startApp();
		assertEquals(installs, received("AppInstal"));
		assertEquals(statusChecks + 1, received("GetOfflineStatus"));
		assertEquals("0", Globals.AuthHeaderVariables.CustomerID);
	}

	@Test
	public void aFailedStartShowsTheStatusMessageAndBackWaitsForIt() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Dropping Config makes the start fail, so the alert must show the message preset in
		// Globals.AppStatusMSG.
		db.execSQL("drop table Config");
		db.close();
		Globals.AppStatusMSG = "The app is closed for maintenance.";
		// The start task waits until the test lets it run.
		List<Runnable> waiting = new ArrayList<>();
		// Tasks are queued into the list instead of run. Passing null afterwards restores normal
		// execution, so later tasks are not held.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// While the start task waits, the back key is refused (returns false) and the activity
		// does not finish.
		assertFalse(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(start.isFinishing());
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Runs the held start task by hand, and settle then lets its result reach the UI.
		waiting.get(0).run();
		settle();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The app is closed for maintenance.", shadowOf(alert).getMessage());
		assertFalse(Globals.AppStatus);
		// On failure no activity is started, AppStatus is false, and only the alert's positive
		// button finishes the start screen.
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(start.isFinishing());
	}
}
