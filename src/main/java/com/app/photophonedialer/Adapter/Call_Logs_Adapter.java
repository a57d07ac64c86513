/*
 * Binds call-log entries to card_log rows in a RecyclerView and places a call when a row is
 * tapped. The constructor reads the screen size, the material color array, the saved font and font
 * color from the dialpad preferences, and the asset font list. Each MyViewHolder applies those
 * font and size settings once, when its row is created. onBindViewHolder then fills in the name,
 * duration, formatted date, avatar and call-type icon for each position. A tap starts ACTION_CALL
 * for the entry's number and then asks for every row to be rebound.
 */
package com.app.photophonedialer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.R;
import com.app.photophonedialer.modal.LogObject;
import com.github.ivbaranov.mli.MaterialLetterIcon;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Call_Logs_Adapter extends RecyclerView.Adapter<Call_Logs_Adapter.MyViewHolder> {

    /**
     * Index into mMaterialColors, advanced on each bind that shows a letter icon. It follows bind
     * order, not position, so a row can get a different color when it is bound again.
     */
    int  colorIndex = 0;
    /**
     * Set on each bind from the entry's first character; true for a digit 0-9, which selects the
     * unknown-contact bitmap over a letter icon.
     */
    boolean isDigit = true;
    boolean isPlus = false;

    private static final Random RANDOM = new Random();
    /**
     * Static, so every instance shares them and each construction overwrites them with the current
     * display size.
     */
    static int screenwidth, screenheight;
    static DisplayMetrics metrics;
    Context context;
    int[] mMaterialColors;
    List<LogObject> logs;
    int font_color;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    String[] font_list;
    int font;
    /**
     * Default avatar, decoded once here and reused by every photo-less row whose name starts with
     * a digit.
     */
    Bitmap bmp;

    public Call_Logs_Adapter(final Context context, List<LogObject> logs) {
        this.logs = logs;
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        mMaterialColors = context.getResources().getIntArray(R.array.colors);
        pref = context.getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        et = pref.edit();
        font_color = pref.getInt("main_f_color",0);
        font = pref.getInt("main_f_font", 0);
        try {
            font_list = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.unknown);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_log, parent, false);

        return new MyViewHolder(card);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // getDate is taken as epoch milliseconds by the Date constructor.
        Date date = new Date(logs.get(position).getDate());
        Log.e("date1", "" + date);

        Character c = logs.get(position).getContactName().charAt(0);
        isDigit = c >= '0' && c <= '9';

        holder.phone.setText(logs.get(position).getContactName());
        holder.duration.setText(logs.get(position).getCoolDuration());

        // Formats as day, short month name, year, weekday and 12-hour time with an AM/PM marker,
        // in the default locale; a new formatter is built on each bind.
        String currentDateTimeString = new SimpleDateFormat("dd MMM yyyy , EEE , hh:mm a").format(date);
        Log.e("currentDate", currentDateTimeString + "");
        holder.date.setText(currentDateTimeString);

        Bitmap bitmap = logs.get(position).getContactPhoto();
        if(bitmap != null) {
            holder.img_photo.setVisibility(View.VISIBLE);
            holder.mateial_letter.setVisibility(View.GONE);
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            // The radius is half the longer side (120 for a 240x180 photo), and setCircular then
            // makes the image a circle.
            circularBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
            circularBitmapDrawable.setCircular(true);
            holder.img_photo.setImageDrawable(circularBitmapDrawable);
            holder.img_photo.setBackground(context.getResources().getDrawable(R.drawable.log_border));
        }else {
            // Without a photo, a name starting with a digit gets the shared unknown bitmap; any
            // other first character is drawn as a letter icon.
            if (isDigit) {
                holder.img_photo.setVisibility(View.VISIBLE);
                holder.mateial_letter.setVisibility(View.GONE);
                holder.img_photo.setImageBitmap(bmp);
            } else {
                holder.mateial_letter.setVisibility(View.VISIBLE);
                holder.img_photo.setVisibility(View.GONE);
                holder.mateial_letter.setInitials(true);
                holder.mateial_letter.setInitialsNumber(2);
                holder.mateial_letter.setLetterSize(25);
                // Cycle through the first seven material colors
                colorIndex = colorIndex + 1;
                // colorIndex goes up before it is used, so the first letter icon uses index 1 and
                // the sequence runs 1 to 6, then 0. mMaterialColors must hold at least seven
                // entries.
                if (colorIndex == 7) {
                    colorIndex = 0;
                }
                holder.mateial_letter.setShapeColor(mMaterialColors[colorIndex]);
                holder.mateial_letter.setLetter(c.toString());
            }
        }

        // Incoming, outgoing and missed calls each have their own drawable; every other CallLog
        // type falls back to cancel_1.
        switch (logs.get(position).getType()) {

            case CallLog.Calls.INCOMING_TYPE:
                holder.imageView.setImageResource(R.drawable.incoming);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                holder.imageView.setImageResource(R.drawable.outgoing_1);
                break;

            case CallLog.Calls.MISSED_TYPE:
                holder.imageView.setImageResource(R.drawable.missdcall);
                break;
            default:
                holder.imageView.setImageResource(R.drawable.cancel_1);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The number is read at tap time, from the position captured when this row was
                // bound.
                String number = logs.get(position).getNumber();
                // ACTION_CALL dials at once instead of opening the dialer, and needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                context.startActivity(intent);
                // Rebinds every row once the call is started, which also moves colorIndex on
                // again.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        Log.e("log",logs.size()+"");
        return logs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView phone, date, duration;
        ImageView imageView,img_photo;
        RelativeLayout main_layout;
        com.github.ivbaranov.mli.MaterialLetterIcon mateial_letter;
        /**
         * Runs once per created row and reads the adapter's font, font_list, font_color, context
         * and screen size, so the adapter constructor must already have set them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            phone = (TextView) itemView.findViewById(R.id.phoneNum);
            duration = (TextView) itemView.findViewById(R.id.callDuration);
            date = (TextView) itemView.findViewById(R.id.callDate);
            imageView = (ImageView) itemView.findViewById(R.id.callImage);
            mateial_letter = (MaterialLetterIcon) itemView.findViewById(R.id.mateial_letter);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);

            if(font != 0){
                // A saved index of 0 means no custom font. Any other value picks a file name
                // listed under the fonts asset folder; for example, 3 loads the fourth name.
                String fontPath = font_list[font];
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontPath);
                phone.setTypeface(tf);
                duration.setTypeface(tf);
                date.setTypeface(tf);
        }
        if(font_color != 0){
                phone.setTextColor(Call_Logs_Adapter.this.font_color);
        duration.setTextColor(Call_Logs_Adapter.this.font_color);
        date.setTextColor(Call_Logs_Adapter.this.font_color);
            }

        //main_layout
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_layout.getLayoutParams();
        layoutParams.width = screenwidth;
        // Sizes scale from a 1080x1920 reference using integer math: a 1280-pixel-tall screen
        // gives 1280*212/1920 = 141 px of row height.
        layoutParams.height = screenheight * 212 / 1920;
        main_layout.setLayoutParams(layoutParams);

        //img_photo

        RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) img_photo.getLayoutParams();
            // The same params object goes to both the photo and the letter icon, so they share one
            // centered box; on a 720x1280 screen it is 101x101.
            rel_btn.width = screenwidth * (152) / 1080;
            rel_btn.height = (screenheight) * (152) / 1920;
            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_photo.setLayoutParams(rel_btn);
            mateial_letter.setLayoutParams(rel_btn);

        LinearLayout.LayoutParams callimg_param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The call-type icon is 40 px at the reference size and 26 px on a 720x1280 screen
        // (720*40/1080 = 26.67, truncated).
        callimg_param.width = screenwidth * (40) / 1080;
        callimg_param.height = screenheight * (40) / 1920;
            imageView.setLayoutParams(callimg_param);


        }
    }
}
