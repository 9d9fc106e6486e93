/*
 * Shows a web page inside this fragment's WebView. A Loading dialog is raised before the page
 * starts and is passed, together with the view, to MyWebViewClient. Back presses hide the soft
 * keyboard first and then hand over to the AppContainer activity.
 */
package com.evlator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evlator.activities.AppContainer;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.MyWebViewClient;

public class AboutusFragment extends BaseFragment {

	private ProgressDialog mDialog;
	WebView webview;

	@Override
	protected void BackPressed() {
		// The window token comes from the root view set in onCreateView, so that method must have
		// run first.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myBaseFragmentView.getWindowToken(), 0);
		((AppContainer) act).onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			myBaseFragmentView = inflater.inflate(R.layout.aboutus, container, false);
			// context and act both point at the host activity; BackPressed later casts act to
			// AppContainer.
			context = this.getActivity();
			act = this.getActivity();

			setHeader(act, myBaseFragmentView, this, "About Us", false, false, true);

			webview = (WebView) myBaseFragmentView.findViewById(R.id.knetwebview);
			// The dialog is shown here and handed to the client below, and nothing in this class
			// dismisses it.
			mDialog = ProgressDialog.show(context, "", "Loading...");

			MyWebViewClient Client = new MyWebViewClient(mDialog, webview);
			webview.setWebViewClient(Client);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);

			// A transparent background lets the layout background show through.
			webview.setBackgroundColor(Color.TRANSPARENT);
			webSettings.setBuiltInZoomControls(false);

			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setAppCacheEnabled(true);
			// Turns off file system access inside the WebView while JavaScript stays enabled.
			webSettings.setAllowFileAccess(false);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webview.loadUrl("https://company.example");
		} catch (Exception ex) {

		}
		// If anything above throws, the exception is swallowed, and whatever view was inflated,
		// possibly null, is returned.
		return myBaseFragmentView;
	}


}
