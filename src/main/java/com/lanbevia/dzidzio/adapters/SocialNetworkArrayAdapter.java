/*
 * Renders SocialNetwork rows with a logo decoded from a drawable resource and a title, reusing
 * recycled row views. Each child view is looked up by id and skipped when the layout lacks it.
 */
package com.lanbevia.dzidzio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.models.SocialNetwork;

import java.util.ArrayList;

public class SocialNetworkArrayAdapter extends ArrayAdapter<SocialNetwork> {

	private ArrayList<SocialNetwork> items;
	private Context m_context;
	private int m_textViewResourceId;
	
	public SocialNetworkArrayAdapter(Context context, int textViewResourceId, ArrayList<SocialNetwork> items) {
        super(context, textViewResourceId, items);
        
        m_context = context;
        m_textViewResourceId = textViewResourceId;
        this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
	    if (view == null) {
	        LayoutInflater layoutInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = layoutInflater.inflate(m_textViewResourceId, null);
	    }
	    
	    SocialNetwork item = items.get(position);
	    // A null entry leaves a recycled row showing the previous network's logo and title.
	    if (item != null) {
	        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
	        if (imageView != null) {
	              // A new Bitmap is decoded from the resource id on every getView call, recycled
	              // rows included; nothing here keeps it for reuse.
	              Bitmap bm = BitmapFactory.decodeResource(m_context.getResources(), item.resourceId);
	              imageView.setImageBitmap(bm);
	        }
	        
	        TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
	        if(titleTextView != null)
	              titleTextView.setText(item.title);
	    }
	    
	    return view;
	}

}
