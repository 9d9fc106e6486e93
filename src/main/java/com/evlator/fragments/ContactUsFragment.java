/*
 * Shows a company's contact details (name, phone, fax, email, website and social links) and keeps
 * them current from a web service. On creation it reads the first row of the local "contactus"
 * table and binds it to the layout with setContactUs, then, if the device is online, starts the
 * getContactUs task. That task calls the service off the main thread and, on success, re-reads the
 * same table and binds it again. The progress dialog in mDialog is shown only when no local row
 * was found, and the task also uses it to tell whether the screen is still empty.
 */
package com.evlator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlator.activities.AppContainer;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.datamanagerhelpers.DataManager;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.entities.ContactUs;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;
import com.evlator.wshelpers.WSFetchformobileapp;

public class ContactUsFragment extends BaseFragment {
	/**
	 * Shared between onCreateView, which creates it only when the table had no row, and
	 * getContactUs.onPostExecute, which dismisses it and checks it for null to decide whether a
	 * failure leaves the screen empty.
	 */
	ProgressDialog mDialog;
	TextView lblemail,lblphone,lblfax,lblcompanyname,lblwebsite;
	ImageView iv_web,iv_email,iv_linkedin,iv_phone,iv_sms,iv_facebook,iv_google,iv_instagram,iv_twitter,iv_youtube;
	@Override

	protected void BackPressed() {
		// Hides the soft keyboard before leaving so it does not stay open over the previous
		// screen; the back navigation itself is delegated to the hosting AppContainer.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myBaseFragmentView.getWindowToken(), 0);
		((AppContainer) act).onBackPressed();
	}
	/**
	 * Binds any stored row at once, then refreshes from the service. Any exception in these steps
	 * is swallowed, and the inflated view is still returned.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			myBaseFragmentView = inflater.inflate(R.layout.reachus, container, false);
			context =  getActivity();
			act =  getActivity();
			setHeader(act,myBaseFragmentView,ContactUsFragment.this, "Contact Us",false,false,true);
			final SQLiteDatabase db;
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
			final DataManager dbManager = new DataManager(context, db);
			boolean dataloaded;
			// "1=1" matches every row, but only the first row of the cursor is read below.
			String WhereClause = "1=1";
			Cursor cursor = dbManager.getdatawithCursor("contactus", "*", WhereClause, "");
			dataloaded =false; 
			// Columns are read by position: index 0 is skipped and indexes 1 to 14 map to the
			// ContactUs fields in the order set here. The same mapping is repeated in
			// onPostExecute, so a change to the table's column order must be made in both places.
			if(cursor!=null && cursor.moveToNext()){
				dataloaded=true;
				ContactUs contact = new ContactUs();
				contact.setCompanyName(cursor.getString(1));
				contact.setCompanyNameAlt(cursor.getString(2));
				contact.setPhoneNumber(cursor.getString(3));
				contact.setFax(cursor.getString(4));	
				contact.setEmailID(cursor.getString(5));	
				contact.setWebsite(cursor.getString(6));	
				contact.setFacebook(cursor.getString(7));	
				contact.setTwitter(cursor.getString(8));	
				contact.setYouTube(cursor.getString(9));	
				contact.setGooglePlus(cursor.getString(10));	
				contact.setLinkedIn(cursor.getString(11));	
				contact.setInstagram(cursor.getString(12));	
				contact.setLastUpdatedDataSync(cursor.getString(13));	
				contact.setAddress(cursor.getString(14));
				setContactUs(contact);
			}
			// Cursor and database are closed here because onPostExecute opens its own connection
			// later.
			if(cursor!=null) cursor.close();
			if(db.isOpen())	db.close();
			// With a stored row the refresh runs silently behind the shown data; without one the
			// user sees a loading dialog until the task finishes.
			if(!dataloaded)	mDialog = ProgressDialog.show(context, "", Utility.getStringVal(context, R.string.loading));
			// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial
			// executor, so the thread pool is chosen to let this fetch run alongside other tasks.
			if(Utility.HaveInternetConnection(context))
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new getContactUs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,dataloaded);
				else
					new getContactUs().execute(dataloaded);
			else {
				// Offline with stored data, the stored data simply stays on screen; offline with
				// nothing stored, the loading dialog is cancelled, an alert is shown and the
				// fragment is popped.
				if(!dataloaded)	{
					mDialog.cancel();
					Utility.showAlertDialog(context, Utility.getStringVal(context, R.string.noconnection),
							Utility.getStringVal(context, R.string.noconnectionmsg),
							R.drawable.ic_dialog_alert, false, false, 0);
					BackPressed();
				}
			}

		}catch(Exception E){}
		return myBaseFragmentView;
	}

	/**
	 * Fetches contact data in the background and reloads the screen from the local table when the
	 * service call reports success.
	 */
	private class getContactUs extends AsyncTask<Boolean,Void,Boolean> {

