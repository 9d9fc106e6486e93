/*
 * Collects an image, a category, a subcategory and an email address from the user and submits them
 * through a background task. onCreateView loads banner and interstitial ads, fills both spinners
 * from Globals.DataList.dashBoardInfo with duplicates removed by ID, and prefills the email. The
 * gallery button starts a picker whose result comes back to onActivityResult, which stores the
 * chosen image as Base64 JPEG text in base64TrollImage. The send button reads that field and the
 * spinner selections. When all four values are present, it shows mDialog and runs
 * SaveCustomerTrolls, whose onPostExecute closes mDialog and shows an alert with the outcome.
 */
package com.evlator.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.evlator.baseclasses.BaseFragment;
import com.evlator.entities.DashBoardInfo;
import com.evlator.entities.categorymst;
import com.evlator.entities.subcategory;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.evlator.utilities.Utility;
import com.evlator.wshelpers.WSFetchformobileapp;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AddTrollsFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for the image picker; onActivityResult treats any other request code as a cue
     * to show the interstitial.
     */
    final int REQUEST_Gallery = 1;
    Button btn_Gallery;
    Button btn_Send;
    EditText edt_Email;
    ImageView img_Troll;
    Spinner spn_Category;
    Spinner spn_SubCategory;
    ArrayList<String> catNames;
    ArrayList<String> subCatNames;
    ArrayList<categorymst> catArrayList;
    ArrayList<subcategory> subCatArrayList;
    /**
     * Empty until an image is picked and encoded; the send check requires it to be non-blank, so
     * sending is refused until then.
     */
    String base64TrollImage = "";
    private String mParam1;
    private String mParam2;
    private ProgressDialog mDialog;
    private OnFragmentInteractionListener mListener;
    /**
     * Loaded in onCreateView; shown only after a non-gallery activity result, and only once
     * isLoaded reports true.
     */
    InterstitialAd mInterstitialAd;

    public AddTrollsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument Bundle so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static AddTrollsFragment newInstance(String param1, String param2) {
        AddTrollsFragment fragment = new AddTrollsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, as
        // CategoryFragment does, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myBaseFragmentView = inflater.inflate(R.layout.fragment_add_trolls, container, false);
        context = getActivity();
        act = getActivity();


        setHeader(act, myBaseFragmentView,
                this, "Troll Share", false, true, true);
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

        // Fresh lists on every view creation, so returning to this fragment rebuilds the spinners
        // instead of appending a second copy of every entry.
        catNames = new ArrayList<String>();
        catArrayList = new ArrayList<categorymst>();
        subCatNames = new ArrayList<String>();
        subCatArrayList = new ArrayList<subcategory>();


        spn_Category = getLayoutObject(Globals.Spinner.Spinner, R.id.spn_Category);
        spn_SubCategory = getLayoutObject(Globals.Spinner.Spinner, R.id.spn_SubCategory);


        btn_Gallery = getLayoutObject(Globals.Button.Button, R.id.btn_Gallery);
        btn_Gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Asks any app able to return an image; the chosen item comes back to
                    // onActivityResult tagged with REQUEST_Gallery. A failure to start the chooser
                    // is shown as a toast.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    startActivityForResult(Intent.createChooser(intent, "Select file to upload "), REQUEST_Gallery);
                } catch (Exception e) {
                    Utility.showToast(context, e.toString());
                }


            }
        });

        btn_Send = getLayoutObject(Globals.Button.Button, R.id.btn_Send);
        btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // edt_Email is assigned further down; it is already set by the time this runs,
                // since the listener only fires on a click after onCreateView has returned.
                String _edtEmail = edt_Email.getText().toString();
                // Spinner positions index catArrayList and subCatArrayList directly. This works
                // because each name and its entity are appended in the same step, so both lists
                // stay in the same order. An empty spinner's position is -1, which counts as ID 0.
                int categoryID = spn_Category.getSelectedItemPosition() < 0 ? 0 : catArrayList.get(spn_Category.getSelectedItemPosition()).getID();
                int subCategoryID = spn_SubCategory.getSelectedItemPosition() < 0 ? 0 : subCatArrayList.get(spn_SubCategory.getSelectedItemPosition()).getID();


                // Sending needs a positive category ID, a positive subcategory ID, an email that
                // is not blank after trimming, and an encoded image. If any is missing, the click
                // does nothing and shows no message; for example, an email of two spaces trims to
                // length 0 and blocks the send.
                if (categoryID > 0 && subCategoryID > 0 && _edtEmail.trim().length() > 0 && base64TrollImage.trim().length() > 0) {
                    mDialog = ProgressDialog.show(context, "",
                            Utility.getStringVal(context, R.string.loading));
                    // From Honeycomb on, plain execute runs tasks one at a time, so the pool
                    // executor lets this upload run alongside other AsyncTasks; doInBackground
                    // never reads the "" argument.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new SaveCustomerTrolls(categoryID, subCategoryID, _edtEmail, base64TrollImage).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } else {
                        new SaveCustomerTrolls(categoryID, subCategoryID, _edtEmail, base64TrollImage).execute("");
                    }

                }

            }
        });
        edt_Email = getLayoutObject(Globals.EditText.EditText, R.id.edt_Email);
        img_Troll = getLayoutObject(Globals.ImageView.ImageView, R.id.img_Troll);


        // One pass over the dashboard rows collects unique categories and unique subcategories by
        // ID, in order of first appearance. Rows (cat 1, sub 10), (cat 1, sub 11), (cat 2, sub 10)
        // give categories [1, 2] and subcategories [10, 11].
        for (DashBoardInfo info : Globals.DataList.dashBoardInfo) {


            /* for category Spinner */
            boolean catFound = false;
            categorymst objcategorymst = new categorymst();
            objcategorymst.setID(info.getCategoryID());
            objcategorymst.setCode(info.getCategoryCode());
            objcategorymst.setName(info.getCategoryName());
            // The Alt fields receive the same values as their plain counterparts, and both
            // description fields receive the code.
            objcategorymst.setNameAlt(info.getCategoryName());
            objcategorymst.setDescription(info.getCategoryCode());
            objcategorymst.setDescriptionAlt(info.getCategoryCode());
            objcategorymst.setImageURL(info.getCategoryImage());
            objcategorymst.setImageURLAlt(info.getCategoryImage());
            objcategorymst.setViewOrder(info.getCategoryViewOrder());
            objcategorymst.setStatus(info.getCategoryStatus());
            objcategorymst.setDisplayStatus(info.getCategoryDisplayStatus());

            // Linear scan of what has been kept so far; it keeps going after a match, so the cost
            // grows with rows times kept categories.
            for (categorymst itemInfo : catArrayList) {
                if (itemInfo.getID() == objcategorymst.getID()) {
                    catFound = true;
                }
            }

            if (!catFound) {
                catNames.add(objcategorymst.getName());
                catArrayList.add(objcategorymst);
            }


            /* For SubCategory Spinner */
            boolean SubCatFound = false;
            // Subcategories are gathered from every category, so the second spinner lists all of
            // them no matter which category is chosen; each keeps its CategoryID.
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
            for (subcategory itemInfo : subCatArrayList) {
                if (itemInfo.getID() == objsubcategory.getID()) {
                    SubCatFound = true;
                }
            }
            if (!SubCatFound) {
                subCatNames.add(objsubcategory.getName());
                subCatArrayList.add(objsubcategory);
            }


        }

        ArrayAdapter<String> categoryadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, catNames);
        categoryadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Category.setAdapter(categoryadapter);


        ArrayAdapter<String> SubCategoryadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, subCatNames);
        SubCategoryadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_SubCategory.setAdapter(SubCategoryadapter);

        try {
            // Prefills the address through Utility.GetEmailID; if that throws, the field stays
            // empty and the user must type one before sending.
            edt_Email.setText(Utility.GetEmailID(act, context));
        } catch (Exception e) {

        }

        return myBaseFragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the picker's result is decoded; resultCode is not read, so this branch relies
            // on data holding a Uri.
            if (requestCode == REQUEST_Gallery) {
                if (data.getData() != null) {
                    Uri selectedImageUri = data.getData();

                    if (selectedImageUri != null) {
                        // The preview is set before the bitmap is decoded, so the previous image
                        // is dropped first and a failed decode leaves nothing to send.
                        img_Troll.setImageURI(selectedImageUri);
                        base64TrollImage = "";

                        // Decodes the full-size image through the content resolver, so a large
                        // photo is held in memory at full resolution before any shrinking.
                        Bitmap photo = MediaStore.Images.Media.getBitmap(act.getContentResolver(), selectedImageUri);
                        if (photo != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 gives the largest JPEG for this bitmap; its byte count
                            // decides whether the image is shrunk.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] b = baos.toByteArray();
                            // Over 2,000,000 bytes, the bitmap goes through
                            // Utility.getResizedBitmap with 590 and is compressed once more. A
                            // 3,500,000-byte encoding takes this path, while a 1,500,000-byte one
                            // is used as is. The second result is kept whatever its size.
                            if (b.length > 2000000) {
                                photo = Utility.getResizedBitmap(photo, 590);
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
                                b = baos1.toByteArray();
                            }
                            // Base64.DEFAULT breaks the output into lines of 76 characters, so the
                            // stored string contains newline characters.
                            base64TrollImage = Base64.encodeToString(b, Base64.DEFAULT);
                        }
                    }
                }
            } else {
                // Any result other than the picker's shows the interstitial, if it has loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwards only when onAttach found that the host implements OnFragmentInteractionListener;
     * otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs the upload off the UI thread and reports back on it; the result is true only when the
     * web service call returned true.
     */
    private class SaveCustomerTrolls extends AsyncTask<String, Void, Boolean> {
        int CategoryID;
        int SubCategoryID;
        String EmailID;
        String TrollImage;

        /**
         * Copies the form values at click time, so later edits to the form do not change a
         * submission already in progress.
         */
        public SaveCustomerTrolls(int CategoryID, int SubCategoryID, String EmailID, String TrollImage) {
            this.CategoryID = CategoryID;
            this.SubCategoryID = SubCategoryID;
            this.EmailID = EmailID;
            this.TrollImage = TrollImage;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // Stays false when there is no connection or the call throws, so onPostExecute shows a
            // failure alert in those cases.
            Boolean retVal = false;
            try {
                if (Utility.HaveInternetConnection(context)) {
                    WSFetchformobileapp ws = new WSFetchformobileapp(context);
                    retVal = ws.SaveCustomerTrolls(CategoryID, SubCategoryID, EmailID, TrollImage);

                }
            } catch (Exception e) {

            }
            return retVal;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Closes the dialog opened by the send click before any alert is shown.
            mDialog.cancel();
            if (result) {

                Utility.showAlertDialog(context, "", "Your troll has been succesfully submitted",
                        R.drawable.ic_dialog_info, false,
                        true, 0);
            } else {

                // Connectivity is checked again to choose between the no-connection alert and the
                // generic failure alert, so a network drop during the upload shows the
                // no-connection message.
                if (!Utility.HaveInternetConnection(context)) {
                    Utility.showAlertDialog(context,
                            Utility.getStringVal(context, R.string.noconnection),
                            Utility.getStringVal(context, R.string.noconnectionmsg),
                            R.drawable.ic_dialog_alert, false, true, 0);
                } else {
                    Utility.showAlertDialog(context, "Failed", "Failed to register your troll",
                            R.drawable.ic_dialog_info, false,
                            true, 0);
                }
            }


        }
    }
}
