/*
 * Presents a titleless dialog offering to download, stream or ignore the audio file at a URL
 * passed in the fragment's arguments under "edttext". "Download" queues the file with the system
 * DownloadManager into a "Mybrowser" folder on external storage, named after the URL's last path
 * segment. "Play Online" hands the URL to whatever app handles audio/mp3 viewing. Each choice
 * except the default case dismisses the dialog.
 */
package com.evlator.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evlator.adapters.DownloadListAdapter;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Utility;

import java.io.File;

public class DownloadViewFragment extends DialogFragment {
	ListView listView;
	Context context;
	String url;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.downloadlist, container, false);
		try {
			context=getActivity();
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			Bundle bundle = getArguments();

			// A missing "edttext" argument leaves url null, and the failure then surfaces only
			// when an option is chosen.
			url = bundle.getString("edttext");
			listView=(ListView)rootView.findViewById(R.id.list_view1);
			// The list position picks the action in the switch below, so the order of these labels
			// must match its case numbers.
			final String[] values = new String[ ]{"Download","Play Online","Cancel"};
			DownloadListAdapter downloadListAdapter=new DownloadListAdapter(context, values);
			listView.setAdapter(downloadListAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						String folder_main = "Mybrowser";
						// The target folder is created on demand so the download manager has an
						// existing directory to write into.
						File f = new File(Environment.getExternalStorageDirectory(), folder_main);
						if (!f.exists()) {
							f.mkdirs();
						}
						DownloadManager mdDownloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));			
						File destinationFile = new File(Environment.getExternalStorageDirectory()+"/"+folder_main+"/", getFileName(url));
						request.setDescription("Mp3 Browser"+destinationFile);
						// The system notification stays visible after completion, so the user can
						// open the finished file from it.
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);			 
						request.setDestinationUri(Uri.fromFile(destinationFile));
						mdDownloadManager.enqueue(request);
						getDialog().dismiss();        
						break;
					case 1:
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url),"audio/mp3"); 
						startActivity(intent);
						Utility.showToast(context, "play"+position);
						getDialog().dismiss();        
						break;
					case 2:	
						getDialog().dismiss(); 
						break;	      
					default:
						break;
					}
				}

			});	    
		} catch(Exception e){
			// Setup failures are reported as a toast rather than thrown, and the layout is still
			// returned.
			Utility.showToast(context, "exception"+e);
		} 
		return rootView;
	}
	/**
	 * Takes the text after the last '/', trims it and turns "%20" into spaces, e.g.
	 * "music/My%20Song.mp3" gives "My Song.mp3"; with no '/', lastIndexOf returns -1, so the whole
	 * string is kept.
	 */
	public String getFileName( String url ) {
		return url.substring( url.lastIndexOf('/') +1 ).trim().replace("%20", " ");
	}



}
