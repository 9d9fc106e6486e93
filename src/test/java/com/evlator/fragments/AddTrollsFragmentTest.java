/*
 * Tests the form that submits a picked image with a category, a subcategory and an email. openForm
 * reaches it through the floating button, pickImage returns an image through onActivityResult,
 * items reads a spinner's entries, and send clicks the send button then settles. The tests cover a
 * full upload, each missing input where nothing is sent, and the failure and offline alerts.
 * service.received() shows which requests reached the service.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddTrollsFragmentTest extends AppTest {

	/** Taps the floating button on the category screen and returns the troll form. */
	private static AddTrollsFragment openForm(AppContainer app) {
		app.findViewById(R.id.fab).performClick();
		settle();
		return (AddTrollsFragment) top();
	}

	/**
	 * Hands the form a small image picked from a gallery, as Android returns it: a content Uri that
	 * the gallery's provider opens. Robolectric's MediaStore.Images.Media.getBitmap answers any Uri
	 * with a 100x100 bitmap; the preview reads the image through the content resolver.
	 */
	private static void pickImage(AppContainer app, AddTrollsFragment form) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect. The 40-pixel width is what the preview
		// check looks for later.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://com.example.gallery/images/7");
		// Each open of the Uri gets a new stream over the same bytes, so the image can be read
		// more than once.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
				() -> new ByteArrayInputStream(png.toByteArray()));
		// Delivers the pick as an activity result with request code 1, RESULT_OK and the Uri as
		// the intent data.
		form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
	}

	private static List<String> items(View screen, int id) {
		SpinnerAdapter adapter = ((Spinner) screen.findViewById(id)).getAdapter();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add((String) adapter.getItem(i));
		return items;
	}

	private static void send(View screen) {
		screen.findViewById(R.id.btn_Send).performClick();
		settle();
	}

	@Test
	public void uploadsThePickedImageWithTheChosenCategories() {
		AppContainer app = startRegisteredApp();
		// A "com.google" account on the device is what the email field is filled from.
		shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
		AddTrollsFragment form = openForm(app);
		View screen = form.getView();
		assertEquals(Arrays.asList("Funny", "News", "Sports"), items(screen, R.id.spn_Category));
		// The subcategory spinner lists the entries of all three categories in one flat list.
		assertEquals(Arrays.asList("Memes", "Comics", "World", "Cricket", "Football"), items(screen, R.id.spn_SubCategory));
		assertEquals("owner@example.com", ((EditText) screen.findViewById(R.id.edt_Email)).getText().toString());

		screen.findViewById(R.id.btn_Gallery).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		pickImage(app, form);
		assertEquals(40, ((ImageView) screen.findViewById(R.id.img_Troll)).getDrawable().getIntrinsicWidth());

		((Spinner) screen.findViewById(R.id.spn_Category)).setSelection(1);
		((Spinner) screen.findViewById(R.id.spn_SubCategory)).setSelection(2);
		// Category position 1 and subcategory position 2 are sent as CategoryID=2 and
		// SubCategoryID=21. These are ids, not the spinner positions.
		send(screen);
		assertAlert("", "Your troll has been succesfully submitted");
		List<String> received = service.received();
		String upload = received.get(received.size() - 1);
		// ImageBytes must be a positive count with no leading zero. The upload line is passed as
		// the failure message so a mismatch shows what was sent.
		assertTrue(upload, upload.matches("SaveCustomerTrolls CategoryID=2 SubCategoryID=21 EmailID=owner@example.com ImageBytes=[1-9][0-9]*"));
	}

	@Test
	public void sendsNothingWithoutCategoryImageOrEmail() {
		// On a first start nothing is stored, so there is no category to choose.
		AppContainer app = startApp();
		// The menu button leaves the browser for the category screen, where the floating button
		// lives.
		top().getView().findViewById(R.id.imgbtn_Broeser_menu).performClick();
		settle();
		AddTrollsFragment form = openForm(app);
		int calls = service.received().size();
		// Noting the latest dialog lets an unchanged reference prove that no new alert appeared.
		Dialog dialog = ShadowDialog.getLatestDialog();
		pickImage(app, form);
		((EditText) form.getView().findViewById(R.id.edt_Email)).setText("owner@example.com");
		send(form.getView());
		// With no category to choose, the form stays on top, shows no new dialog and sends
		// nothing.
		assertSame(form, top());
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(calls, service.received().size());
		app.finish();

		// The second start has stored categories. It then tries sending with no image, and
		// afterwards with an image but an empty email, and neither attempt is sent.
		app = startApp();
		form = openForm(app);
		View screen = form.getView();
		EditText email = (EditText) screen.findViewById(R.id.edt_Email);
		calls = service.received().size();
		dialog = ShadowDialog.getLatestDialog();

		email.setText("owner@example.com");
		send(screen);
		pickImage(app, form);
		email.setText("");
		send(screen);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(calls, service.received().size());
	}

	@Test
	public void reportsServiceFailureAndNoConnection() {
		AppContainer app = startRegisteredApp();
		shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
		AddTrollsFragment form = openForm(app);
		pickImage(app, form);

		// A wrong WSDLKey makes the upload fail with the "Failed" alert. The key is restored right
		// after send so later requests use the right one.
		String key = Globals.AuthHeaderVariables.WSDLKey;
		Globals.AuthHeaderVariables.WSDLKey = "wrong-key";
		send(form.getView());
		Globals.AuthHeaderVariables.WSDLKey = key;
		assertAlert("Failed", "Failed to register your troll");

		// With no active network, send shows the no-connection title and message from the string
		// resources.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(form.getView());
		assertAlert(app.getString(R.string.noconnection), app.getString(R.string.noconnectionmsg));
	}
}
