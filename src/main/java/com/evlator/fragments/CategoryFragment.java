/*
 * Lists each distinct category from Globals.DataList.dashBoardInfo in a RecyclerView through
 * CategoryAdapter, as rows that open and close. The "CategoryID" argument decides which row index
 * the adapter receives as defaultTabToOpened. View setup also requests storage permissions, loads
 * banner and interstitial ads, and wires the floating button to open AddTrollsFragment.
 * onRecyclerViewHeaderClick marks rows by the tag on rl_HeaderWrapper, 0 for open and 1 for
 * closed. When opening a row, it first closes an open row found among the attached ones.
 */
package com.evlator.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.evlator.activities.AppContainer;
import com.evlator.adapters.CategoryAdapter;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.entities.DashBoardInfo;
import com.evlator.entities.categorymst;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment {

    RecyclerView recyclerView;
    DisplayImageOptions options;
    TextView txt_empty;
    /**
     * Stays 0 without arguments; unless some category has ID 0, no row then matches and
     * defaultTabToOpened keeps its default.
     */
    int CategoryID = 0;
    /**
     * An index into categoryList, not a category ID; it stays at 0, the first row, when nothing
     * matches.
     */
    int defaultTabToOpened = 0;
    CategoryAdapter adapter;
    InterstitialAd mInterstitialAd;
    View ll_SingleLine;

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CategoryID = getArguments().getInt("CategoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every setup step shares this try, so an exception skips the rest and the toast shows it;
        // the partly built view is still returned.
        try {
            myBaseFragmentView = inflater.inflate(R.layout.fragment_category, container, false);
            context = getActivity();
            act = getActivity();
            setBrowserHeader(getActivity(),
                    myBaseFragmentView, this);

            setFooter(getActivity(),
                    myBaseFragmentView, this);

            // Keeps the soft keyboard hidden while this screen is shown.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


            /* User Permissions Section */
            String[] PERMISSIONS_STORAGE = {

                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // The answer to this request goes to the host activity, since the request is made on
            // act.
            int REQUEST_EXTERNAL_STORAGE = 1000;


            int permission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        act,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
            /* End Permissions Selection*/


            /* Banner Ads Section */
            MobileAds.initialize(context, Utility.getStringVal(context, R.string.ad_homebanner));
            AdView mAdView = (AdView) myBaseFragmentView.findViewById(R.id.adViewHomeBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            /* Interstitial Ads Section */
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(Utility.getStringVal(context, R.string.ad_homeinterstitial));
            AdRequest adinterstitialRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adinterstitialRequest);

            /* Populate Data to Display */
            ArrayList<categorymst> categoryList = new ArrayList<categorymst>();
            // Starts at -1 so the first category added gets index 0, keeping count equal to that
            // category's position in categoryList.
            int count = -1;
            for (DashBoardInfo info : Globals.DataList.dashBoardInfo) {
                boolean itemFound = false;
                for (categorymst category : categoryList) {
                    if (category.getID() == info.getCategoryID()) {
                        itemFound = true;
                    }
                }
                if (!itemFound) {
                    categorymst objcategorymst = new categorymst();
                    objcategorymst.setID(info.getCategoryID());
                    objcategorymst.setCode(info.getCategoryCode());
                    objcategorymst.setName(info.getCategoryName());
                    objcategorymst.setNameAlt(info.getCategoryName());
                    objcategorymst.setDescription(info.getCategoryCode());
                    objcategorymst.setDescriptionAlt(info.getCategoryCode());
                    objcategorymst.setImageURL(info.getCategoryImage());
                    objcategorymst.setImageURLAlt(info.getCategoryImage());
                    objcategorymst.setViewOrder(info.getCategoryViewOrder());
                    objcategorymst.setStatus(info.getCategoryStatus());
                    objcategorymst.setDisplayStatus(info.getCategoryDisplayStatus());
                    categoryList.add(objcategorymst);
                    count++;
                    // Example: rows with category IDs 5, 5, 8, 3 and a CategoryID of 8 give
                    // categoryList [5, 8, 3]; count is 1 when 8 is added, so defaultTabToOpened
                    // becomes 1.
                    if (CategoryID == info.getCategoryID()) {
                        defaultTabToOpened = count;
                    }
                }

            }


            recyclerView = (RecyclerView) myBaseFragmentView.findViewById(R.id.rv);
            txt_empty = getLayoutObject(Globals.TextView.TextView, R.id.txt_empty);
            // Shown first and hidden only once a non-empty list has been set, so it stays visible
            // if an exception stops setup earlier.
            txt_empty.setVisibility(View.VISIBLE);

            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip relaying itself out.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            //Image Loader
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            adapter = new CategoryAdapter(categoryList, context, this, options, defaultTabToOpened);
            recyclerView.setAdapter(adapter);

            FloatingActionButton fab = (FloatingActionButton) myBaseFragmentView.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the submission form with an empty Bundle, so AddTrollsFragment's
                    // onCreate finds neither key and stores null for both.
                    Bundle data = new Bundle();
                    AddTrollsFragment fragment = new AddTrollsFragment();
                    commitFragment(context,
                            fragment,
                            data,
                            AppContainer.FragmentStack, true);
                }
            });
            if (categoryList.size() > 0) {
                txt_empty.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utility.showToast(context, "exception" + e);
        }

        return myBaseFragmentView;
    }

    /**
     * Only forwards to the base class; nothing in this fragment starts an activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Shows the interstitial only once it has loaded; before that, the call does nothing.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onRecyclerViewHeaderClick(CategoryAdapter.CategoryViewHolder categoryViewHolder, int position, boolean isOpen) {
        // Opening a row first closes an open row among the attached ones, then opens the clicked
        // one.
        if (!isOpen) {
            // Scans the rows that are attached, whatever their adapter positions.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RelativeLayout rl_HeaderWrapper = (RelativeLayout) recyclerView.getChildAt(i).findViewById(R.id.rl_HeaderWrapper);
                // Tag 0 marks an open row; the loop stops at the first one it finds, so any second
                // open row stays open.
                if (Integer.parseInt(rl_HeaderWrapper.getTag().toString()) == 0) {
                    ImageView img_Arrow = (ImageView) recyclerView.getChildAt(i).findViewById(R.id.img_Arrow);
                    LinearLayout ll_ChildHolder = (LinearLayout) recyclerView.getChildAt(i).findViewById(R.id.ll_ChildHolder);
                    View ll_SingleLine = recyclerView.getChildAt(i).findViewById(R.id.ll_SingleLine);
                    img_Arrow.setImageResource(R.drawable.ic_arrow_drop_down);
                    ll_ChildHolder.setVisibility(View.GONE);
                    // Tag 1 marks the row as closed for the next click or scan.
                    rl_HeaderWrapper.setTag(1);
                    ll_SingleLine.setVisibility(View.GONE);

                    break;
                }
            }

            categoryViewHolder.ll_SingleLine.setVisibility(View.VISIBLE);
            categoryViewHolder.rl_HeaderWrapper.setTag(0);
            categoryViewHolder.img_Arrow.setVisibility(View.VISIBLE);
            categoryViewHolder.img_Arrow.setImageResource(R.drawable.ic_arrow_drop_up);
            categoryViewHolder.ll_ChildHolder.setVisibility(View.VISIBLE);

        } else {

            // Closing touches only the clicked row; the arrow stays visible and points down again.
            categoryViewHolder.ll_SingleLine.setVisibility(View.GONE);
            categoryViewHolder.rl_HeaderWrapper.setTag(1);
            categoryViewHolder.img_Arrow.setVisibility(View.VISIBLE);
            categoryViewHolder.img_Arrow.setImageResource(R.drawable.ic_arrow_drop_down);
            categoryViewHolder.ll_ChildHolder.setVisibility(View.GONE);
        }
    }

}
