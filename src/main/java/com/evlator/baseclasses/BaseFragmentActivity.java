/*
 * Builds the app's navigation drawer from the dashboard rows and swaps content fragments on a
 * shared stack. onCreate merges Globals.DataList.dashBoardInfo into distinct category and
 * subcategory lists, then adds one submenu per category with its subcategories as items.
 * Subcategory items and the fixed drawer entries both go through selectItem, which creates a
 * fragment and pushes it with addFragment onto AppContainer.FragmentStack. BackPressed pops that
 * same stack, lets web and download fragments handle back first, and offers an exit dialog once
 * one fragment remains. The drawer layout and the state flags are static, so all instances share
 * them.
 */
package com.evlator.baseclasses;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlator.activities.AppContainer;
import com.evlator.activities.StartActivity;
import com.evlator.entities.DashBoardInfo;
import com.evlator.entities.categorymst;
import com.evlator.entities.subcategory;
import com.evlator.fragments.AboutusFragment;
import com.evlator.fragments.CategoryFragment;
import com.evlator.fragments.ContactUsFragment;
import com.evlator.fragments.DownloadsFragment;
import com.evlator.fragments.FeedbackFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Fixed drawer entries arrive through onNavigationItemSelected, while subcategory items carry
 * their own click listeners built in onCreate.
 */
public class BaseFragmentActivity extends FragmentActivity implements NavigationView.OnNavigationItemSelectedListener {
	ActionBar actionBar;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Static, so it holds the drawer of the most recently created instance; handleDrawer,
	 * selectItem and the toggle all act on it.
	 */
	public static DrawerLayout mDrawerLayout;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	public static boolean DrawerIsOpen = false;
	protected Fragment CurrentFragment = null;
	protected ProgressDialog mDialog;
	protected Button btn_slide;
	protected TextView tv_header;
	public Context mContext;
	public static boolean isAppWentToBg = false;
	public static boolean isWindowFocused = true;
	public static boolean isMenuOpened = false;
	public static boolean isBackPressed = false;
	public ImageButton btn_Drawer_Header;
	protected RelativeLayout lnBack;

