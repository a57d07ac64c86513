/*
 * Fills a grid with images from a list of maps, each holding a file path under the "path" key, and
 * loads each image with Glide. Cells are square, sized to the column width of
 * AlbumActivity.galleryGridView. Views are reused through a SingleAlbumViewHolder stored as the
 * view's tag.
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

import com.app.photophonedialer.Activity.ChangeFont.AlbumActivity;
import com.app.photophonedialer.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SingleAlbumAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    public SingleAlbumAdapter(Activity a, ArrayList<HashMap<String, String>> singleAlbumImageList) {
        activity = a;
        data = singleAlbumImageList;
    }

    public int getCount() {

        return data.size();
    }

    /**
     * Returns the position itself rather than the map; getItemId does the same.
     */
    public Object getItem(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {

        SingleAlbumViewHolder holder;

        // Only new views are inflated and sized; recycled views keep their holder and their size.
        if (convertView == null) {
            holder = new SingleAlbumViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.single_album_row, parent, false);
            holder.galleryImage = (ImageView) convertView
                    .findViewById(R.id.galleryImage);
            holder.galleryImage.setLayoutParams(new RelativeLayout.LayoutParams(AlbumActivity
                    .galleryGridView.getColumnWidth(),
                    AlbumActivity.galleryGridView
                            .getColumnWidth()));
            convertView.setTag(holder);
        } else {
            holder = (SingleAlbumViewHolder) convertView.getTag();
        }
        // The image view's id is set to the row position on every call.
        holder.galleryImage.setId(position);
        final HashMap<String, String> song = new HashMap<String, String>();


        // Exceptions raised while starting the load, such as the one from a missing "path" entry,
        // are caught, so getView still returns the cell.
        try {

            Glide.with(activity).load(new File(data.get(position).get("path")))
                    .into(holder.galleryImage);

        } catch (final Exception e) {

        }

        return convertView;
    }

    public long getItemId(int position) {
        return position;
    }
}
