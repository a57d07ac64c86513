/*
 * Shows favorite contacts as square tiles with name, number and picture, and calls the number when
 * a tile is tapped. The two-argument constructor loads the screen size, the palette, the saved
 * font and color from the "dialpad" preferences, and the asset font list. Each holder applies that
 * font and color and sizes its tile to half the screen width. Binding shows the photo scaled by
 * bitmapResize, a colored square letter icon, or the launcher icon when there is no photo and the
 * name does not start with a letter.
 */
package com.app.photophonedialer.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.R;
import com.app.photophonedialer.modal.ContactVO;
import com.github.ivbaranov.mli.MaterialLetterIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Favorites_Adapter extends RecyclerView.Adapter<Favorites_Adapter.MyViewHolder> {
    List<ContactVO> contact_List = new ArrayList<>();
    Context context;
    /**
     * Static, so all instances share them; the constructor and each new holder overwrite them, and
     * bitmapResize reads screenwidth.
     */
    static DisplayMetrics metrics;
    static int screenheight;
    static int screenwidth;
    Character firstChar;
    HashMap<String, Integer> mMapIndex;
    private static final Random RANDOM = new Random();
    int mMaterialColors[];
    String[] font_list;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Saved text color and font index; 0 in either means the layout's own value is kept.
     */
    int font_color, font;
    Bitmap defaultIcon;

    /**
     * Sets only the context; the list stays the empty one from the field initializer, and the
     * screen, palette and font fields are not loaded.
     */
    public Favorites_Adapter(Context context) {
        this.context = context;
    }

    public Favorites_Adapter(Context context, List<ContactVO> contact_List) {
        this.context = context;
        this.contact_List = contact_List;

        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        mMaterialColors = context.getResources().getIntArray(R.array.colors);

        pref = context.getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        editor = pref.edit();

        font_color = pref.getInt("main_f_color", 0);
        font = pref.getInt("main_f_font", 0);

        try {
            // On IOException the stack trace is printed and construction continues.
            font_list = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shown for contacts with no photo whose name does not start with a letter.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_favourite, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A space stands in for the first character of an empty name.
        String name = contact_List.get(position).getContactName();
        firstChar = name.isEmpty() ? ' ' : name.charAt(0);

        holder.tv_name.setText(contact_List.get(position).getContactName());
        holder.tv_number.setText(contact_List.get(position).getContactNumber());
        Bitmap bitmap = contact_List.get(position).getContactImage();

        if (bitmap != null) {
            holder.img_photo.setVisibility(View.VISIBLE);
            holder.mateial_letter.setVisibility(View.GONE);
            // The photo is scaled to fit a square half the screen wide before it is shown.
            holder.img_photo.setImageBitmap(bitmapResize(bitmap));
        } else {

            // A photo-less contact whose name starts with a non-letter gets the default icon.
            if (Character.isLetter(firstChar)) {
                // Visibility is reset on every bind because a recycled holder may still be in the
                // other state.
                holder.mateial_letter.setVisibility(View.VISIBLE);
                holder.img_photo.setVisibility(View.GONE);
                holder.mateial_letter.setInitials(true);
                holder.mateial_letter.setInitialsNumber(2);
                holder.mateial_letter.setShapeType(MaterialLetterIcon.Shape.RECT);
                holder.mateial_letter.setLetterSize(40);
                // A new random color is drawn on each bind, so a tile's color can change after it
                // is rebound.
                holder.mateial_letter.setShapeColor(mMaterialColors[RANDOM.nextInt(mMaterialColors.length)]);
                holder.mateial_letter.setLetter(firstChar.toString());
            } else {
                holder.img_photo.setVisibility(View.VISIBLE);
                holder.mateial_letter.setVisibility(View.GONE);
                holder.img_photo.setImageBitmap(defaultIcon);
            }
        }
        // The position captured at bind time is used on tap; ACTION_CALL starts the call without
        // the dialer and needs the call permission.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Intent.ACTION_CALL);
                mIntent.setData(Uri.parse("tel:" + contact_List.get(position).getContactNumber()));
                context.startActivity(mIntent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return contact_List.size();
    }


    /**
     * Fits a bitmap into a square box half the screen wide, keeping its aspect ratio: the longer
     * side becomes the box side and the other side scales in proportion, using integer division.
     * With screenwidth 1080 the box is 540, so an 800x600 photo becomes 540x405 and a 300x600
     * photo becomes 270x540. Smaller photos are scaled up the same way.
     */
    public Bitmap bitmapResize(Bitmap bitmap) {
        int wantedWidth = screenwidth / 2;
        int wantedHeight = screenwidth / 2;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newHeight = 0;
        int newWidth = 0;

        // Square photos take this branch, so 100x100 becomes 540x540 on a 1080-wide screen.
        if (width >= height) {
            newWidth = wantedWidth;
            newHeight = (height * newWidth) / width;
            if (newHeight > wantedHeight) {
                newWidth = (newWidth * wantedHeight) / newHeight;
                newHeight = wantedHeight;
            }
        } else {
            newHeight = wantedHeight;
            newWidth = (width * newHeight) / height;
            if (newWidth > wantedWidth) {
                newHeight = (newHeight * wantedWidth) / newWidth;
                newWidth = wantedWidth;
            }
        }

        // Passing true turns on filtering, which smooths the scaled pixels.
        Bitmap resized_bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return resized_bitmap;
    }

    /**
     * Inner class, so it reads the adapter's context, font settings and static screen fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_bottom;
        TextView tv_name, tv_number;
        RelativeLayout relativeLayout;
        ImageView img_photo;
        MaterialLetterIcon mateial_letter;

        public MyViewHolder(View itemView) {
            super(itemView);

            linear_bottom = (LinearLayout) itemView.findViewById(R.id.linear_bottom);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            mateial_letter = (MaterialLetterIcon) itemView.findViewById(R.id.mateial_letter);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);

            // Index 0 counts as no choice; any other index picks a file from font_list, which then
            // styles both name and number.
            if (font != 0) {
                String ttf = font_list[font];
                Typeface trueTypeFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + ttf);
                tv_name.setTypeface(trueTypeFont);
                tv_number.setTypeface(trueTypeFont);
            }

            if (font_color != 0) {
                tv_name.setTextColor(font_color);
                tv_number.setTextColor(font_color);
            }

            // Refreshes the static screen size that bitmapResize and the sizes below use.
            metrics = context.getResources().getDisplayMetrics();
            screenheight = metrics.heightPixels;
            screenwidth = metrics.widthPixels;

            LinearLayout.LayoutParams LLParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            // A square tile half the screen wide, for example 540x540 on a 1080-wide screen.
            LLParams.width = screenwidth / 2;
            LLParams.height = screenwidth / 2;
            LLParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(LLParams);

            RelativeLayout.LayoutParams RLParams = (RelativeLayout.LayoutParams) img_photo.getLayoutParams();
            RLParams.width = screenwidth / 2;
            RLParams.height = screenwidth / 2;
            RLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_photo.setLayoutParams(RLParams);
            // The same params object goes to both views, so the photo and the letter icon fill the
            // same centered square.
            mateial_letter.setLayoutParams(RLParams);

            RelativeLayout.LayoutParams RLParams1 = (RelativeLayout.LayoutParams) linear_bottom.getLayoutParams();
            RLParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The bottom strip is one eighth of the screen width tall, for example 135 px on a
            // 1080-wide screen.
            RLParams1.height = screenwidth / 8;
            linear_bottom.setLayoutParams(RLParams1);

        }
    }
}
