/*
 * Binds contacts to card_contacts rows in a RecyclerView and calls the contact's number when a row
 * is tapped. The two-argument constructor loads the screen size, the material color array, the
 * saved font and font color from the dialpad preferences, the asset font list and a default icon.
 * Each MyViewHolder applies font, color and sizes once, when its row is created. onBindViewHolder
 * then sets the name, number and avatar for each position. The one-argument constructor keeps the
 * empty initial list, so getItemCount is 0 and no rows are created.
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
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import java.util.List;
import java.util.Random;

public class Contacts_Adapter extends RecyclerView.Adapter<Contacts_Adapter.MyViewHolder> {
    /**
     * Static and shared by every instance; both the constructor and each new holder overwrite them
     * with the current display size.
     */
    static DisplayMetrics metrics;
    static int screenwidth, screenheight;
    List<ContactVO> contact_List = new ArrayList<>();
    private static final Random RANDOM = new Random();
    Context context;
    int font_color;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    String[] font_list;
    int font;

    int[] mMaterialColors;
    /**
     * Launcher icon, decoded once and shown for photo-less contacts whose name does not start with
     * a letter.
     */
    Bitmap b;
    Character c;

    public Contacts_Adapter(Context context) {
        this.context = context;
    }

    public Contacts_Adapter(Context context, List<ContactVO> contact_List) {
        this.context = context;
        this.contact_List = contact_List;

        //For metrics... Screenwidth and Screenheight
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        mMaterialColors = context.getResources().getIntArray(R.array.colors);
        pref = context.getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        et = pref.edit();
        font_color = pref.getInt("main_f_color", 0);
        font = pref.getInt("main_f_font", 0);
        try {
            font_list = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_contacts, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A space stands in for the first character of an empty name; stored in a field shared
        // across binds.
        String name = contact_List.get(position).getContactName();
        c = name.isEmpty() ? ' ' : name.charAt(0);

        holder.tv_name.setText(contact_List.get(position).getContactName());
        holder.tv_number.setText(contact_List.get(position).getContactNumber());


        Bitmap bitmap = contact_List.get(position).getContactImage();
        if (bitmap != null) {
            holder.img_photo.setVisibility(View.VISIBLE);
            holder.mateial_letter.setVisibility(View.GONE);
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            // The radius is half the longer side, and setCircular then makes the photo a circle.
            circularBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
            circularBitmapDrawable.setCircular(true);
            holder.img_photo.setImageDrawable(circularBitmapDrawable);
        } else {
            // Rows with no photo show the letter icon, or the default icon when the name does not
            // start with a letter.
            if (Character.isLetter(c)) {
                holder.mateial_letter.setVisibility(View.VISIBLE);
                holder.img_photo.setVisibility(View.GONE);
                holder.mateial_letter.setInitials(true);
                holder.mateial_letter.setInitialsNumber(2);
                holder.mateial_letter.setLetterSize(20);
                // The color is picked at random on every bind, so a row can change color when it
                // scrolls back into view.
                holder.mateial_letter.setShapeColor(mMaterialColors[RANDOM.nextInt(mMaterialColors.length)]);
                holder.mateial_letter.setLetter(c.toString());
            } else {
                holder.img_photo.setVisibility(View.VISIBLE);
                holder.mateial_letter.setVisibility(View.GONE);
                holder.img_photo.setImageBitmap(b);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_CALL dials at once and needs the CALL_PHONE permission. The number is
                // read at tap time from the position captured at bind.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + contact_List.get(position).getContactNumber()));
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return contact_List.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_number;
        ImageView img_photo;
        LinearLayout layout;
        com.github.ivbaranov.mli.MaterialLetterIcon mateial_letter;

        /**
         * Runs once per created row and reads the adapter's font, font_list, font_color and
         * context, so each row is styled with the values the two-argument constructor loaded.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            mateial_letter = (com.github.ivbaranov.mli.MaterialLetterIcon) itemView.findViewById(R.id.mateial_letter);
            layout = (LinearLayout) itemView.findViewById(R.id.main);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);

            if (font != 0) {
                // A saved index of 0 is treated as no custom font; any other value picks a file
                // name from the fonts asset folder.
                String fontPath = font_list[font];
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontPath);
                tv_name.setTypeface(tf);
                tv_number.setTypeface(tf);
            }
            if (font_color != 0) {
                tv_name.setTextColor(font_color);
                tv_number.setTextColor(font_color);
            }

            // Read again here, so each holder sizes itself from the display metrics current when
            // it is created.
            metrics = context.getResources().getDisplayMetrics();

            screenheight = metrics.heightPixels;
            screenwidth = metrics.widthPixels;

            LinearLayout.LayoutParams row = (LinearLayout.LayoutParams) layout.getLayoutParams();
            row.width = screenwidth;
            // The row is a tenth of the screen height: 192 px on a 1920-tall screen, 128 px on a
            // 1280-tall one.
            row.height = screenheight / 10;
            row.gravity = Gravity.CENTER;
            layout.setLayoutParams(row);


            RelativeLayout.LayoutParams rel_contacts = (RelativeLayout.LayoutParams) img_photo.getLayoutParams();
            // The photo box scales from 108x109 at 1080x1920. On a 720x1280 screen it is 72x72
            // (720*108/1080 = 72, and 1280*109/1920 = 72.67, truncated). The same params object is
            // given to the letter icon, so both fill one centered box.
            rel_contacts.width = screenwidth * (108) / 1080;
            rel_contacts.height = (screenheight) * (109) / 1920;
            rel_contacts.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_photo.setLayoutParams(rel_contacts);
            mateial_letter.setLayoutParams(rel_contacts);

        }

    }
}
