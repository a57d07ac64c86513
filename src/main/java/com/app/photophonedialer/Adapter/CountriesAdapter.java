/*
 * Binds a list that mixes header rows and contact rows into a RecyclerView and gives the
 * fast-scroll bubble its text. The constructor reads the saved font index and text color from the
 * "dialpad" preferences, along with the asset font names, the color palette and the screen size.
 * Each item holder applies these when it is created. onBindViewHolder uses getItemViewType to
 * choose a header or contact layout, then shows a circular photo, a colored letter icon or the
 * launcher icon, and makes a tap on a contact call its number at once. Row and icon sizes come
 * from the screen size, so they scale with the device.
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
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.github.ivbaranov.mli.MaterialLetterIcon;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionTitleProvider {

    /**
     * View type codes returned by getItemViewType; rows whose getIs_Header is true use
     * SECTION_VIEW, all others CONTENT_VIEW.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;
    Bitmap defaultIcon;
    /**
     * Held weakly so the adapter does not keep the context alive; onCreateViewHolder and
     * onBindViewHolder each read it again.
     */
    WeakReference<Context> mContextWeakReference;
    List<ContactVO> mContactList;
    Context context;
    /**
     * Static, so every instance of this adapter shares them; the constructor and each new
     * ItemViewHolder overwrite them, and SectionHeaderViewHolder reads whatever was stored last.
     */
    static DisplayMetrics metrics;
    static int screenheight;
    static int screenwidth;
    /**
     * Palette from R.array.colors; letter icons take a random entry from it.
     */
    int mMaterialColors[];
    /**
     * Font file names under assets/fonts; the saved font index points into this array.
     */
    String[] font_list;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Saved font index and text color; 0 in either means the layout's own font or color is kept.
     */
    int font, font_color;

    public CountriesAdapter(final Context context, List<ContactVO> contactList) {
        mContactList = contactList;

        pref = context.getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        editor = pref.edit();

        font = pref.getInt("main_f_font", 0);
        font_color = pref.getInt("main_f_color", 0);

        mContextWeakReference = new WeakReference<>(context);
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        mMaterialColors = context.getResources().getIntArray(R.array.colors);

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshes the context field, which ItemViewHolder uses for assets and display metrics.
        context = mContextWeakReference.get();

        if (viewType == SECTION_VIEW)
            return new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_title, parent, false));

        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_contactname, parent, false), context);
    }

    @Override
    public int getItemViewType(int position) {
        return !mContactList.get(position).getIs_Header() ? CONTENT_VIEW : SECTION_VIEW;

    }

    @Override
    public String getSectionTitle(int position) {
        // Header rows give null, so only contact rows have a title; for example "Anna" gives "A"
        // and "+1 555" gives "#".
        if (mContactList.get(position).getIs_Header()) {
            return null;
        } else {
            // An empty name has no first character, so it is grouped under "#" too.
            String name = mContactList.get(position).getContactName();
            final Character c = name.isEmpty() ? ' ' : name.charAt(0);
            return (Character.isLetter(c) ? c.toString() : "#");
        }
    }

    /**
     * First character of the name being bound; it is set at the start of each contact bind and
     * read later in the same bind.
     */
    Character firstChar;

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // If the context has been collected, the row is left as it was.
        final Context context = mContextWeakReference.get();
        if (context != null) {

            // Header rows only set their title from getinitial; contact rows fill in the name, the
            // picture and the tap action.
            if (getItemViewType(position) == SECTION_VIEW) {
                ((SectionHeaderViewHolder) holder).headerTitleTextview.setText(mContactList.get(position).getinitial());
            } else {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                String name = mContactList.get(position).getContactName();
                // An empty name becomes a space, which is not a letter, so that row takes the
                // default icon path.
                firstChar = name.isEmpty() ? ' ' : name.charAt(0);

                itemViewHolder.tv_name.setText(mContactList.get(position).getContactName());
                Bitmap bitmap = mContactList.get(position).getContactImage();

                if (bitmap != null) {
                    // Both views get their visibility set on every bind because a recycled holder
                    // may still show the other view from its last row.
                    itemViewHolder.img_photo.setVisibility(View.VISIBLE);
                    itemViewHolder.mateial_letter.setVisibility(View.GONE);
                    RoundedBitmapDrawable roundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    // The radius is half the larger side, so a 200x120 photo gives 100;
                    // setCircular(true) then asks for a round shape.
                    roundedBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
                    roundedBitmapDrawable.setCircular(true);
                    itemViewHolder.img_photo.setImageDrawable(roundedBitmapDrawable);
                } else {
                    // When there is no photo and the name starts with a non-letter, the default
                    // icon is shown.
                    if (Character.isLetter(firstChar)) {
                        itemViewHolder.mateial_letter.setVisibility(View.VISIBLE);
                        itemViewHolder.img_photo.setVisibility(View.GONE);
                        itemViewHolder.mateial_letter.setInitials(true);
                        itemViewHolder.mateial_letter.setInitialsNumber(2);
                        itemViewHolder.mateial_letter.setLetterSize(20);
                        // A new random color is drawn on each bind, so a contact's color can
                        // change when its row scrolls away and back.
                        itemViewHolder.mateial_letter.setShapeColor(mMaterialColors[RANDOM.nextInt(mMaterialColors.length)]);
                        itemViewHolder.mateial_letter.setLetter(firstChar.toString());
                    } else {
                        itemViewHolder.img_photo.setVisibility(View.VISIBLE);
                        itemViewHolder.mateial_letter.setVisibility(View.GONE);
                        itemViewHolder.img_photo.setImageBitmap(defaultIcon);
                    }
                }

                // The position captured here is used when the row is tapped; ACTION_CALL starts
                // the call without opening the dialer and needs the call permission.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(Intent.ACTION_CALL);
                        mIntent.setData(Uri.parse("tel:" + mContactList.get(position).getContactNumber()));
                        context.startActivity(mIntent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mContactList.size();
    }

    /**
     * One generator shared by every instance, used only to pick palette colors.
     */
    private static final Random RANDOM = new Random();

    /**
     * Inner class, so it reads the adapter's font, font_list, font_color and static screen fields
     * directly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextview;
        TextView tv_name;
        MaterialLetterIcon mateial_letter;
        ImageView img_photo;
        LinearLayout layout;

        public ItemViewHolder(final View itemView, Context context) {
            super(itemView);

            mateial_letter = (MaterialLetterIcon) itemView.findViewById(R.id.mateial_letter);
            layout = (LinearLayout) itemView.findViewById(R.id.main);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);

            // Index 0 counts as no choice, so the first name in font_list is never applied here.
            if (font != 0) {
                String ttf = font_list[font];
                Typeface trueTypeFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + ttf);
                tv_name.setTypeface(trueTypeFont);
            }
            if (font_color != 0) {
                tv_name.setTextColor(font_color);
            }

            metrics = context.getResources().getDisplayMetrics();
            screenheight = metrics.heightPixels;
            screenwidth = metrics.widthPixels;

            LinearLayout.LayoutParams LLParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            LLParams.width = screenwidth;
            // The row fills the width and one tenth of the height; on a 1080x1920 screen that is
            // 1080x192.
            LLParams.height = screenheight / 10;
            LLParams.gravity = Gravity.CENTER;
            layout.setLayoutParams(LLParams);

            RelativeLayout.LayoutParams RLParams = (RelativeLayout.LayoutParams) img_photo.getLayoutParams();
            // Scaled from a 1080x1920 design where the box is 108x109; on 720x1280, integer
            // division gives 72x72.
            RLParams.width = screenwidth * 108 / 1080;
            RLParams.height = screenheight * 109 / 1920;
            RLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_photo.setLayoutParams(RLParams);
            // The same params object goes to both views, so the photo and the letter icon share
            // one centered box.
            mateial_letter.setLayoutParams(RLParams);
        }
    }

    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitleTextview;

        public SectionHeaderViewHolder(final View itemView) {
            super(itemView);
            headerTitleTextview = (TextView) itemView.findViewById(R.id.headerTitleTextview);
            LinearLayout.LayoutParams LLParams = (LinearLayout.LayoutParams) headerTitleTextview.getLayoutParams();
            LLParams.width = screenwidth;
            // 73 px on a 1920-tall screen; on a 1280-tall screen integer division gives 48.
            LLParams.height = screenheight * 73 / 1920;
            headerTitleTextview.setLayoutParams(LLParams);
        }
    }
}
