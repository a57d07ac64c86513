/*
 * Feeds a grid of album cells from a list of string maps. getCount sizes the grid from the list.
 * getView inflates album_row once per reusable cell, caches its views in an AlbumViewHolder kept
 * as the view's tag, and fills each position's title, date text and a Glide-loaded image file.
 * Cell size comes from the column width of Gallery_Images.galleryGridView, so that grid must be
 * laid out before cells are built.
 */
package com.app.photophonedialer.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.Activity.ChangeFont.Gallery_Images;
import com.app.photophonedialer.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumAdapter extends BaseAdapter{

	public Activity activity;
	public ArrayList<HashMap<String, String>> data;

	public AlbumAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the row's map, so a caller gets an Integer back.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final AlbumViewHolder holder;

		// A null convertView means there is no cell to recycle, so a new one is inflated and
		// sized; otherwise the tag holds the holder from the first inflate, and the sizes set then
		// carry over.
		if (convertView == null) {
			holder = new AlbumViewHolder();
			vi = LayoutInflater.from(this.activity).inflate(R.layout.album_row, parent,false);
			holder.galleryImage = (ImageView) vi.findViewById(R.id.galleryImage);
			holder.gallery_count = (TextView) vi.findViewById(R.id.gallery_count);
			holder.gallery_title = (TextView) vi.findViewById(R.id.gallery_title);
			holder.text_layout = (RelativeLayout) vi.findViewById(R.id.text_layout);

			// Square cells sized to the grid column width
			holder.galleryImage.setLayoutParams(new RelativeLayout.LayoutParams(Gallery_Images.galleryGridView.getColumnWidth(),
					Gallery_Images.galleryGridView.getColumnWidth()));

			holder.text_layout.setLayoutParams(new RelativeLayout.LayoutParams(Gallery_Images.galleryGridView.getColumnWidth(),
					Gallery_Images.galleryGridView.getColumnWidth()));

			vi.setTag(holder);
		}
		else
			holder = (AlbumViewHolder)vi.getTag();

		holder.galleryImage.setId(position);
		holder.gallery_count.setId(position);
		holder.gallery_title.setId(position);

		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		// Each map is read by the keys album_name, date and path, where path names a local image
		// file that Glide loads into this cell's ImageView.
		try{
			holder.gallery_title.setText(song.get("album_name"));
			holder.gallery_count.setText(song.get("date"));

			Glide.with(activity)
					.load(new File(song.get("path")))
					.into(holder.galleryImage);
		}
		catch (Exception e) {}
		return vi;
	}
}
