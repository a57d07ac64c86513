/*
 * Lists the font files passed in and draws each row's sample text in its own font, loaded from
 * assets/fonts. Tapping a row calls setFontStyle on the ChangeFont activity with that row's
 * position. The constructor only accepts a ChangeFont, which is why the cast in the click handler
 * works. Row boxes are scaled from a 1080x1920 design.
 */
package com.app.photophonedialer.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.photophonedialer.Activity.ChangeFont.ChangeFont;
import com.app.photophonedialer.R;

public class FontStyle_Adapter extends RecyclerView.Adapter<FontStyle_Adapter.MyViewHolder> {
    /**
     * File names relative to assets/fonts; row positions index this array, and setFontStyle
     * receives the same index.
     */
    String[] fontstyle;
    Context context, context1;
    DisplayMetrics metrics;
    int screenheight, screenwidth;
    String ttf;

    public FontStyle_Adapter(ChangeFont context, String[] fontstyle) {
        this.context = context;
        this.fontstyle = fontstyle;
        Log.e("context)change", "" + this.context);

        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

    }

    @Override
    public int getItemCount() {
        return fontstyle.length;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (context != null) {


            // A Typeface is created from the asset on every bind, and ttf is overwritten each
            // time.
            ttf = "fonts/" + fontstyle[position];
            Typeface trueTypeFont = Typeface.createFromAsset(context.getAssets(), ttf);
            holder.tv_font.setTypeface(trueTypeFont);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        ((ChangeFont) context).setFontStyle(position);
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_font_style, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_font;
        LinearLayout main;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_font = (TextView) itemView.findViewById(R.id.tv_font);
            main = (LinearLayout) itemView.findViewById(R.id.main);

            LinearLayout.LayoutParams LLParams = (LinearLayout.LayoutParams) main.getLayoutParams();
            // The box is 310x244 on a 1080x1920 screen; on 720x1280, integer division gives
            // 206x162.
            LLParams.width = screenwidth * 310 / 1080;
            LLParams.height = screenheight * 244 / 1920;
            LLParams.gravity = Gravity.CENTER;
            main.setLayoutParams(LLParams);
        }
    }
}
