/*
 * Hosts the app's fragments on a static back stack and picks the first screen. On creation it
 * reads the dashboard data already held in Globals. If there is any, it opens a category screen at
 * once; if not, it shows a progress dialog. In both cases a background task then asks the web
 * service for the dashboard, passing the stored lastupdated value from the local database. When
 * that task ends and no category screen was opened, it dismisses the dialog and pushes a browser
 * fragment instead. Back presses are handed to the base class together with the same stack.
 */
package com.evlator.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evlator.baseclasses.BaseFragmentActivity;
import com.evlator.datamanagerhelpers.DataManager;
import com.evlator.datamanagerhelpers.DatabaseHelper;
import com.evlator.fragments.CategoryFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;
import com.evlator.wshelpers.WSFetchformobileapp;

import java.util.Stack;

public class AppContainer extends BaseFragmentActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    public Context context;
    public static boolean isMp3Link = false;
    //setup a stack
    public static Stack<Fragment> FragmentStack;
    int FragmentVal = 0;

    /**
     * Set to true only when onCreate pushes the category fragment. GetDashboard.onPostExecute
     * reads it, so the progress dialog is dismissed only on the path that showed it.
     */
    boolean fragmentLoaded = false;

    /**
     * Logs a SELECT_CONTENT event with the screen name as ITEM_NAME. mFirebaseAnalytics is set in
     * onCreate, so this must not be called before onCreate.
     */
    public void setAnalyticScreen(String ScreenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ScreenName);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Hides the soft keyboard for the window of the currently focused view. Any exception is
     * swallowed, such as the one thrown when getCurrentFocus returns null, so the call then does
     * nothing.
     */
    public void hideKeyBoard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {

        }
    }

    /**
     * Creates the very first fragment that will be added to the stack
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        try {
            // Both the local context and the inherited mContext are set first, because the
            // fragment helpers and the task below use them.
            context = this;
            mContext = this;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // The stack is static, so each new instance replaces the stack left by the previous
            // one.
            FragmentStack = new Stack<Fragment>();
            fragmentLoaded = false;

            // Dashboard entries loaded earlier by the launch screen let the first screen show at
            // once, without waiting for the network.
            if (Globals.DataList.dashBoardInfo.size() > 0) {
                fragmentLoaded = true;
                Bundle data = new Bundle();
                // Only the first dashboard entry's CategoryID chooses the opening category.
                data.putInt("CategoryID", Globals.DataList.dashBoardInfo.get(0).getCategoryID());
                Fragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(data);
                addFragment(categoryFragment, FragmentTransaction.TRANSIT_NONE, FragmentStack);
            } else
                mDialog = ProgressDialog.show(context, "", "Loading...");
            // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
            // this task run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new GetDashboard().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            else
                new GetDashboard().execute("");
        } catch (Exception ex) {
            // Any failure during setup is shown as a long toast rather than crashing the activity.
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setContext() {
        // Points the base class's mContext back at this activity whenever the base class asks for
        // it.
        mContext = context;
    }

    @Override
    public void onBackPressed() {
        BackPressed(FragmentStack);
    }

    public void finishMe() {
        finishMe(context);
    }

    /**
     * Refreshes the dashboard in the background. The outcome shown to the user depends on
     * fragmentLoaded, set before the task started.
     */
    private class GetDashboard extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                DatabaseHelper myDbHelper = new DatabaseHelper(context);
                SQLiteDatabase myDbWrite = myDbHelper.getWritableDatabase();
                DataManager objDataManager = new DataManager(context, myDbWrite);
                // "1=1" matches every row, so the first Config row supplies lastupdated.
                String WhereClause = "1=1";
                String LastUpdated = (String) Utility.isNull(objDataManager.getdata("Config", "lastupdated", WhereClause), "");
                // The database is closed before the network request, so it is not held open while
                // the service is called.
                myDbWrite.close();
                if (Utility.HaveInternetConnection(context)) {
                    WSFetchformobileapp wcwsfetchapp = new WSFetchformobileapp(context);
                    return wcwsfetchapp.GetDashboard(LastUpdated);
                } else {
                    // Being offline and any exception both return true, so no path in this method
                    // returns false.
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Runs on the UI thread. When nothing was shown yet, it opens the browser fragment with an
         * empty "edttext" argument.
         */
        protected void onPostExecute(Boolean result) {
            if (!fragmentLoaded) {
                mDialog.dismiss();
                Bundle data = new Bundle();
                data.putString("edttext", "");
                Fragment browser = new WebBrowser_Fragment();
                browser.setArguments(data);
                addFragment(browser, FragmentTransaction.TRANSIT_NONE, FragmentStack);
            }
        }
    }
}
