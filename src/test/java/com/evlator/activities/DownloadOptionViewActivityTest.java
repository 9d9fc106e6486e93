/*
 * Tests the choice list offered for an mp3 link, both as DownloadOptionViewActivity and as
 * DownloadViewFragment shown as a dialog. Each receives the link under the "edttext" key and lists
 * Download, Play Online and Cancel. The tests drive them by clicking rows through pick. A chosen
 * download is checked on the shadow DownloadManager by assertSongQueued, which both the activity
 * and dialog paths share.
 */
package com.evlator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.evlator.AppTest;
import com.evlator.fragments.DownloadViewFragment;
import com.evlator.fragments.WebBrowserFragmentTest;
import com.evlator.musicbrowser.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The download chooser for an mp3 link, as an activity and as a dialog. */
public class DownloadOptionViewActivityTest extends AppTest {
	/**
	 * The %20 in this path shows up decoded as a space in the saved file name "My Song.mp3".
	 */
	static final String SONG = "https://www.example.com/songs/My%20Song.mp3";

	static Intent chooserIntent(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadOptionViewActivity.class);
		intent.putExtra("edttext", url);
		return intent;
	}

	static void pick(ListView list, int position) {
		// Builds the row view from the adapter so performItemClick receives a real view. The
		// position is passed again as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Checks the one queued download: the URL, saved as Mybrowser/My Song.mp3. */
	static void assertSongQueued() {
		DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request must be queued, so a path that queues twice, or not at all, fails
		// here.
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals(SONG, shadowOf(request).getUri().toString());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Mybrowser/My Song.mp3").getPath(),
				shadowOf(request).getDestination().getPath());
	}

	@Test
	public void mp3LinkInBrowserOffersDownload() {
		AppContainer app = WebBrowserFragmentTest.openTile();
		WebView web = (WebView) top().getView().findViewById(R.id.Bwebview);
		// Feeding the mp3 link through the browser's WebViewClient makes the container start an
		// activity. The chooser is then built from that recorded intent rather than from
		// chooserIntent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SONG);
		Intent intent = shadowOf(app).getNextStartedActivity();

		DownloadOptionViewActivity chooser = Robolectric.buildActivity(DownloadOptionViewActivity.class, intent).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.list_view1);
		assertEquals("[Download, Play Online, Cancel]", textsOn(list).toString());
		pick(list, 0);
		assertSongQueued();
		// Picking Download both queues the request and finishes the chooser.
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void playOnlineOpensAudioViewAndCancelCloses() {
		DownloadOptionViewActivity chooser = Robolectric.buildActivity(DownloadOptionViewActivity.class, chooserIntent(SONG)).setup().get();
		pick((ListView) chooser.findViewById(R.id.list_view1), 1);
		// Play Online hands the link to an ACTION_VIEW intent typed audio/mp3 and finishes the
		// chooser.
		Intent play = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(SONG, play.getDataString());
		assertEquals("audio/mp3", play.getType());
		assertTrue(chooser.isFinishing());

		// A fresh chooser is built because the first one is already finishing.
		chooser = Robolectric.buildActivity(DownloadOptionViewActivity.class, chooserIntent(SONG)).setup().get();
		pick((ListView) chooser.findViewById(R.id.list_view1), 2);
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void dialogDownloadQueuesTheSong() {
		AppContainer app = startApp();
		DownloadViewFragment dialog = new DownloadViewFragment();
		Bundle args = new Bundle();
		args.putString("edttext", SONG);
		dialog.setArguments(args);
		dialog.show(app.getSupportFragmentManager(), "download");
		// Idling the main looper lets the show transaction run, so getView() is non-null before a
		// row is picked.
		shadowOf(Looper.getMainLooper()).idle();

		pick((ListView) dialog.getView().findViewById(R.id.list_view1), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSongQueued();
		// After queuing, the dialog dismisses itself, so it is no longer added.
		assertFalse(dialog.isAdded());
	}
}
