/*
 * Shows a feedback form for name, mobile number, email and message, prefilled from the first row
 * of the local Config table. The send button validates the fields, opens a progress dialog and
 * starts GetCustomerMessage. That task saves the contact fields back into Config and calls the web
 * service. Its onPostExecute closes the dialog and reports success, no connection, or failure.
 * Exceptions raised during view setup and database work are caught and dropped.
 */
package com.evlator.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evlator.activities.AppContainer;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.datamanagerhelpers.DataManager;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;
import com.evlator.wshelpers.WSFetchformobileapp;

public class FeedbackFragment extends BaseFragment {

	Button btnsend;
	EditText txtmessage, txtemail, txtmobile, txtname;
	private ProgressDialog mDialog;

	/**
	 * Hides the soft keyboard before handing back to the host activity, so it does not stay open
	 * over the previous screen.
	 */
	@Override
	protected void BackPressed() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myBaseFragmentView.getWindowToken(), 0);
		((AppContainer) act).onBackPressed();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			myBaseFragmentView = inflater.inflate(R.layout.feedback,
					container, false);
			context = getActivity();
			act = getActivity();
			setHeader(act, myBaseFragmentView, this, "Feedback", false, false,
					true);
			btnsend = getLayoutObject(Globals.Button.Button, R.id.btnsend);
			txtmessage = getLayoutObject(Globals.EditText.EditText,
					R.id.txtmessage);
			txtemail = getLayoutObject(Globals.EditText.EditText,
					R.id.txtemail);
			txtmobile = getLayoutObject(Globals.EditText.EditText,
					R.id.txtmobile);
			txtname = getLayoutObject(Globals.EditText.EditText,
					R.id.txtname);


			// A tap on the form background hides the keyboard for each of the four fields, and
			// requestFocus moves focus to the mobile field.
			myBaseFragmentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txtmobile.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtmessage.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtemail.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txtname.getWindowToken(), 0);
					txtmobile.requestFocus();
				}
			});
			btnsend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order and the first failure shows its alert: an empty mobile,
					// then a mobile whose trimmed length is not 8 (for example, 9 digits), then an
					// empty message; name and email are not checked.
					if (txtmobile.getText().toString().trim().length() > 0) {
						if (txtmobile.getText().toString().trim().length() == 8) {
							if (txtmessage.getText().toString().trim().length() > 0) {
								// The dialog is kept in mDialog so that onPostExecute can cancel
								// it.
								mDialog = ProgressDialog.show(context, "",
										Utility.getStringVal(context,
												R.string.loading));
								// From Honeycomb on, execute runs tasks one at a time, so
								// executeOnExecutor with the thread pool lets this task run
								// alongside others; older versions use plain execute.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									// The field values are read here, untrimmed, and captured by
									// the task.
									new GetCustomerMessage(txtname
											.getText().toString(), txtmobile
											.getText().toString(),txtemail
											.getText().toString(),txtmessage.getText().toString()).executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, "");
								} else {
									new GetCustomerMessage(txtname
											.getText().toString(), txtmobile
											.getText().toString(),txtemail
											.getText().toString(),txtmessage.getText().toString()).execute("");
								}

							} else {
								Utility.showAlertDialog(context, "Alert","Enter your Message",
										R.drawable.ic_dialog_alert, false,
										true, 0);
							}
						} else {
							Utility.showAlertDialog(context, "Alert","Enter valid mobile number",
									R.drawable.ic_dialog_alert, false,
									true, 0);

						}
					} else {
						Utility.showAlertDialog(context, "Alert","Enter your mobile number",
								R.drawable.ic_dialog_alert, false,
								true, 0);

					}

				}
			});
			LoadHistory();
		} catch (Exception ex) {
		}
		return myBaseFragmentView;
	}

	/**
	 * Prefills the form from the first Config row by column position: 6 for mobile, 10 for email
	 * and 13 for name. A stored mobile is used only if its trimmed length is 8, and a null or
	 * blank email falls back to Utility.GetEmailID.
	 */
	private void LoadHistory() {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			DataManager dbManager = new DataManager(context, db);
			// 1=1 matches every row, but only the first row is read.
			String WhereClause = " 1=1 ";
			Cursor cursor = dbManager.getdatawithCursor("Config", "*",WhereClause, " ");
			if (cursor != null && cursor.moveToNext()) {
				if(cursor.getString(6)!=null)
				{
					if(cursor.getString(6).trim().length()==8)
						txtmobile.setText(cursor.getString(6));
				}
				if(cursor.getString(10)!=null) {
					if (cursor.getString(10).trim().length() > 0)
						txtemail.setText(cursor.getString(10));
					else
						txtemail.setText(Utility.GetEmailID(act, context));
				}
				else
				{
					txtemail.setText(Utility.GetEmailID(act, context));
				}
				if(cursor.getString(13)!=null)
				{
					txtname.setText(cursor.getString(13));
				}
			}
			if (cursor != null) cursor.close();
			db.close();
		}catch (Exception ex) {
		}
	}
	/**
	 * Writes the current name, email and mobile into Config, and the null where clause applies
	 * them to every row. It is called from doInBackground before the service call.
	 */
	private void setHistory()
	{
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			new DataManager(context, db);

			ContentValues vals = new ContentValues();
			vals.put("name", txtname.getText().toString());
			vals.put("email", txtemail.getText().toString());
			vals.put("mobileno", txtmobile.getText().toString());

			db.update("Config", vals, null, null);

			db.close();

		}catch (Exception ex) {
		}
	}
	/**
	 * Carries the four form values captured at send time; the Boolean result tells onPostExecute
	 * whether the service call succeeded.
	 */
	private class GetCustomerMessage extends AsyncTask<String, Void, Boolean> {
		String Name,  MobileNumber,EmailID,Message;
		public GetCustomerMessage(String Name, String MobileNumber,String EmailID,String Message) {
			this.Name = Name;
			this.MobileNumber=MobileNumber;
			this.EmailID=EmailID;
			this.Message=Message;

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean retVal = false;
			try {
				// Without a connection nothing is saved or sent and the result stays false.
				if (Utility.HaveInternetConnection(context)) {
					setHistory();
					WSFetchformobileapp ws = new WSFetchformobileapp(context);
					retVal = ws.GetCustomerMessage(Name, MobileNumber,EmailID,Message);
				}
			} catch (Exception ex) {
			}
			return retVal;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			mDialog.cancel();
			if (result) {
				Utility.showAlertDialog(context, "", "Succesfully submitted your message ",
						R.drawable.ic_dialog_info, false, true, 0);

			} else {
				// A false result is explained by checking connectivity again: with no connection
				// the alert uses the string resources, otherwise a generic failure alert is shown.
				if (!Utility.HaveInternetConnection(context)) {
					Utility.showAlertDialog(context, Utility.getStringVal(context,
							R.string.noconnection), Utility.getStringVal(context,
							R.string.noconnectionmsg), R.drawable.ic_dialog_alert,
							false, true, 0);
				} else {
					Utility.showAlertDialog(context, "Failed","Failed to report your comments",
							R.drawable.ic_dialog_info, false, true, 0);
				}
			}

		}

	}
}
