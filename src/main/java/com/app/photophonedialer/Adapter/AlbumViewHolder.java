/*
 * Holds one album cell's image, count, title and text-layout views so AlbumAdapter looks them up
 * once.
 */
package com.app.photophonedialer.Adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlbumViewHolder {
	ImageView galleryImage;
	TextView gallery_count, gallery_title;
	RelativeLayout text_layout;

	AlbumViewHolder() {}
}
