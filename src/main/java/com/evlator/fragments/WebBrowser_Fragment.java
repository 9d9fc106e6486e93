/*
 * Hosts an in-app web browser in a fragment: onCreateView inflates the layout, configures the
 * WebView, wires the footer buttons and then loads the address passed in the "edttext" argument.
 * MyWebViewClient intercepts every link the user follows. Links ending in ".mp3" set the shared
 * AppContainer.isMp3Link flag and open DownloadOptionViewActivity with the URL. Other links load
 * in place, and the header shows their host. Page progress flows from the WebChromeClient through
 * setValue into the progress bar, which the page client resets on start and hides on finish. Every
 * back path steps through WebView history before leaving the screen.
 */
package com.evlator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evlator.activities.AppContainer;
import com.evlator.activities.DownloadOptionViewActivity;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;

import java.net.URL;

public class WebBrowser_Fragment extends BaseFragment {
	
	protected ImageButton imgbtn_footer_back, imgbtn_footer_forward,imgbtn_footer_menu,
			imgbtn_footer_home,imgbtn_slide,imgbtn_Hsearch,imgbtn_emergency;
	LinearLayout list;
	ListView listView;
	WebView webview;
	ProgressBar browserprogrssbar;
	/**
	 * Holds the WebView progress at the moment an mp3 link was handed to the download screen.
	 */
	int i=0;
	boolean load = false;
	String url = "";
	int count=0;
	boolean clicked = false;
	boolean finish = false;
	boolean mp3 = false;
	/**
	 * Address read from the "edttext" argument; it is loaded first and shown as the initial header
	 * text.
	 */
	String urledttxt="";
	private ProgressDialog mDialog;

