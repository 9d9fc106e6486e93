/*
 * Tests the feedback form opened from the drawer: a complete send reaches the service, and the
 * saved name, mobile number and email fill the form the next time. Missing or short input raises
 * alerts without calling the service, a wrong service key gives the failure alert, and no network
 * gives the no-connection alert. send clicks the button and settles so the alert is up before
 * assertAlert reads it.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;

import org.junit.Test;

import java.util.List;

public class FeedbackFragmentTest extends AppTest {

	/** Opens Feedback from the drawer menu and returns its view. */
	private static View openFeedback(AppContainer app) {
		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.nav_feedback, 0);
		settle();
		return top().getView();
	}

	private static void type(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void send(View screen) {
		screen.findViewById(R.id.btnsend).performClick();
		settle();
	}

	private static void fill(View screen) {
		// Values that pass every check, including an eight-digit mobile number and a message.
		type(screen, R.id.txtname, "Ann");
		type(screen, R.id.txtmobile, "12345678");
		type(screen, R.id.txtemail, "ann@example.com");
		type(screen, R.id.txtmessage, "Nice app");
	}

	@Test
	public void sendsTheMessageAndPrefillsTheSavedDetailsNextTime() {
		AppContainer app = startRegisteredApp();
		View screen = openFeedback(app);
		assertEquals(FeedbackFragment.class, top().getClass());
		fill(screen);
		send(screen);
		// The success alert has an empty title, and its message is matched exactly, trailing space
		// included.
		assertAlert("", "Succesfully submitted your message ");
		// The last logged call carries the four fields as typed.
		List<String> received = service.received();
		assertEquals("GetCustomerMessage Name=Ann MobileNumber=12345678 EmailID=ann@example.com Message=Nice app",
				received.get(received.size() - 1));

		app.onBackPressed();
		settle();
		screen = openFeedback(app);
		// Name, mobile number and email come back from the previous send, and the message starts
		// empty.
		assertEquals("Ann", text(screen, R.id.txtname));
		assertEquals("12345678", text(screen, R.id.txtmobile));
		assertEquals("ann@example.com", text(screen, R.id.txtemail));
		assertEquals("", text(screen, R.id.txtmessage));
	}

	@Test
	public void checksMobileAndMessageBeforeSending() {
		AppContainer app = startRegisteredApp();
		shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
		View screen = openFeedback(app);
		// The stored email is blank, so the device account's is offered.
		assertEquals("owner@example.com", text(screen, R.id.txtemail));
		int calls = service.received().size();

		// The checks run in order: a missing mobile number first, then seven digits rejected as
		// invalid while eight pass, then a missing message; none of them calls the service.
		send(screen);
		assertAlert("Alert", "Enter your mobile number");
		type(screen, R.id.txtmobile, "1234567");
		send(screen);
		assertAlert("Alert", "Enter valid mobile number");
		type(screen, R.id.txtmobile, "12345678");
		send(screen);
		assertAlert("Alert", "Enter your Message");
		assertEquals(calls, service.received().size());
	}

	@Test
	public void reportsServiceFailureAndNoConnection() {
		AppContainer app = startRegisteredApp();
		View screen = openFeedback(app);
		fill(screen);

		String key = Globals.AuthHeaderVariables.WSDLKey;
		// The shared key is changed for this one send and restored at once so later calls use the
		// right key; the request with the wrong key fails and the app shows its failure alert.
		Globals.AuthHeaderVariables.WSDLKey = "wrong-key";
		send(screen);
		Globals.AuthHeaderVariables.WSDLKey = key;
		assertAlert("Failed", "Failed to report your comments");

		// With no active network, the same filled form gets the no-connection alert.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(screen);
		assertAlert(app.getString(R.string.noconnection), app.getString(R.string.noconnectionmsg));
	}
}
