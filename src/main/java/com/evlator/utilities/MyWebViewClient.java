package com.evlator.utilities;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client that dismisses the screen's loading dialog once the page has loaded.
 */
public class MyWebViewClient extends WebViewClient {

	private ProgressDialog mDialog;

	public MyWebViewClient(ProgressDialog mDialog, WebView webview) {
		this.mDialog = mDialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
