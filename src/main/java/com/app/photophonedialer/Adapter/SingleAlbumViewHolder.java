/*
 * Holds the image view that SingleAlbumAdapter reuses through the view's tag.
 */
package com.app.photophonedialer.Adapter;

import android.widget.ImageView;

public class SingleAlbumViewHolder {
    ImageView galleryImage;

    SingleAlbumViewHolder() {
    }

}
