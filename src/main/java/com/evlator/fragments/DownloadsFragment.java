/*
 * Lists the files found in the Mybrowser folder on external storage and plays them with one shared
 * MediaPlayer. onCreateView fills the shared Globals download list from that folder and binds it
 * to the list view. It also wires a row tap, the play/pause, next and previous buttons, and track
 * completion to that player. These handlers find the current track through nowplaingpath, the list
 * entry last started, and the player panel stays hidden until a row is tapped. onDestroy releases
 * the player, and the back handler first closes the panel if it is open.
 */
package com.evlator.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlator.baseclasses.BaseFragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;

import java.io.File;
import java.util.ArrayList;

public class DownloadsFragment extends BaseFragment {

	View myFragmentView;
	ListView listView;

	TextView dtxt_title;
	ImageButton dimgbtnPlay, dimgbtn_prev, dimgbtn_next;
	// Declare variables
	Button car_btn;
	TextView car_txt;
	Button bikes_btn;
	TextView bikes_txt;
	Button btn_call, btn_msg;
	Button mobile_btn;
	TextView mobile_txt;
	Button electronics_btn;
	TextView electronics_txt;
	Button furniture_btn;
	TextView furniture_txt;
	Button fashion_btn;
	TextView fashion_txt;
	Button pets_btn;
	TextView pets_txt;
	Button books_btn;
	TextView books_txt;
	Button kids_btn;
	TextView kids_txt;
	Button jobs_btn;
	TextView jobs_txt;
	Button services_btn;
	TextView services_txt;
	Button realestate_btn;
	TextView realestate_txt;
	String[][] filename;
	LinearLayout playerlyt;
	ArrayList<String> Filename = new ArrayList<String>();
	ArrayList<String> Filepath = new ArrayList<String>();
	/**
	 * Created with the fragment and reused for every track: each track change goes through reset,
	 * setDataSource, prepare and start, and onDestroy releases it.
	 */
	MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Name of the list entry now loaded, or the empty literal before any row is tapped; the play,
	 * next and previous handlers compare it by identity against that literal to tell whether a
	 * track has been chosen.
	 */
	String nowplaingpath = "";
	String folder_main = "Mybrowser";
	/**
	 * Resolved once when the fragment is constructed, as the external storage root followed by
	 * /Mybrowser/; for example, a root of /storage/emulated/0 gives
	 * /storage/emulated/0/Mybrowser/.
	 */
	final String MEDIA_PATH = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ folder_main
			+ "/";
	/**
	 * Counter that getSongList raises by one for each media row it reads.
	 */
	int id = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			context = getActivity();
			myFragmentView = inflater.inflate(R.layout.downloadswindow,
					container, false);
			setBrowserHeader(getActivity(), myFragmentView, this);

			listView = (ListView) myFragmentView
					.findViewById(R.id.downloadslistview);

			playerlyt = (LinearLayout) myFragmentView
					.findViewById(R.id.playerlyt);
			dimgbtnPlay = (ImageButton) myFragmentView
					.findViewById(R.id.dimgbtnPlay);
			dimgbtn_prev = (ImageButton) myFragmentView
					.findViewById(R.id.dimgbtn_prev);
			dimgbtn_next = (ImageButton) myFragmentView
					.findViewById(R.id.dimgbtn_next);
			dtxt_title = (TextView) myFragmentView.findViewById(R.id.dtxt_title);
			playerlyt.setVisibility(View.GONE);

			// The list is shared through Globals, so it is emptied before each rebuild; otherwise
			// reopening the fragment would append the folder's files a second time.
			Globals.DataList.DownloadList.clear();

			File directory = new File(MEDIA_PATH);