		public getContactUs() {}

		@Override
		protected void onPreExecute() {}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean MyRetVal = false;
			int Count = 0;
			// The loop makes exactly one attempt: success sets Count to 1, and an exception raises
			// it from 0 to 1, so either way the condition fails next time.
			while (Count < 1) {
				try {
					MyRetVal = new WSFetchformobileapp(context).GetContactUs("GetContactUs", "");
					Count = 1;
				} catch (Exception Ex) {
					Count += 1;	
				}		
			}
			return MyRetVal;
		}

		@Override
		protected void onProgressUpdate(Void... values) {}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed first so the dialog never outlives the task, whether the fetch succeeded
			// or not.
			if(mDialog!=null) mDialog.dismiss();
			// A true result means the service call succeeded, so the row is read again from the
			// table and bound over whatever was shown from the earlier read.
			if(result){
				try{
					DatabaseHelper dbHelper =new DatabaseHelper(context);
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					DataManager dbManager = new DataManager(context, db);
					String WhereClause = "1=1";
					Cursor cursor = dbManager.getdatawithCursor("contactus", "*", WhereClause, "");
					if(cursor!=null && cursor.moveToNext()){
						ContactUs contact = new ContactUs();
						contact.setCompanyName(cursor.getString(1));
						contact.setCompanyNameAlt(cursor.getString(2));
						contact.setPhoneNumber(cursor.getString(3));
						contact.setFax(cursor.getString(4));	
						contact.setEmailID(cursor.getString(5));	
						contact.setWebsite(cursor.getString(6));	
						contact.setFacebook(cursor.getString(7));	
						contact.setTwitter(cursor.getString(8));	
						contact.setYouTube(cursor.getString(9));	
						contact.setGooglePlus(cursor.getString(10));	
						contact.setLinkedIn(cursor.getString(11));	
						contact.setInstagram(cursor.getString(12));	
						contact.setLastUpdatedDataSync(cursor.getString(13));	
						contact.setAddress(cursor.getString(14));	
						setContactUs(contact);
					}
					if(cursor!=null) cursor.close();
					if(db.isOpen())	db.close();
				}catch(Exception ex){}
			}else if(mDialog!=null){
				// The dialog exists only when nothing was stored, so the screen would stay empty.
				Utility.showAlertDialog(context, "Failed", "Failed to load the contact details",
						R.drawable.ic_dialog_alert, false, false, 0);
				BackPressed();
			}
		}
	}

	/**
	 * Looks up the views and fills them from contact; it can run twice per screen (once for the
	 * stored row, once after the fetch), so the lookups are repeated on each call. Each link field
	 * follows one rule: non-blank text gets a click listener, and blank text swaps the icon for
	 * its disabled drawable.
	 */
	private void setContactUs(final ContactUs contact) {
		lblemail				= getLayoutObject(Globals.TextView.TextView, R.id.lblemail);
		lblwebsite				= getLayoutObject(Globals.TextView.TextView, R.id.lblwebsite);
		lblfax				= getLayoutObject(Globals.TextView.TextView, R.id.lblfax);
		lblphone				= getLayoutObject(Globals.TextView.TextView, R.id.lblphone);
		lblcompanyname			= getLayoutObject(Globals.TextView.TextView, R.id.lblcompanyname);
		iv_web					= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_web);
		iv_email				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_email);
		iv_linkedin				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_linkedin);
		iv_phone				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_phone);
		iv_sms					= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_sms);
		iv_facebook				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_facebook);
		iv_google				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_google);
		iv_instagram			= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_instagram);
		iv_twitter				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_twitter);
		iv_youtube				= getLayoutObject(Globals.ImageView.ImageView, R.id.iv_youtube);
		
		lblcompanyname.setText(contact.getCompanyName());
		lblemail.setText(contact.getEmailID());
		lblwebsite.setText(contact.getWebsite());
		lblfax.setText(contact.getFax());
		// The phone field may hold several comma-separated numbers; only the first is shown, e.g.
		// "5550100, 5550199" displays "5550100".
		lblphone.setText(contact.getPhoneNumber().trim().split(",")[0]);

		if(contact.getEmailID().trim().length()>0)
			iv_email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utility.sendMail(getActivity(),contact.getEmailID(),"","");   
				}
			});
		else iv_email.setImageResource(R.drawable.iemail_disabled);

		if(contact.getFacebook().trim().length()>0)
			iv_facebook.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenSite(contact.getFacebook().trim(),"Facebook");  
				}
			});
		else iv_facebook.setImageResource(R.drawable.ifacebook_disabled);

		if(contact.getGooglePlus().trim().length()>0)
			iv_google.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenSite(contact.getGooglePlus().trim(),"Google Plus");  
				}
			});
		else iv_google.setImageResource(R.drawable.igplus_disabled);

		if(contact.getInstagram().trim().length()>0)
			iv_instagram.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OpenSite(contact.getInstagram().trim(),"Instagram");  
				}
			});
		else iv_instagram.setImageResource(R.drawable.iinstagram_disabled);

		if(contact.getLinkedIn().trim().length()>0)
			iv_linkedin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenSite(contact.getLinkedIn().trim(),"Linked In");  
				}
			});
		else iv_linkedin.setImageResource(R.drawable.ilinkedin_disabled);

		// Call and SMS both depend on the single phone field, so a blank field disables both icons
		// together.
		if(contact.getPhoneNumber().trim().length()>0){
			iv_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// On devices without telephony the tap does nothing.
					boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY); 
					if (hasTelephony) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						String phonecall =contact.getPhoneNumber().trim().split(",")[0];
						// A number stored without the scheme is prefixed, e.g. "5550100" becomes
						// "tel:5550100"; a value already containing "tel:" is used as is.
						if(!phonecall.contains("tel:"))phonecall="tel:"+phonecall;
                        callIntent.setData(Uri.parse(phonecall));
                        startActivityForResult(callIntent,1);
					}
				}
			});
			
			iv_sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						String phone = "";
						if(contact.getPhoneNumber().trim()!=null){
							// SMS uses the last comma-separated entry, trimmed, while calling uses
							// the first: "5550100, 5550199" texts "5550199". A single number is
							// both first and last.
							String[] arr=contact.getPhoneNumber().trim().split(",");
							if(arr.length>0 ) phone = arr[arr.length-1].trim();
						}
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:"+phone));
					    smsIntent.putExtra("sms_body","");
					    startActivityForResult(smsIntent, 1);
					  }catch(Exception ex){}
				}
			});
			
		}else{ iv_phone.setImageResource(R.drawable.iphone_disabled);  iv_sms.setImageResource(R.drawable.isms_disabled);} 

		if(contact.getTwitter().trim().length()>0)
			iv_twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenSite(contact.getTwitter().trim(),"Twitter");  
				}
			});
		else iv_twitter.setImageResource(R.drawable.itwitter_disabled);

		if(contact.getWebsite().trim().length()>0)
			iv_web.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenSite(contact.getWebsite().trim(),"Website");  
				}
			});
		else iv_web.setImageResource(R.drawable.iwebsite_disabled);

		if(contact.getYouTube().trim().length()>0)
			iv_youtube.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenSite(contact.getYouTube().trim(),"You tube");  
				}
			});
		else iv_youtube.setImageResource(R.drawable.iyoutube_disabled);
	}
	/**
	 * Opens url inside the app by pushing a Browser_Fragment onto AppContainer.FragmentStack,
	 * passing the url and a display name as arguments.
	 */
	public void OpenSite(String url,String name){
		Bundle data = new Bundle();
		Browser_Fragment fragment = new Browser_Fragment();
		data.putInt("datamode", 0);
		data.putString("url", url);
		data.putString("name", name);
		commitFragment(context, fragment, data, AppContainer.FragmentStack, true);
	}
}
