/*
 * Shows either an HTML string or a web address in a WebView, chosen by the "datamode" argument,
 * with "name" as the header title. A progress dialog opened at view creation stays up until
 * MyWebViewClient reports that the page has finished or the view is destroyed. Any load error
 * swaps in a bundled error page.
 */
package com.evlator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlator.baseclasses.BaseFragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Utility;

public class Browser_Fragment extends BaseFragment{
	
	Context context;	
	WebView webview;
	private ProgressDialog mDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		myBaseFragmentView = inflater.inflate(R.layout.browser,
				container, false);	
		
			context = getActivity();
			// The dialog is shown before anything loads and is closed in onPageFinished, or when
			// the screen goes first.
			mDialog = ProgressDialog.show(context, "",
					Utility.getStringVal(context, R.string.loading));
		
			
			// Arguments are required: without them getArguments returns null and reading datamode
			// throws.
			Bundle bundle = this.getArguments();
		    
			int datamode = bundle.getInt("datamode"); //1 - HTML data, otherwise url
			String url = bundle.getString("url");
			String name = bundle.getString("name");
			
			context = getActivity();
			act = getActivity();				
			setHeader(act, myBaseFragmentView,
					this, name, false,true,true);			
			
			webview = (WebView) myBaseFragmentView.findViewById(R.id.webview);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.getSettings().setAppCacheEnabled(true);		
			webview.getSettings().setAllowFileAccess(true);
			webview.getSettings().setPluginState(WebSettings.PluginState.ON);
			
		
			MyWebViewClient Client = new MyWebViewClient();			
			webview.setWebViewClient(Client);
			
			webview.getSettings().setJavaScriptEnabled(true);
			
			if(datamode ==1){
				// In this mode, the "url" value holds the page's HTML itself, not an address.
				webview.loadData(url,"text/html; charset=UTF-8",null);
			}else{
				// Trimmed so that stray spaces around the address do not break the load.
				webview.loadUrl(url.trim());
			}

			
		    return myBaseFragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving before onPageFinished would otherwise leave the dialog on a gone window.
		mDialog.dismiss();
	}

	/**
	 * An inner class, so its callbacks reach the fragment's mDialog and webview fields directly.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			mDialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The error page is a new load, so its own onPageFinished still dismisses the dialog.
			webview.loadUrl("file:///android_asset/www/myerrorpage.html");
		}
	}

}