			File[] fList = directory.listFiles();
			// listFiles() returns null when the folder does not exist yet
			if (fList != null) {
				for (File file : fList) {
					System.out.println(file.getName());
					// Only bare names are stored, in the order listFiles returns them; the full
					// path is rebuilt from MEDIA_PATH at play time, so this order is also the
					// order next and previous step through.
					Globals.DataList.DownloadList.add(file.getName());
				}
			}
			// With an empty folder no adapter and no button listeners are set, so the player panel
			// can never be opened.
			if (Globals.DataList.DownloadList.size() == 0) {
				Utility.showToast(context, "Download list is Empty");

			} else {
				for (int i = 0; i < Globals.DataList.DownloadList.size(); i++) {
					Filename.add(Globals.DataList.DownloadList.get(0));

				}

				// The adapter is backed directly by the global list, so rows and the indexes
				// passed to onItemClick match Globals.DataList.DownloadList positions.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context,
						android.R.layout.simple_list_item_1, android.R.id.text1,
						Globals.DataList.DownloadList);

				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						playerlyt.setVisibility(View.VISIBLE);

						try {
							// reset returns the player to the idle state whatever the previous
							// track left it in, and setDataSource is only allowed from idle.
							mPlayer.reset();

							String path = MEDIA_PATH
									+ "/"
									+ Globals.DataList.DownloadList.get(i);
							mPlayer.setDataSource(path);
							// prepare() is synchronous and runs on the UI thread. Any failure here
							// is shown as a toast, leaving the title and play button unchanged.
							mPlayer.prepare();
							mPlayer.start();

							dimgbtnPlay
									.setBackgroundResource(R.drawable.lockscreen_pause_btn);
							// Stores the same String object held in the list. The next, previous
							// and completion handlers find the current track by reference
							// comparison, which matches because it is that same object.
							nowplaingpath = Globals.DataList.DownloadList.get(i);
							dtxt_title.setText("" + nowplaingpath);

						} catch (Exception e) {
							Utility.showToast(context, "" + e);
						}

					}
				});
				dimgbtnPlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Before any row is tapped this does nothing; afterwards it toggles
						// between pause and resume and swaps the button image to show what the
						// next tap will do.
						if (nowplaingpath != "") {
							if (mPlayer.isPlaying()) {
								mPlayer.pause();
								dimgbtnPlay
										.setBackgroundResource(R.drawable.lockscreen_btn_playback_play);
							} else {
								mPlayer.start();
								dimgbtnPlay
										.setBackgroundResource(R.drawable.lockscreen_pause_btn);

							}

						}

					}
				});
				dimgbtn_next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							if (nowplaingpath != "") {
								for (int i = 0; i < Globals.DataList.DownloadList
										.size(); i++) {

									// Finds the entry that is the current track and starts the one
									// after it; for example, playing index 2 starts index 3. On
									// the last entry get(i + 1) throws, and the catch shows it as
									// a toast while the old track stays current.
									if (nowplaingpath == Globals.DataList.DownloadList
											.get(i)) {
										String path = MEDIA_PATH
												+ "/"
												+ Globals.DataList.DownloadList.get(
												i + 1);
										// reset comes before setDataSource because the player may
										// still be playing or in the completed state.
										mPlayer.reset();
										mPlayer.setDataSource(path);
										mPlayer.prepare();
										mPlayer.start();
										dimgbtnPlay
												.setBackgroundResource(R.drawable.lockscreen_pause_btn);

										nowplaingpath = Globals.DataList.DownloadList
												.get(i + 1);
										dtxt_title.setText("" + nowplaingpath);

										// break ends the scan right after nowplaingpath changes,
										// so the loop cannot match the new track at i + 1 and
										// advance a second time.
										break;

									}
								}

							}

						} catch (Exception e) {
							Utility.showToast(context, "" + e);
						}
					}
				});
				// Until the previous button installs its own listener, the end of a track
				// advances like the next button.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// performClick runs the next button's listener, so completion and a tap
						// share one code path.
						dimgbtn_next.performClick();
					}
				});
				dimgbtn_prev.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							if (nowplaingpath != "") {
								for (int i = 0; i < Globals.DataList.DownloadList
										.size(); i++) {

									// Mirrors the next handler one step back; for example, playing
									// index 3 starts index 2. On the first entry get(i - 1) throws
									// and is shown as a toast.
									if (nowplaingpath == Globals.DataList.DownloadList
											.get(i)) {
										String path = MEDIA_PATH
												+ "/"
												+ Globals.DataList.DownloadList.get(
												i - 1);
										mPlayer.stop();
										mPlayer.reset();
										mPlayer.setDataSource(path);
										mPlayer.prepare();
										mPlayer.start();
										dimgbtnPlay
												.setBackgroundResource(R.drawable.lockscreen_pause_btn);

										nowplaingpath = Globals.DataList.DownloadList
												.get(i - 1);
										dtxt_title.setText("" + nowplaingpath);

										break;

									}
								}

							}

						} catch (Exception e) {
							Utility.showToast(context, "" + e);
						}
						// Each press of the previous button replaces the completion listener with
						// this one, which advances like the next button. After the last track the
						// lookup throws, a toast shows the error, and playback stays stopped.
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								try {
									// play the next song in the list

									for (int i = 0; i < Globals.DataList.DownloadList
											.size(); i++) {

										if (nowplaingpath == Globals.DataList.DownloadList
												.get(i)) {
											String path = MEDIA_PATH
													+ "/"
													+ Globals.DataList.DownloadList.get(
													i + 1);
											mPlayer.reset();
											mPlayer.setDataSource(path);
											mPlayer.prepare();
											mPlayer.start();
											dimgbtnPlay
													.setBackgroundResource(R.drawable.lockscreen_pause_btn);

											nowplaingpath = Globals.DataList.DownloadList
													.get(i + 1);
											dtxt_title.setText("" + nowplaingpath);

											break;

										}
									}

								} catch (Exception e) {
									Utility.showToast(context, "" + e);
								}
							}
						});

					}
				});

			}

		} catch (Exception e) {
			Utility.showToast(context, "exception" + e);
		}

		return myFragmentView;

	}

	@Override
	public void onBackPressInMediaPlayer() {
		// Back first closes the player panel and stops playback if it is running; only when the
		// panel is already hidden does back go to the base handling.
		if (playerlyt.getVisibility() == View.VISIBLE) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();

			}
			playerlyt.setVisibility(View.GONE);

		} else {
			super.BackPressed();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// release frees the native player, so no handler may use mPlayer after this runs.
		mPlayer.release();
	}

	@Override
	public boolean isMediaPlayerIsVisible() {
		// Returns true while the player panel is shown, the same condition
		// onBackPressInMediaPlayer uses to decide whether back only closes the panel.
		return playerlyt.getVisibility() == View.VISIBLE;
	}

	/**
	 * Queries MediaStore audio at the content URI chosen for the MyBrowser path and walks every
	 * row, reading title, id, artist, album and file path into locals while adding one to id per
	 * row.
	 */
	public void getSongList() {
		ContentResolver musicResolver = context.getContentResolver();

		Uri musicUri = MediaStore.Audio.Media.getContentUriForPath(Environment
				.getExternalStorageDirectory() + "/MyBrowser/");
		Cursor musicCursor = musicResolver.query(musicUri, null, null, null,
				null);
		// When moveToFirst returns false there are no rows, so the loop is skipped and the cursor
		// is still closed below.
		if ((musicCursor != null) && musicCursor.moveToFirst()) {
			int titleColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int idColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media._ID);
			int artistColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int imagealbum = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			// getColumnIndexOrThrow throws IllegalArgumentException if DATA is absent, while the
			// getColumnIndex calls above return -1 for a missing column.
			int music_column_index = musicCursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

			do {
				long thisId = musicCursor.getLong(idColumn);
				String thisTitle = musicCursor.getString(titleColumn);
				String thisArtist = musicCursor.getString(artistColumn);

				String albumName = musicCursor.getString(imagealbum);
				id++;
				String name = musicCursor.getString(music_column_index);

			} while (musicCursor.moveToNext());

		}
		if (musicCursor != null) musicCursor.close();
	}
}
