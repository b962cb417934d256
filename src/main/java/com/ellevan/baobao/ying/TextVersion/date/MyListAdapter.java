/*
 * Binds a list of Books to main_list_item rows: the icon is decoded from the asset named by
 * getImg, the name goes into the title view and the shortened info into the info view. A null list
 * yields zero rows.
 */
package com.ellevan.baobao.ying.TextVersion.date;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevan.baobao.ying.R;
import com.ellevan.baobao.ying.TextVersion.util.Tool;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
	private ArrayList<Books> books = null;
	private Activity activity = null;


	public MyListAdapter(Activity activity, ArrayList<Books> books) {
		this.books = books;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when no list was given.
		return books == null ? null : books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache = new ViewCache();
		// a new row view is inflated on every call
		LayoutInflater inflater = activity.getLayoutInflater();
		convertView = inflater.inflate(R.layout.main_list_item, null);
		cache.icon = (ImageView) convertView.findViewById(R.id.img);
		cache.title = (TextView) convertView.findViewById(R.id.title);
		cache.info = (TextView) convertView.findViewById(R.id.info);
		// The icon is decoded from assets on each getView call, on the thread that draws the list.
		cache.icon.setBackgroundDrawable(Tool.getDrawableFromAssetsFile(
				activity, books.get(position).getImg()));
		cache.title.setText(books.get(position).getBname());
		cache.info.setText(books.get(position).getInfo());

		return convertView;
	}

	/**
	 * Holds the three views found in one row; it lives only for a single getView call.
	 */
	private class ViewCache {
		ImageView icon;
		TextView title;
		TextView info;
	}
}