	@Override
	protected void BackPressed() {
		// Hides the soft keyboard using the fragment view's window token before delegating, so the
		// keyboard does not stay open over the next screen.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myBaseFragmentView.getWindowToken(), 0);
		((AppContainer) act).onBackPressed();
	}
	private Thread thread;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception during setup is shown as a toast, and whatever view was inflated is still
		// returned.
		try {
			myBaseFragmentView = inflater.inflate(R.layout.webbrowser, container,
					false);
			
			setBrowserHeader(getActivity(), myBaseFragmentView, this);
            list = (LinearLayout) myBaseFragmentView.findViewById(R.id.list);
			imgbtn_footer_back = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Browser_back);
			imgbtn_footer_forward = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Browser_forward);
			imgbtn_footer_menu = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Broeser_menu);
			imgbtn_footer_home = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Browser_home);
			
			
			list.setVisibility(View.GONE);
			// The click listeners and MyWebViewClient read context, so it must be set before any
			// of them can fire.
			context = getActivity();
			act = getActivity();
			browserprogrssbar = ((ProgressBar) myBaseFragmentView.findViewById(R.id.webbrowserprogrssbar));
			// A maximum of 100 matches the 0–100 range that WebChromeClient reports in
			// onProgressChanged.
			browserprogrssbar.setMax(100);
			
			Bundle bundle = getArguments();
			// Every caller hands in arguments; AppContainer's first start gives an empty address.
			urledttxt = bundle.getString("edttext");
			
			
			
						
			webview = (WebView) myBaseFragmentView.findViewById(R.id.Bwebview);
			mDialog = ProgressDialog.show(context, "", "Loading...");

			WebSettings webSettings = webview.getSettings();
			// JavaScript is enabled, while the three file-access settings stay off so pages cannot
			// read local files.
			webSettings.setJavaScriptEnabled(true);
			webview.setBackgroundColor(Color.TRANSPARENT);
			webSettings.setBuiltInZoomControls(false);
	        webSettings.setDefaultTextEncodingName("utf-8");
	        webSettings.setAppCacheEnabled(true);
	        webSettings.setAllowFileAccess(false);
	        webSettings.setAllowFileAccessFromFileURLs(false);
	        webSettings.setAllowUniversalAccessFromFileURLs(false);
	        webSettings.setPluginState(WebSettings.PluginState.ON);
	        
	        // The dialog is dismissed as soon as the settings are applied; onPageFinished cancels
	        // it again once a page passes 50 percent.
	        mDialog.cancel();
			
			
			
			webview.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    setValue(progress);
                    super.onProgressChanged(view, progress);
                }
                
                
            });
			
			
			imgbtn_footer_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With history, the back button goes back with the anim_out animation; with
					// none, it pushes a fresh CategoryFragment onto AppContainer.FragmentStack.
					if(webview.canGoBack()==true){
						Animation anim_in = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.anim_out);
						webview.goBack();
						webview.setAnimation(anim_in);
					}
					else{
						Bundle bundle = new Bundle();
						Fragment fragment = new CategoryFragment();
						fragment.setArguments(bundle);
						commitFragment(context, fragment, bundle,
								AppContainer.FragmentStack, true);
					}
				}
			});
			
			imgbtn_footer_forward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forward does nothing when there is no forward history.
					if(webview.canGoForward()){
						Animation anim_in = AnimationUtils.loadAnimation(context.getApplicationContext(),
								R.anim.anim_in);
						webview.goForward();
						webview.setAnimation(anim_in);
					}
					
				}
			});
			
			
			
			imgbtn_footer_menu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks the top of the fragment stack so a second CategoryFragment is not
					// pushed directly over an existing one.
					if(!(AppContainer.FragmentStack.peek() instanceof CategoryFragment)){
						Fragment fragment = new CategoryFragment();
						Bundle bundle1 = new Bundle();
						fragment.setArguments(bundle1);
						commitFragment(context, fragment, bundle1,
								AppContainer.FragmentStack, true);
					}
					
					
				}
			});
			
			imgbtn_footer_home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			           // Although wired to the home button, this opens the downloads screen, and
			           // only when Globals.DataList.DownloadList has entries; otherwise it shows a
			           // toast.
			           if(Globals.DataList.DownloadList.size() == 0){
			           Utility.showToast(context, "Download list is Empty");
			           }
			           else{
					if(!(AppContainer.FragmentStack.peek() instanceof DownloadsFragment)){
						Fragment fragment = new DownloadsFragment();
						Bundle bundle1 = new Bundle();
						fragment.setArguments(bundle1);
						commitFragment(context, fragment, bundle1,
								AppContainer.FragmentStack, true);
					}}
				}
			});
			
			 
			  webview.loadUrl(urledttxt);
			  webview.setWebViewClient(new MyWebViewClient());
			
			 browserprogrssbar.setProgress(0);
			 // The header starts with the full address; followed links later replace it with just
			 // the host.
			 setHeaderText(getActivity(), myBaseFragmentView, this, urledttxt);
		} catch (Exception ex) {
			Utility.showToast(context, String.valueOf(ex));
		}
		return myBaseFragmentView;
	}
	
	@Override
	public boolean onBackPressInWebView() {
		// Returns true only when there is no history left, telling the caller to leave the screen;
		// otherwise it steps back and returns false.
		boolean exit = false;

        if(webview.canGoBack()==true)
        {
        	webview.goBack();
        }
        else{
        	exit = true;
        }
        return exit;
	}
	/**
	 * At the start of history this does nothing.
	 */
	public void onBackPressed() {
        if(webview.canGoBack()==true)
        {
        	webview.goBack();
        }
    }
	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Check if the key event was the Back button and if there's history
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	        	webview.goBack();
	            return true;
	        }
	        // The key event is always consumed
	        return true;
	    }
	
	
	/**
	 * Every link is routed through shouldOverrideUrlLoading, and progress bar visibility is
	 * managed from page start and finish.
	 */
	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			// Showing and resetting the bar at each page start keeps the previous page's progress
			// from carrying over.
			browserprogrssbar.setVisibility(View.VISIBLE);
			browserprogrssbar.setProgress(0);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			
			
		}
		
		
		
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				try {
					
					
					int Length = url.length();
					String extention = url.substring(Length - 4, Length);
					
					
		            	if( extention.equals(".mp3")){
		            		// The static flag on AppContainer is reset after the handoff below, so
		            		// the next link starts unflagged.
		            		AppContainer.isMp3Link=true;
		            	}

								
				String text;
				if(!AppContainer.isMp3Link){
					// The URL is parsed before loading, so a string java.net.URL rejects throws
					// here and the page is never loaded.
					URL urltext = new URL(url);
					view.loadUrl(url);
					text = urltext.getHost();
					setHeaderText(getActivity(), myBaseFragmentView, WebBrowser_Fragment.this, text);
					
				}
				else{
					// Hand mp3 links over to the download screen
					Intent intent = new Intent(context,DownloadOptionViewActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("edttext", url);
					intent.putExtras(mBundle);
					startActivity(intent);
					AppContainer.isMp3Link=false;
					i=view.getProgress();
				}

				} catch (Exception ex) {
					Utility.showToast(context, String.valueOf(ex));
				}
				
				// Returning true on every path means the WebView never follows a link itself;
				// loading happens only through the explicit loadUrl above.
				return true;
				
			
			
		}
		

		
		@Override
		public void onPageFinished(WebView view, String url) {
			
			
			
  			// The bar is hidden only when progress is above 50; at 50 or below it stays visible.
  			if(view.getProgress()>50){
				browserprogrssbar.setVisibility(View.GONE);
				browserprogrssbar.setProgress(100);
				mDialog.cancel();
			}
			
		}

		

		/**
		 * Load errors produce no message, and the bar is left as it is.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
		

		/**
		 * Sends a synthetic left-shift key event to the view, then steps back in the fragment's
		 * WebView history and sets clicked.
		 */
		private void emulateShiftHeld(WebView view) {
			   try {
			  
			      
			  KeyEvent shiftPressEvent = new KeyEvent(0,0, 4 , KeyEvent.KEYCODE_SHIFT_LEFT,0,0);
			  shiftPressEvent.dispatch(view);


			  webview.goBack();
			  
			  clicked = true;
			  
			   } catch (Exception e) {
			      Log.e("dd", "Exception in emulateShiftHeld()", e);
			   }
		}
		
	}
	

	
	/**
	 * Called from the WebChromeClient on every progress change.
	 */
	public void setValue(int progress) {
        this.browserprogrssbar.setProgress(progress);
    }
	
}
