/*
 * Launch screen that prepares global state in the background and then opens AppContainer. The task
 * empties the global lists, loads web service settings from string resources into Globals and
 * lists the Mybrowser download folder. Then, depending on connectivity and whether the Config
 * table has rows, it calls AppInstal or GetOfflineStatus. If Globals.AppStatus is then true, it
 * copies every DashBoardInfo and BannerInfo row into the global lists. Back is ignored until the
 * task finishes; a false result shows an alert with Globals.AppStatusMSG instead of opening
 * AppContainer.
 */
package com.evlator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.evlator.datamanagerhelpers.DataManager;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.entities.BannerInfo;
import com.evlator.entities.DashBoardInfo;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;
import com.evlator.wshelpers.WSFetchformobileapp;

import java.io.File;

public class StartActivity extends Activity {
	Context context;
	Activity act;
	/**
	 * Stays false until onPostExecute runs, so back presses during startup are ignored.
	 */
	boolean enableBack = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.startactivity);
		context = this;
		act = this;

		// The thread pool lets this task run even if other tasks are busy on the serial executor
		// from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new isRegisterd().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			new isRegisterd().execute("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity only after enableBack is set. Every other key returns true
		// and is treated as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		if(!enableBack)
			return false;
		finish();
		}
		return true;
	}

	/**
	 * Fills the static Globals settings from string resources, so it must run before any
	 * WSFetchformobileapp call.
	 */
	private void ReadAndSetPublicVariables() {
		Globals.WS_URL.NAMESPACE = Utility.getStringVal(context, R.string.NAMESPACE);
		Globals.WS_URL.URL = Utility.getStringVal(context, R.string.WSURL);

		try {
			// If reading the phone number fails, MacAddress keeps its previous value. MobileNumber
			// is copied from it below, so that copy must come after this try.
			Globals.AuthHeaderVariables.MacAddress = Utility.getMyPhoneNumber(context);
		} catch (Exception ex) {
		}
		Globals.AuthHeaderVariables.AppTypeID = Utility.getStringVal(context,
				R.string.AppTypeID);
		Globals.AuthHeaderVariables.DeviceID = Utility.getStringVal(context,
				R.string.DeviceID);
		Globals.AuthHeaderVariables.Version = Utility.getStringVal(context,
				R.string.Version);
		Globals.AuthHeaderVariables.WSDLKey = Utility.getStringVal(context,
				R.string.WSDLKey);
		Globals.AuthHeaderVariables.DeviceType = Utility.getStringVal(context,
				R.string.DeviceType);
		Globals.AuthHeaderVariables.ChannelID = Utility.getStringVal(context,
				R.string.ChannelID);
		Globals.AuthHeaderVariables.MobileNumber = Globals.AuthHeaderVariables.MacAddress;

		Globals.AppStatusCheckerVariables.AppStatus_AuthKey = Utility.getStringVal(
				context, R.string.AppStatus_AuthKey);
		Globals.AppStatusCheckerVariables.AppStatus_Password = Utility.getStringVal(
				context, R.string.AppStatus_Password);
		Globals.AppStatusCheckerVariables.AppStatus_Username = Utility.getStringVal(
				context, R.string.AppStatus_Username);
	}

	@SuppressWarnings("null")
	private void CreateDownloadFolder() {

		String folder_main = "Mybrowser";

		String MEDIA_PATH = Environment.getExternalStorageDirectory()
				+ "/" + folder_main + "/";
		File directory = new File(MEDIA_PATH);
		File f = new File(Environment.getExternalStorageDirectory(), folder_main);
		if (!f.exists()) {
			f.mkdirs();

		}
		File[] fList = directory.listFiles();
		// listFiles returns null when the path is not a readable directory, so the loop is skipped
		// then.
		if (fList != null) {
			for (File file : fList) {
				System.out.println(file.getName());
				Globals.DataList.DownloadList.add(file.getName());

			}
		}

	}

	/**
	 * Empties the three global lists that the task appends to, so launching again does not add
	 * duplicate entries. Errors are ignored.
	 */
	private void ClearHistory() {
		try {
			if (Globals.DataList.dashBoardInfo.size() > 0)
				Globals.DataList.dashBoardInfo.clear();
			if (Globals.DataList.DownloadList.size() > 0)
				Globals.DataList.DownloadList.clear();
			if (Globals.DataList.bannerInfo.size() > 0)
				Globals.DataList.bannerInfo.clear();
		} catch (Exception ex) {
		}
	}

	private class isRegisterd extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			SQLiteDatabase myDbWrite = null;
			try {
				// The order matters: lists are cleared before they are refilled, and settings are
				// loaded before the service object is used.
				ClearHistory();
				ReadAndSetPublicVariables();
				CreateDownloadFolder();
				DatabaseHelper myDbHelper = new DatabaseHelper(context);
				myDbWrite = myDbHelper.getWritableDatabase();
				DataManager objDataManager = new DataManager(context, myDbWrite);
				Cursor objCursor;
				String WhereClause = "1=1";
				WSFetchformobileapp wcwsfetchapp = new WSFetchformobileapp(context);

				int objCursorcount = 0;
				// CustomerID starts as "0". It is replaced only when a Config row is read while
				// online.
				Globals.AuthHeaderVariables.CustomerID = "0";
				if (Utility.HaveInternetConnection(context)) {
					objCursor = objDataManager.getdatawithCursor("Config",
							" * ", WhereClause, "");
					objCursorcount = objCursor.getCount();
					// An empty Config table leads to AppInstal. Otherwise the first row gives
					// CustomerID from column index 7, which depends on the table's column order.
					if (objCursorcount <= 0) {
						wcwsfetchapp.AppInstal(act);
					} else if (objCursor.moveToNext()) {
						Globals.AuthHeaderVariables.CustomerID = objCursor
								.getString(7);
						wcwsfetchapp.GetOfflineStatus();

					}
					objCursor.close();
				} else {
					wcwsfetchapp.GetOfflineStatus();
					Thread.sleep(1000);
				}

				// Globals.AppStatus is read only after the service calls above have run.
				if (Globals.AppStatus) {
					Cursor objDashBoardInfoCursor = objDataManager.getdatawithCursor(
							"DashBoardInfo", " * ", WhereClause, "");
					if (objDashBoardInfoCursor != null) {
						// Columns are read by position, 0 to 24, so a change to the DashBoardInfo
						// table's column order changes which setter gets which value.
						while (objDashBoardInfoCursor.moveToNext()) {
							DashBoardInfo objDashBoardInfo = new DashBoardInfo();
							objDashBoardInfo
									.setCategoryID(objDashBoardInfoCursor
											.getInt(0));
							objDashBoardInfo
									.setCategoryViewOrder(objDashBoardInfoCursor.getInt(1));
							objDashBoardInfo.setCategoryStatus(objDashBoardInfoCursor.getInt(2));
							objDashBoardInfo
									.setCategoryDisplayStatus(objDashBoardInfoCursor.getInt(3));
							objDashBoardInfo
									.setSubCategoryID(objDashBoardInfoCursor
											.getInt(4));
							objDashBoardInfo
									.setSubCategoryViewOrder(objDashBoardInfoCursor.getInt(5));
							objDashBoardInfo
									.setSubCategoryStatus(objDashBoardInfoCursor.getInt(6));
							objDashBoardInfo
									.setSubCategoryDisplayStatus(objDashBoardInfoCursor.getInt(7));
							objDashBoardInfo.setItemID(objDashBoardInfoCursor
									.getInt(8));
							objDashBoardInfo.setItemViewOrder(objDashBoardInfoCursor.getInt(9));
							objDashBoardInfo.setItemStatus(objDashBoardInfoCursor.getInt(10));
							objDashBoardInfo.setItemDisplayStatus(objDashBoardInfoCursor.getInt(11));
							objDashBoardInfo
									.setCategoryCode(objDashBoardInfoCursor
											.getString(12));
							objDashBoardInfo
									.setCategoryName(objDashBoardInfoCursor
											.getString(13));
							objDashBoardInfo
									.setCategoryImage(objDashBoardInfoCursor
											.getString(14));
							objDashBoardInfo
									.setSubCategoryCode(objDashBoardInfoCursor
											.getString(15));
							objDashBoardInfo
									.setSubCategoryName(objDashBoardInfoCursor
											.getString(16));
							objDashBoardInfo
									.setSubCategoryImage(objDashBoardInfoCursor
											.getString(17));
							objDashBoardInfo.setItemCode(objDashBoardInfoCursor
									.getString(18));
							objDashBoardInfo.setItemName(objDashBoardInfoCursor
									.getString(19));
							objDashBoardInfo
									.setItemImage(objDashBoardInfoCursor
											.getString(20));
							objDashBoardInfo.setItemNameAlt(objDashBoardInfoCursor.getString(21));
							objDashBoardInfo.setItemDescription(objDashBoardInfoCursor.getString(22));
							objDashBoardInfo.setItemDescriptionAlt(objDashBoardInfoCursor.getString(23));
							objDashBoardInfo.setItemImageAlt(objDashBoardInfoCursor.getString(24));

							Globals.DataList.dashBoardInfo
									.add(objDashBoardInfo);
						}
						objDashBoardInfoCursor.close();
					}

					Cursor objBannerInfoCursor = objDataManager.getdatawithCursor(
							"BannerInfo", " * ", WhereClause, "");
					if (objBannerInfoCursor != null) {
						// BannerInfo columns are likewise read by position, 0 to 14.
						while (objBannerInfoCursor.moveToNext()) {
							BannerInfo objBannerInfo = new BannerInfo();
							objBannerInfo.setBannerOwnerID(objBannerInfoCursor
									.getInt(0));
							objBannerInfo
									.setBannerOwnerStatus(objBannerInfoCursor
											.getInt(1));
							objBannerInfo.setBannerID(objBannerInfoCursor
									.getInt(2));
							objBannerInfo.setBannerType(objBannerInfoCursor
									.getInt(3));
							objBannerInfo.setCategoryID(objBannerInfoCursor
									.getInt(4));
							objBannerInfo.setSubCategoryID(objBannerInfoCursor
									.getInt(5));
							objBannerInfo.setViewOrder(objBannerInfoCursor
									.getInt(6));
							objBannerInfo.setViewCount(objBannerInfoCursor
									.getInt(7));
							objBannerInfo.setStatus(objBannerInfoCursor
									.getInt(8));
							objBannerInfo
									.setBannerOwnerName(objBannerInfoCursor
											.getString(9));
							objBannerInfo.setImageUrl(objBannerInfoCursor
									.getString(10));
							objBannerInfo.setBannerData(objBannerInfoCursor
									.getString(11));
							objBannerInfo.setWebsite(objBannerInfoCursor
									.getString(12));
							objBannerInfo.setPhoneNumber(objBannerInfoCursor
									.getString(13));
							objBannerInfo.setEmailID(objBannerInfoCursor
									.getString(14));

							Globals.DataList.bannerInfo.add(objBannerInfo);
						}
						objBannerInfoCursor.close();
					}
				} else {
					// When AppStatus is false the result is still true, so AppContainer opens with
					// an empty dashboard list and takes its loading path.
					myDbWrite.close();
					return true;
				}
				
			} catch(Exception ex){
				// Any exception marks the app status false and returns false, which leads to the
				// alert in onPostExecute.
				Globals.AppStatus=false;
				if (myDbWrite != null) myDbWrite.close();
				return false;
			}

			// Reached only on the AppStatus-true path, after both tables are loaded. A failing
			// close is ignored.
			try {
				myDbWrite.close();
			} catch (Exception ex) {
			}
			return true;

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				Intent intent = new Intent(context, AppContainer.class);
				StartActivity.this.startActivity(intent);
				// Called right after startActivity so the custom enter and exit animations apply
				// to this transition.
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			} else {
				// On failure this activity stays open behind the alert; because enableBack is set
				// next, back then finishes it.
				Utility.showAlertDialog(context, "Message", Globals.AppStatusMSG,
						R.drawable.ic_dialog_alert, true, false, 0);
			}
			enableBack = true;
		}
	}
}