	/**
	 * Filled in onCreate with one entry per distinct ID, in the order each ID first appears in the
	 * dashboard rows.
	 */
	protected ArrayList<categorymst> categoryInfo;
	protected ArrayList<subcategory> subcategoryInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcontainer);
		mContext = this;
		// getActionBar can return null under a theme without an action bar; the empty catch then
		// swallows the failure from hide, so hiding is best effort.
		try {
			actionBar = getActionBar();
			actionBar.hide();
		} catch (Exception e) {

		}
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		categoryInfo = new ArrayList<categorymst>();
		subcategoryInfo = new ArrayList<subcategory>();
		boolean itemCategoryFound = false;
		boolean itemSubCategoryFound = false;
		// Each dashboard row repeats its category and subcategory, so a linear search removes
		// repeats. For example, rows (cat 1, sub 10), (cat 1, sub 11) and (cat 2, sub 20) yield
		// categories [1, 2] and subcategories [10, 11, 20].
		for (DashBoardInfo info : Globals.DataList.dashBoardInfo) {

			itemCategoryFound = false;
			itemSubCategoryFound = false;
			for (categorymst cat : categoryInfo) {
				if (info.getCategoryID() == cat.getID()) {
					itemCategoryFound = true;
					break;
				}
			}
			if (!itemCategoryFound) {
				categorymst objcategorymst = new categorymst();
				objcategorymst.setID(info.getCategoryID());
				objcategorymst.setCode(info.getCategoryCode());
				objcategorymst.setName(info.getCategoryName());
				// The Alt fields reuse the primary values, and both description fields take the
				// code.
				objcategorymst.setNameAlt(info.getCategoryName());
				objcategorymst.setDescription(info.getCategoryCode());
				objcategorymst.setDescriptionAlt(info.getCategoryCode());
				objcategorymst.setImageURL(info.getCategoryImage());
				objcategorymst.setImageURLAlt(info.getCategoryImage());
				objcategorymst.setViewOrder(info.getCategoryViewOrder());
				objcategorymst.setStatus(info.getCategoryStatus());
				objcategorymst.setDisplayStatus(info.getCategoryDisplayStatus());
				categoryInfo.add(objcategorymst);
			}
			// Subcategories are deduplicated by their own ID only, so a subcategory ID already
			// seen under one category is not added again under another.
			for (subcategory cat : subcategoryInfo) {
				if (info.getSubCategoryID() == cat.getID()) {
					itemSubCategoryFound = true;
					break;
				}
			}
			if (!itemSubCategoryFound) {
				subcategory objsubcategory = new subcategory();
				objsubcategory.setID(info.getSubCategoryID());
				objsubcategory.setCategoryID(info.getCategoryID());
				objsubcategory.setCode(info.getSubCategoryCode());
				objsubcategory.setName(info.getSubCategoryName());
				objsubcategory.setNameAlt(info.getSubCategoryName());
				objsubcategory.setDescription(info.getSubCategoryCode());
				objsubcategory.setDescriptionAlt(info.getSubCategoryCode());
				objsubcategory.setImageURL(info.getSubCategoryImage());
				objsubcategory.setImageURLAlt(info.getSubCategoryImage());
				objsubcategory.setViewOrder(info.getSubCategoryViewOrder());
				objsubcategory.setStatus(info.getSubCategoryStatus());
				objsubcategory.setDisplayStatus(info.getSubCategoryDisplayStatus());
				subcategoryInfo.add(objsubcategory);
			}
		}


		final NavigationView navigationView = (NavigationView) findViewById(R.id.left_drawer);

		navigationView.setNavigationItemSelectedListener(this);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		Menu menu = navigationView.getMenu();
		// i gives each category submenu a group, ID and order equal to its index; because it is
		// incremented first, the items of category k get group k+1 and item ID 0.
		int i=0;
		for (final categorymst cat : categoryInfo) {
			SubMenu subMenu = menu.addSubMenu(i, i, i, cat.getName());
			i++;
			for (final subcategory sub : subcategoryInfo) {
				if (cat.getID() == sub.getCategoryID()) {
					MenuItem menuItem = subMenu.add(i, 0, 0, sub.getName());
					menuItem.setIcon(R.drawable.ic_queue_music);
					// Opens the parent category's ID, not the subcategory's. Returning false lets
					// the menu go on to its own selection callback, onNavigationItemSelected,
					// which closes the drawer.
					menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {

							selectItem(0, cat.getID());
							return false;
						}
					});
				}
			}
		}

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				// The flag is flipped rather than set, so it stays right only while open and close
				// callbacks alternate. The drawer buttons ask the drawer itself instead.
				DrawerIsOpen = !DrawerIsOpen;
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				DrawerIsOpen = !DrawerIsOpen;
				invalidateOptionsMenu();
			}
		};
		// setDrawerListener replaces any listener set earlier, so the toggle is the drawer's only
		// listener.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Decides from the drawer's actual state rather than DrawerIsOpen, so it toggles correctly
	 * even if the flag has drifted; any failure is shown as a toast.
	 */
	public void handleDrawer() {
		try {
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		} catch (Exception e) {
			Utility.showToast(mContext, e.toString());
		}

	}


	/**
	 * Restarts StartActivity with needToCallWS set to true, then finishes this activity with the
	 * custom animation.
	 */
	public void finishMe(Context context) {

		Intent intent = new Intent(context, StartActivity.class);

		intent.putExtra("needToCallWS", true);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		finish();

	}

	/**
	 * Adds a fragment to the main content view and pushes it on the given stack
	 *
	 * @param FragmentStack stack of the fragments shown
	 */
	public void addFragment(Fragment fragment, int transition, Stack<Fragment> FragmentStack) {
		// The new fragment is added over the current one without hiding or removing it, and push
		// returns the same fragment, so the stack and the transaction stay in step.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.anim_in, R.anim.anim_out);
		ft.add(R.id.content_frame, FragmentStack.push(fragment));
		ft.setTransition(transition);
		// Allowing state loss keeps a commit after onSaveInstanceState from throwing, though that
		// commit may not survive a restore.
		ft.commitAllowingStateLoss();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance to consume the item.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Swaps fragments in the main content view
	 */
	public void selectItem(int position, int CategoryID) {

		// Create a new fragment based on position
		Fragment fragment = null;
		Bundle data = new Bundle();
		switch (position) {
			case 0:
				data.putInt("CategoryID", CategoryID);
				// Create a new fragment showing the given category
				fragment = new CategoryFragment();
				fragment.setArguments(data);
				break;
			case 1:
				// Cases 1 to 4 skip a push when a fragment of the same type is already on top, so
				// repeated taps don't stack duplicates; peek throws EmptyStackException if the
				// stack is empty. Case 0 always pushes a new CategoryFragment.
				if (!(AppContainer.FragmentStack.peek() instanceof FeedbackFragment)) {
					fragment = new FeedbackFragment();
				}
				break;
			case 2:
				if (!(AppContainer.FragmentStack.peek() instanceof AboutusFragment)) {
					fragment = new AboutusFragment();
				}
				break;
			case 3:
				if (!(AppContainer.FragmentStack.peek() instanceof ContactUsFragment)) {
					fragment = new ContactUsFragment();
				}
				break;
			case 4:
				if (!(AppContainer.FragmentStack.peek() instanceof DownloadsFragment)) {
					fragment = new DownloadsFragment();
				}
				break;
		}

		// A position outside 0 to 4, or a duplicate on top, leaves fragment null. For example,
		// position 2 while AboutusFragment is on top pushes nothing, but the drawer still closes.
		if (fragment != null) {
			// For case 0 this sets the same bundle again; the other cases get an empty bundle.
			fragment.setArguments(data);
			addFragment(fragment, FragmentTransaction.TRANSIT_NONE, AppContainer.FragmentStack);
		}
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	/**
	 * Handles a selection in the navigation drawer
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Maps the fixed entries to selectItem positions: feedback 1, about 2, contact 3,
		// downloads 4.
		final int id = menuItem.getItemId();

		if (id == R.id.nav_aboutus) {
			selectItem(2, 0);
		} else if (id == R.id.nav_contactus) {
			selectItem(3, 0);
		} else if (id == R.id.nav_feedback) {
			selectItem(1, 0);
		} else if (id == R.id.nav_downloads) {
			selectItem(4, 0);
		}

		// The drawer closes even when the ID matches none of the fixed entries, and returning true
		// marks the item as handled.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);

		return true;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only stores the title and skips the superclass call, so the window title does not
		// change.
		mTitle = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Back is handled in order: close an open drawer, then pop the stack, then offer exit on the
	 * last fragment. The method always returns true.
	 */
	protected boolean BackPressed(Stack<Fragment> FragmentStack) {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {

			if (FragmentStack.size() > 1) {

				//---------- GET THE FRAGMENTS OBJECT -----------
				boolean canGoBack = true;
				// Every stacked fragment must extend BaseFragment, or this cast throws
				// ClassCastException.
				BaseFragment backFragment = (BaseFragment) FragmentStack.peek();
				// close the webview and stop back
				if (backFragment instanceof WebBrowser_Fragment) {
					// The web view fragment decides whether back leaves it or is used inside the
					// page.
					canGoBack = backFragment.onBackPressInWebView();
					// hide the media player skip back
				} else if (backFragment instanceof DownloadsFragment) {
					// A visible media player takes the back press and the fragment stays.
					if (backFragment.isMediaPlayerIsVisible()) {
						backFragment.onBackPressInMediaPlayer();
						canGoBack = false;
					} else {
						canGoBack = true;
					}

				}

				//---------- CHECKS FOR BACK  -----------
				if (canGoBack) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(R.anim.anim_revin, R.anim.anim_revout);
					// Size was above 1, so after the pop at least one fragment remains and peek
					// cannot throw.
					Fragment popFragment = FragmentStack.pop();
					ft.remove(popFragment);
					Fragment shown = FragmentStack.peek();
					if (shown != null)
						ft.show(shown);
					ft.commitAllowingStateLoss();
				}
			}
			//------------- ALERT DIALOG FOR EXIT FROM APP ---------------
			else {
				// The positive button, labelled Cancel, only dismisses the dialog; the negative
				// button, labelled Exit, ends the app.
				final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle("Exit");
				alertDialog.setMessage("Do you want exit?");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(DialogInterface dialog, int id) {
						alertDialog.dismiss();
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(DialogInterface dialog, int id) {
						// Kills the whole process at once, without finishing activities or running
						// their lifecycle callbacks.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

				alertDialog.show();
			}
		}
		return true;
	}

	public void setContext() {

	}

	//For View Type Object
	protected View getLayoutObject(int viewID) {
		return findViewById(viewID);
	}

	//For Button Type Object
	protected Button getLayoutObject(Globals.Button button, int viewID) {
		return (Button) findViewById(viewID);
	}

	//For TextView Type Object
	protected TextView getLayoutObject(Globals.TextView textview, int viewID) {
		return (TextView) findViewById(viewID);
	}

	//For EditText Type Object
	protected EditText getLayoutObject(Globals.EditText edittext, int viewID) {
		return (EditText) findViewById(viewID);
	}

	//For LinearLayout Type Object
	protected LinearLayout getLayoutObject(Globals.LinearLayout linearlayout,int viewID) {
		return (LinearLayout) findViewById(viewID);
	}

	//For RelativeLayout Type Object
	protected RelativeLayout getLayoutObject(Globals.RelativeLayout relativelayout,
											 int viewID) {
		return (RelativeLayout) findViewById(viewID);
	}

	//For ImageView Type Object
	protected ImageView getLayoutObject(Globals.ImageView imageview, int viewID) {
		return (ImageView) findViewById(viewID);
	}


}
