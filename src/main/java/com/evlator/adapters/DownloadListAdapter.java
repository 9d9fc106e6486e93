package com.evlator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlator.musicbrowser.R;
import com.evlator.utilities.Utility;

/**
 * Custom adapter class
 */
public class DownloadListAdapter extends ArrayAdapter<String> {

    /**
     * Hold all the items to display in the list
     */
    String[] Contents = null;

    private final Context context;

    /**
     * The base adapter gets no items. getCount and getView read Contents directly, so Contents
     * must be non-null.
     */
    public DownloadListAdapter(Context context, String[] Contents) {
        super(context, R.layout.downloadlistitem);
        this.context = context;
        this.Contents = Contents;
    }

    /**
     * This method returns the number of items to be displayed
     */
    @Override
    public int getCount() {
        return Contents.length;
    }

    /**
     * This method returns the view of the particular position
     * with the assigned resources
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        try {
            // A new row is inflated on every call and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflate your row
            rowView = inflater.inflate(R.layout.downloadlistitem, parent, false);
            // Each string is shown in the song_artist view.
            TextView txt_Name_GridItem = (TextView) rowView.findViewById(R.id.song_artist);
            txt_Name_GridItem.setText(Contents[position]);
        } catch (Exception ex) {
            Utility.showToast(context, ex.toString());
        }

        return rowView;
    }
}
