/*
 * Array adapter for a spinner that inflates custom_spinner rows with the app font and highlights,
 * in the drop-down list, the position most recently drawn in the closed view. getView records that
 * position and its parent's id in public fields, and getDropDownView compares each row against
 * mPosition, so the highlight always follows whatever getView last drew.
 */
package com.FendaNex.barshaloni.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.util.Util;

public class CustomSpinner extends ArrayAdapter<String> {

	private Context mContext;
	/**
	 * The array also handed to the superclass; rows index it directly by position, so position
	 * must lie within its length.
	 */
	private String data[] ;
	// Position last shown in the closed spinner; highlighted in the drop-down list.
	public int mPosition = 0;
	/**
	 * Id of the parent view passed to the most recent getView call, kept public so callers can
	 * read it.
	 */
	public int mParentID = 0;
	
	
	public CustomSpinner(Context context, int textViewResourceId   ,
			String[] objects) 
	{
		super(context, textViewResourceId , objects); 
		mContext = context;
		data = objects;
	}
	
	
	
	/**
	 * Reuses convertView when present, but resets the font, text and colours each time because a
	 * recycled row may hold another position's content.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
	    View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.custom_spinner, null);
        }

        TextView label=(TextView)row.findViewById(R.id.spinnertext);
        label.setTypeface(Util.getFont());
        label.setText(data[position]);
        // Both branches set the same text colour and differ only in background, so a recycled row
        // that was highlighted is reset to white.
        if(mPosition == position)
        {
        	label.setTextColor(mContext.getResources().getColor(R.color.snipper_font_color));
            label.setBackgroundColor(mContext.getResources().getColor(R.color.custome_spinner_selected_item));
        }
        else
        {

            label.setTextColor(mContext.getResources().getColor(R.color.snipper_font_color));
            label.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return row;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recorded before any inflation so that getDropDownView can highlight this position.
		mPosition = position;
		mParentID = parent.getId();
	    View row = convertView;
	    if(row == null)
	    {
	        LayoutInflater inflater = LayoutInflater.from(mContext);
	        row = inflater.inflate(R.layout.custom_spinner, null);
	        TextView label=(TextView)row.findViewById(R.id.spinnertext);
	        label.setTypeface(Util.getFont());
	        label.setText(data[position]);
	    }

	    return row;
	}
	
}
