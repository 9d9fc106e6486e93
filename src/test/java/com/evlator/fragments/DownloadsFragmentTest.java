/*
 * Tests the downloads screen: files placed in the Mybrowser folder on external storage show as
 * rows, a tapped row opens the player bar and plays, the play, next and previous buttons pause and
 * move playback, back hides the player before it leaves the screen, and an empty folder gives a
 * toast. Every test calls openDownloads first, which sets the app and downloads fields that the
 * helpers read views from.
 */
package com.evlator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlator.AppTest;
import com.evlator.activities.AppContainer;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The downloads list and its player bar. */
public class DownloadsFragmentTest extends AppTest {
	/**
	 * Null until openDownloads runs.
	 */
	AppContainer app;
	DownloadsFragment downloads;

	/** Puts the songs in Mybrowser, playable by the player, and opens Downloads from the drawer. */
	void openDownloads(String... songs) throws Exception {
		// The folder is made first because createNewFile throws when its parent directory is
		// missing.
		File folder = new File(Environment.getExternalStorageDirectory(), "Mybrowser");
		folder.mkdirs();
		for (String song : songs) {
			new File(folder, song).createNewFile();
			// Registers each file as a 180-second track with no preparation delay; the key is the
			// folder, a double slash and the name, and ShadowMediaPlayer finds no media info for
			// any other spelling of the path.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "//" + song), new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
		app = startRegisteredApp();
		((NavigationView) app.findViewById(R.id.left_drawer)).getMenu().performIdentifierAction(R.id.nav_downloads, 0);
		settle();
		downloads = (DownloadsFragment) top();
	}

	ListView list() {
		return (ListView) downloads.getView().findViewById(R.id.downloadslistview);
	}

	void tapRow(int position) {
		// Builds the row view from the adapter and performs an item click that passes the position
		// as both position and ID.
		list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
	}

	void click(int id) {
		downloads.getView().findViewById(id).performClick();
	}

	String title() {
		return ((TextView) downloads.getView().findViewById(R.id.dtxt_title)).getText().toString();
	}

	boolean playerShown() {
		return downloads.getView().findViewById(R.id.playerlyt).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsTheFilesAndTapPlaysOne() throws Exception {
		openDownloads("one.mp3", "two.mp3");
		List<String> rows = textsOn(list());
		// Rows are compared as sets, so this check does not depend on the order the files are
		// listed in.
		assertEquals(new TreeSet<>(Arrays.asList("one.mp3", "two.mp3")), new TreeSet<>(rows));
		assertFalse(playerShown());

		tapRow(1);
		assertTrue(playerShown());
		// The expected title is read from the tapped row itself.
		assertEquals(rows.get(1), title());
		assertTrue(downloads.mPlayer.isPlaying());
	}

	@Test
	public void playPauseNextAndPrevious() throws Exception {
		openDownloads("one.mp3", "two.mp3", "three.mp3");
		// Next and previous follow the order of Globals.DataList.DownloadList, so the expected
		// titles come from it.
		List<String> rows = Globals.DataList.DownloadList;
		tapRow(0);
		// The play button toggles: the first click pauses, the second resumes.
		click(R.id.dimgbtnPlay);
		assertFalse(downloads.mPlayer.isPlaying());
		click(R.id.dimgbtnPlay);
		assertTrue(downloads.mPlayer.isPlaying());

		click(R.id.dimgbtn_next);
		assertEquals(rows.get(1), title());
		click(R.id.dimgbtn_next);
		assertEquals(rows.get(2), title());
		click(R.id.dimgbtn_prev);
		assertEquals(rows.get(1), title());
		assertTrue(downloads.mPlayer.isPlaying());
	}

	@Test
	public void backHidesThePlayerFirst() throws Exception {
		openDownloads("one.mp3");
		tapRow(0);
		// The first back only hides the player and stops playback, so Downloads stays on top; the
		// second leaves for the category screen and releases the player, which puts its shadow in
		// the END state.
		app.onBackPressed();
		settle();
		assertFalse(playerShown());
		assertFalse(downloads.mPlayer.isPlaying());
		assertEquals(downloads, top());

		app.onBackPressed();
		settle();
		assertTrue(top() instanceof CategoryFragment);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(downloads.mPlayer).getState());
	}

	@Test
	public void emptyFolderShowsToast() throws Exception {
		openDownloads();
		assertEquals("Download list is Empty", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getCount());
	}
}
