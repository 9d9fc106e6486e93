/*
 * Inflates the home window layout, stores the activity as both context and act, and sets up the
 * browser header through the base class. Setup exceptions are caught and dropped, and whatever
 * view was inflated is returned.
 */
package com.evlator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evlator.activities.AppContainer;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.musicbrowser.R;

public class OflineHomescreenFragment extends BaseFragment {
    WebView webview;
    protected ImageButton imgbtn_footer_home, imgbtn_footer_menu, imgbtn_Hsearch,imgbtn_emergency,
            imgbtn_footer_back, imgbtn_footer_forward, imgbtn_slide;

    ProgressBar browserprogrssbar;
    private ProgressDialog mDialog;


    ListView listView;


    LinearLayout list;

    int i = 0;
    boolean load = false;
    String url = "";

    private Thread thread;

    int count = 0;
    boolean clicked = false;
    boolean finish = false;
    boolean mp3 = false;
    String urledttxt = "";

    /**
     * Hides the soft keyboard before passing back to the host activity, so it does not stay open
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
            // If inflation throws, the exception is caught below and myBaseFragmentView keeps its
            // earlier value, which is what gets returned.
            myBaseFragmentView = inflater.inflate(R.layout.homewindow,
                    container, false);
            context = getActivity();
            act = getActivity();
            setBrowserHeader(getActivity(), myBaseFragmentView, this);

        }catch (Exception ex){
        }

        return myBaseFragmentView;
    }

}
