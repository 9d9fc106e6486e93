/*
 * Shows a title-less list pinned to the bottom of the screen that offers Download, Play Online or
 * Cancel for the URL passed in the "edttext" extra. Download creates a Mybrowser folder on
 * external storage if needed and queues the URL with the system DownloadManager. The file is saved
 * in that folder under the name getFileName derives. Play Online hands the URL to any app that can
 * view audio/mp3, and every choice closes the activity.
 */
package com.evlator.activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlator.adapters.DownloadListAdapter;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Utility;

import java.io.File;

public class DownloadOptionViewActivity extends Activity {
	ListView listView;
	String url = "";
	int month = 0;
	double minstring;
	String[] mynumber;
	private int counter = 0;
	private int minute = 0;
	int increment = 0;
	private int total = 30;
	
	double totalstring = 0;
	double totalamount = 0;

	Context context;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloadlist);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Bottom gravity makes the window sit like a sheet at the foot of the screen.
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);
		context = this;

		Bundle extra = this.getIntent().getExtras();

		// The launching intent must carry extras, or getExtras returns null and this line throws.
		url = extra.getString("edttext");
		// Touching outside the window does not close it, so the user must pick one of the three
		// rows.
		setFinishOnTouchOutside(false);

		listView = (ListView) findViewById(R.id.list_view1);

		// Creating new adapter
		
		final String[] values = new String[] { "Download", "Play Online",
				"Cancel" };
		DownloadListAdapter mAdapter = new DownloadListAdapter(context,
				values);

		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow the order of values: 0 is Download, 1 is Play Online and 2 is
				// Cancel.
				switch (position) {

				case 0:

					String folder_main = "Mybrowser";

					File f = new File(Environment.getExternalStorageDirectory(),
							folder_main);
					// The folder is created first so that the destination path given to
					// DownloadManager exists.
					if (!f.exists()) {
						f.mkdirs();

					}

					DownloadManager mdDownloadManager = null;

					mdDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					Uri urrequest = Uri.parse(url);

					DownloadManager.Request request = new DownloadManager.Request(
							urrequest);
					// For example, a URL ending in "/My%20Song.mp3" is saved as Mybrowser/My
					// Song.mp3 under the external storage root.
					File destinationFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ folder_main + "/", getFileName(url));

					request.setDescription("Mp3 Browser" + destinationFile);
					// The download's notification stays visible while it runs and after it
					// completes.
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					request.setDestinationUri(Uri.fromFile(destinationFile));
					mdDownloadManager.enqueue(request);

					finish();
					break;

				case 1:

					Intent intent1 = new Intent();
					intent1.setAction(Intent.ACTION_VIEW);
					// Giving an audio MIME type lets the system offer audio players; if no app can
					// handle it, startActivity throws ActivityNotFoundException.
					intent1.setDataAndType(Uri.parse(url), "audio/mp3");
					startActivity(intent1);
					Utility.showToast(context, "play" + position);
					finish();
					break;

				case 2:

					finish();

					break;
				}

			}

		});

	}

	public String getFileName(String url) {

		String filenameWithoutExtension = url.substring(url.lastIndexOf("/") + 1)
				.trim().replace("%20", " ");

		return filenameWithoutExtension;
	}

}
