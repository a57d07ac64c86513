/*
 * Shows dialpad background bitmaps, one card per bitmap, with each card sized from the screen.
 * Tapping a card shows a "Please Wait.." dialog, then one second later calls setDefault with that
 * card's position and closes the dialog. The context must be a Default_Dialpad activity for that
 * cast to work.
 */
package com.app.photophonedialer.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.photophonedialer.Activity.ChangeFont.Default_Dialpad;
import com.app.photophonedialer.R;

import java.util.ArrayList;

public class Default_Dialpad_Adapter extends RecyclerView.Adapter<Default_Dialpad_Adapter.MyViewHolder> {
    /**
     * The constructor replaces this list; its indices are the positions passed to setDefault.
     */
    ArrayList<Bitmap> bmp_list = new ArrayList<>();
    Context context;
    DisplayMetrics metrics;
    int screenwidth, screenheight;

    public Default_Dialpad_Adapter(Context context, ArrayList<Bitmap> bmp_list) {
        this.context = context;
        this.bmp_list = bmp_list;

        metrics = context.getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_dialpad_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.img_dialpad.setImageBitmap(bmp_list.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog pdialog = new ProgressDialog(context);
                pdialog.setMessage("Please Wait..");
                pdialog.show();

                // The Handler is bound to the looper of the thread that runs the click, which is
                // the main thread, so the delayed task can touch the activity and the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Default_Dialpad) context).setDefault(position);
                        // The dialog is dismissed only after setDefault returns.
                        pdialog.dismiss();
                    }
                }, 1 * 1000);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bmp_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_dialpad;
        LinearLayout main_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            img_dialpad = (ImageView) itemView.findViewById(R.id.img_dialpad);
            main_layout = (LinearLayout) itemView.findViewById(R.id.main_layout);

            LinearLayout.LayoutParams LLParams = (LinearLayout.LayoutParams) main_layout.getLayoutParams();
            // The card is 852x820 on a 1080x1920 screen; on 720x1280, integer division gives
            // 568x546.
            LLParams.width = screenwidth * 852 / 1080;
            LLParams.height = screenheight * 820 / 1920;
            LLParams.gravity = Gravity.CENTER;
            main_layout.setLayoutParams(LLParams);
        }
    }
}
