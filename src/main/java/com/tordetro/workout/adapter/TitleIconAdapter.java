/*
 * Fills a list from two parallel arrays, where titles[i] and imageIds[i] make up row i. The row
 * count comes from titles alone, so imageIds needs at least as many entries. getItem returns the
 * title string.
 */
package com.tordetro.workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetro.workout.R;

public class TitleIconAdapter extends BaseAdapter {

	Context context;
	int layoutId;
	String[] titles;
	int[] imageIds;
	
	public TitleIconAdapter(Context context, int layoutId, 
			String[] titles, int[] imageIds) {
		this.context = context;
		this.layoutId = layoutId;
		this.titles = titles;
		this.imageIds = imageIds;
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root;
		// No holder is kept, so both child views are looked up again on every bind.
		if (convertView == null) {
			root = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		else {
			root = convertView;
		}
		
		TextView titleView = (TextView)root.findViewById(R.id.txt_title);
		// The title view is used without a null check, so the layout passed as layoutId is
		// expected to contain txt_title.
		titleView.setText((String)getItem(position));
		
		ImageView imageView = (ImageView)root.findViewById(R.id.image);
		if (imageView != null) {
			// -1 marks a row with no icon; a recycled row drops the icon it showed before.
			if (imageIds[position] != -1) {
				imageView.setImageResource(imageIds[position]);
			} else {
				imageView.setImageDrawable(null);
			}
		}
		
		return root;
	}
	
}
