/*
 * Base class for the app's screens that provides shared navigation, header and footer wiring, back
 * handling and typed view lookups. Navigation pushes fragments onto the static
 * AppContainer.FragmentStack through commitFragment and shows them in R.id.content_frame. The
 * drawer buttons act on the static BaseFragmentActivity.mDrawerLayout. A subclass must set
 * myBaseFragmentView, and also context and act, before it calls the setup methods or lookups,
 * because they all read those fields. The search box and search button both turn the typed text
 * into a Google search URL and open it in a new WebBrowser_Fragment.
 */
package com.evlator.baseclasses;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.evlator.activities.AppContainer;
import com.evlator.fragments.CategoryFragment;
import com.evlator.fragments.DownloadsFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;

import java.util.Stack;

/**
 * The no-op and default-returning methods below are hooks that subclasses override to handle back
 * presses in a web view or media player.
 */
public class BaseFragment extends Fragment {

	protected TextView txt_Name;
	protected ImageView img_Header;
	protected Button imgbtn_back;
	protected ImageButton imgbtn_emergency;
	protected Button imgbtn_refresh;
	protected ImageButton imgbtn_slide;
	protected ProgressBar pgsbar_loading;
	/**
	 * Root view used by every getLayoutObject lookup and for the window token when hiding the
	 * keyboard; while it is null those calls throw and the callers' catch blocks swallow the
	 * error.
	 */
	protected View myBaseFragmentView;
	protected Context context;
	protected FragmentActivity act;
	protected ImageButton imgbtn_footer_back,imgbtn_footer_forward,imgbtn_footer_home,imgbtn_footer_downloads,imgbtn_footer_menu;
	protected boolean DrawerIsOpen = false;
	protected Button imgbtn_icon;
	EditText edttxt_Hsearch;
	protected ImageButton imgbtn_Hsearch;
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Does nothing unless Globals.AppStatus is true. With stack [A,B] and KeepPrev true, frPrev is
	 * B, the stack becomes [A,B,C], C is added and B hidden. With KeepPrev false, B is popped and
	 * removed in its own transaction, the stack becomes [A,C], and the main transaction still
	 * hides B.
	 */
	public void commitFragment(Context context, Fragment fr, Bundle data,
			Stack<Fragment> FragmentStack, boolean KeepPrev) {
		if (Globals.AppStatus) {
			try {
				// A failure while hiding the keyboard, such as a null root view, is ignored so
				// navigation still goes ahead.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						myBaseFragmentView.getWindowToken(), 0);
			} catch (Exception e) {
			}
			fr.setArguments(data);
			Fragment frPrev = null;
			try {
				// Stack.peek throws EmptyStackException on an empty stack; catching it leaves
				// frPrev null, so the first fragment is added without hiding anything.
				frPrev = FragmentStack.peek();
			} catch (Exception e) {
			}

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.anim_in, R.anim.anim_out);
			
			if (!KeepPrev) {
				try {
					if( FragmentStack.size() > 0){
					// The removal uses the activity's support manager in a separate transaction
					// committed with state loss allowed, so it is applied on its own, apart from
					// the add below.
					FragmentTransaction ft1 = act.getSupportFragmentManager().beginTransaction();
					Fragment popFragment = FragmentStack.pop();
					ft1.remove(popFragment);
					ft1.commitAllowingStateLoss();
				}
				} catch (Exception e) {
				}
			}
			// Stack.push returns its argument, so the same fragment is both recorded on the stack
			// and added to the container.
			ft.add(R.id.content_frame, FragmentStack.push(fr));
			if (frPrev != null) {
				ft.hide(frPrev);
			}
			// Plain commit throws IllegalStateException if the host has already saved its instance
			// state.
			ft.commit();
		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void Resume(BaseFragment pri) {
	}

	/* This method is used for set Footer View with Values */
	protected void setFooter(final Activity act, View FragView,
			final BaseFragment mFragment) {

		// FragView must contain these ids, or setOnClickListener below throws
		// NullPointerException; the forward and menu buttons are not wired here.
		imgbtn_footer_back = (ImageButton) FragView
				.findViewById(R.id.imgbtn_fback);
		imgbtn_footer_forward = (ImageButton) FragView
				.findViewById(R.id.imgbtn_fforward);
		imgbtn_footer_home = (ImageButton) FragView
				.findViewById(R.id.imgbtn_fhome);
		imgbtn_footer_downloads = (ImageButton) FragView
				.findViewById(R.id.imgbtn_fdownloads);
		/*<-- Button actions Performed Here -->*/
		
		// Home Button
		imgbtn_footer_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Pushes the category screen only when it is not already on top, which avoids
					// stacking a duplicate. An empty stack makes peek throw, and the error is
					// shown as a toast.
					if ( !(AppContainer.FragmentStack.peek() instanceof CategoryFragment) ) {
						Fragment loadfragment = new CategoryFragment();
						Bundle data = new Bundle();
						loadfragment.setArguments(data);
						commitFragment(context, loadfragment, data, AppContainer.FragmentStack, true);
					}
				} catch (Exception e) {
					Utility.showToast(context, "" + e);
				}
			}
		});
		
		// Downloads Button
		imgbtn_footer_downloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty download list only shows a toast. Here peek is not guarded, so an empty
				// fragment stack throws out of the click handler.
				if(Globals.DataList.DownloadList.size()==0){
					Utility.showToast(context, "Download list is Empty");
				}else{
					if ( !(AppContainer.FragmentStack.peek() instanceof DownloadsFragment) ) {
						Fragment loadfragment = new DownloadsFragment();
						//Bundle Data
						Bundle returnBundle = new Bundle();
						loadfragment.setArguments(returnBundle);
						commitFragment(context, loadfragment, returnBundle, AppContainer.FragmentStack, true);
					}
				}
			}
		});
	}
	
	/* This method is used for set Header Text */
	protected void setHeaderText(final Activity act, View FragView,	final BaseFragment mFragment,String HeaderName) {
		
		edttxt_Hsearch = (EditText) FragView.findViewById(R.id.edttxt_Hsearch);
		// The string concatenation turns a null HeaderName into the text "null" instead of
		// throwing.
		edttxt_Hsearch.setText(HeaderName+"" );
	}
	
	/* This method is used for set Header of the browser view */
	protected void setBrowserHeader(final Activity act, final View FragView, final BaseFragment mFragment) {
		
		
		edttxt_Hsearch = (EditText) FragView.findViewById(R.id.edttxt_Hsearch);
		imgbtn_Hsearch = (ImageButton) FragView.findViewById(R.id.imgbtn_Hsearch);
		imgbtn_icon  = (Button) FragView.findViewById(R.id.imgbtn_menu);
		
		
		edttxt_Hsearch.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Clearing and then requesting focus again refocuses the box on each touch,
					// and returning false lets the normal touch handling still place the cursor.
					edttxt_Hsearch.clearFocus();
					edttxt_Hsearch.requestFocus();
				return false;
			}
		});

		// toggle drawer
		imgbtn_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the drawer itself, which stays right when the activity is recreated.
				if(!BaseFragmentActivity.mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
					BaseFragmentActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
				}else{
					BaseFragmentActivity.mDrawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		});
		
		//search options here
		edttxt_Hsearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				try {
					// Only the keyboard's search action is handled here; other actions return
					// false so the system deals with them.
					if(actionId!=EditorInfo.IME_ACTION_SEARCH){
						return false;
					}
					if(edttxt_Hsearch.getText().toString().equals("")){
						Utility.showToast(context, "please type search content");
					}else{
							imgbtn_icon.setVisibility(View.VISIBLE);
							Bundle data = new Bundle();
							data.putInt("datamode", 1);
							data.putString("edttext","https://www.google.co.in/search?q="+edttxt_Hsearch.getText().toString());
							Fragment loadfragment = new WebBrowser_Fragment();
							loadfragment.setArguments(data);
							commitFragment(context, loadfragment, data,AppContainer.FragmentStack, true);
					}
					
				} catch (Exception e) {
					Utility.showToast(context, ""+e);
				}
				
				// Returning true marks the search action as consumed, even when only the
				// empty-text toast was shown.
				return true;
			}

  });
		// if clicked on imagbutton search 
		imgbtn_Hsearch.setOnClickListener(new View.OnClickListener() {

			@Override
					public void onClick(View v) {
				try {
					// Does the same as the editor search action, but any exception here is dropped
					// without a toast.
					if (edttxt_Hsearch.getText().toString().equals("")){
						Utility.showToast(context, "please type search content");
					}else {
						imgbtn_icon.setVisibility(View.VISIBLE);
						Bundle data = new Bundle();
						data.putInt("datamode", 1);
						data.putString("edttext","https://www.google.co.in/search?q="+edttxt_Hsearch.getText().toString());
						Fragment loadfragment = new WebBrowser_Fragment();
						loadfragment.setArguments(data);
						commitFragment(context, loadfragment, data,AppContainer.FragmentStack, true);
					}
				} catch (Exception e) {
				}
			}
			});
		}
	
	/* This method is used for set Header View with Values */
	protected void setHeader(Activity act, View FragView,
			final BaseFragment mFragment, String HeaderName, boolean HideShare,
			boolean DrawerEnabled, boolean ShowBanner) {
		try{
			// getClass().toString() gives text like "class
			// com.evlator.fragments.CategoryFragment"; splitting on dots and taking the last part
			// gives "CategoryFragment" as the analytics screen name. Any failure, such as act not
			// being an AppContainer, is ignored.
			String[] activityName = mFragment.getClass().toString().split("\\.");
			((AppContainer) act).setAnalyticScreen(activityName[activityName.length - 1]);
		}catch(Exception e){
		}
		img_Header = (ImageView) FragView.findViewById(R.id.img_Header);
		// Unlike the other header views, the title is looked up in myBaseFragmentView rather than
		// FragView.
		txt_Name = getLayoutObject(Globals.TextView.TextView, R.id.txt_Name);
		imgbtn_back = (Button) FragView.findViewById(R.id.imgbtn_back);
		imgbtn_emergency = (ImageButton) FragView
				.findViewById(R.id.imgbtn_emergency);
		imgbtn_slide = (ImageButton) FragView.findViewById(R.id.imgbtn_slide);
		imgbtn_refresh = (Button) FragView.findViewById(R.id.imgbtn_refresh);
		// With the drawer enabled, the slide button replaces the back button and the drawer is
		// unlocked. Otherwise it is locked closed, so a swipe cannot open it either.
		if (DrawerEnabled) {
			imgbtn_back.setVisibility(View.GONE);
			imgbtn_slide.setVisibility(View.VISIBLE);
			BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			imgbtn_back.setVisibility(View.VISIBLE);
			imgbtn_slide.setVisibility(View.GONE);
			BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		pgsbar_loading = (ProgressBar) FragView.findViewById(R.id.pgsbar_loading);
		// trim is used only for the test, so a name made only of spaces shows the header image
		// instead; a null name throws here.
		if (HeaderName.trim().length() > 0) {
			txt_Name.setText(HeaderName);
			txt_Name.setVisibility(View.VISIBLE);			
			img_Header.setVisibility(View.GONE);
		} else {
			txt_Name.setVisibility(View.GONE);
			img_Header.setVisibility(View.VISIBLE);
		}
		/*<-- Button actions Performed Here -->*/
		// back Button
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   BackPressed();	
			}
		});
		
		// HideShare only hides the button and never makes it visible again, and the click listener
		// below is attached either way.
		if (HideShare) {
			imgbtn_emergency.setVisibility(View.GONE);
		}
		// Share Button
		imgbtn_emergency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// act here is the method parameter, which shadows the field of the same name.
				Utility.shareMyApp(act);
			}
		});
		// Drawer Button
		imgbtn_slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!BaseFragmentActivity.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
						BaseFragmentActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
					} else {
						BaseFragmentActivity.mDrawerLayout.closeDrawer(Gravity.LEFT);
					}
				} catch (Exception e) {
					Utility.showToast(act, e.toString());
				}
			}
		});
	}
	
	/* Goes back in the web view if possible, otherwise loads the category screen */
	protected void BackPressed(){
			   try{
				   // If the Bwebview lookup returns null or anything else throws, both the go-back
				   // and the category push are skipped, but the activity's onBackPressed below
				   // still runs every time.
				   WebView webview = (WebView)getLayoutObject(R.id.Bwebview);
			    	InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(myBaseFragmentView.getWindowToken(), 0);
			    	if(webview.canGoBack())
			    	{
			    		webview.goBack();
			    	}else
			    	{
			    	Bundle data = new Bundle();
					Fragment loadfragment = new CategoryFragment();
					loadfragment.setArguments(data);
					commitFragment(context, loadfragment, data,AppContainer.FragmentStack, true);
			    	}
			   }catch(Exception e){	
			   }
			   ((AppContainer)act).onBackPressed();
	}

	/**
	 * Default return values are true for web-view back handling and false for media player
	 * visibility until a subclass overrides them.
	 */
	public boolean onBackPressInWebView(){
		// override this method in your current fragment
		return true;
	}
	
	public void onBackPressInMediaPlayer(){
		// override this method in your current fragment
	}
	public boolean isMediaPlayerIsVisible(){
		// override this method in your current fragment
		return false;
	}

	/**
	 * Each overload selects its cast through the type of its first argument, which is not
	 * otherwise used. A missing id returns null, and a view of a different class throws
	 * ClassCastException.
	 */
	protected View getLayoutObject(int viewID) {
		return myBaseFragmentView.findViewById(viewID);
	}

	protected Button getLayoutObject(Globals.Button type, int viewID) {
		return (Button) myBaseFragmentView.findViewById(viewID);
	}

	protected TextView getLayoutObject(Globals.TextView type, int viewID) {
		return (TextView) myBaseFragmentView.findViewById(viewID);
	}

	protected EditText getLayoutObject(Globals.EditText type, int viewID) {
		return (EditText) myBaseFragmentView.findViewById(viewID);
	}

	protected LinearLayout getLayoutObject(Globals.LinearLayout type,
			int viewID) {
		return (LinearLayout) myBaseFragmentView.findViewById(viewID);
	}

	protected RelativeLayout getLayoutObject(Globals.RelativeLayout type,
			int viewID) {
		return (RelativeLayout) myBaseFragmentView
				.findViewById(viewID);
	}

	protected ImageView getLayoutObject(Globals.ImageView type, int viewID) {
		return (ImageView) myBaseFragmentView.findViewById(viewID);
	}

	protected ListView getLayoutObject(Globals.ListView type, int viewID) {
		return (ListView) myBaseFragmentView.findViewById(viewID);
	}

	protected Spinner getLayoutObject(Globals.Spinner type, int viewID) {
		return (Spinner) myBaseFragmentView.findViewById(viewID);
	}

	protected ImageButton getLayoutObject(Globals.ImageButton type,
			int viewID) {
		return (ImageButton) myBaseFragmentView.findViewById(viewID);
	}

	protected ScrollView getLayoutObject(Globals.ScrollView type, int viewID) {
		return (ScrollView) myBaseFragmentView.findViewById(viewID);
	}

	protected WebView getLayoutObject(Globals.WebView type, int viewID) {
		return (WebView) myBaseFragmentView.findViewById(viewID);
	}
	protected AutoCompleteTextView getLayoutObject(Globals.AutoCompleteTextView type, int viewID) {
		return (AutoCompleteTextView) myBaseFragmentView.findViewById(viewID);
	}

}
