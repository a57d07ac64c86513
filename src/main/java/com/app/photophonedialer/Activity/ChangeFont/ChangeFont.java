/*
 * Lets the user pick a text color and a font for the dialpad number preview and saves both to the
 * "dialpad" preferences. onCreate reads the saved font_color and font index, lists the files under
 * the fonts asset folder and shows the current choice on tv_number. The color dialog and
 * setFontStyle change only the color and style fields and the preview. Nothing is stored until the
 * done button writes both values. The done button, the back icon and the back key each return to
 * PreviewActivity and close this screen.
 */
package com.app.photophonedialer.Activity.ChangeFont;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.Activity.Setting.PreviewActivity;
import com.app.photophonedialer.Adapter.FontStyle_Adapter;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.SmallCommon;
import com.app.photophonedialer.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;

public class ChangeFont extends AppCompatActivity {

    ImageView img_back,img_done,img_color,img_font_style;
    RecyclerView rcv_font;
    RelativeLayout relative_above;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    PowerManager.WakeLock wl;
    String bundle;
    DisplayMetrics metrics;
    int screenwidth,screenheight;
    TextView tv_number;
    /**
     * 0 means no saved color: it is the read default and is skipped when loading, so a chosen
     * value of 0 would look unset on the next visit.
     */
    int color=0;
    /**
     * Starting color of the picker; nothing here changes it, so the dialog does not open on the
     * saved color.
     */
    int currentBackgroundColor = -1;
    /**
     * Index into font_list; a saved value at or past the number of font assets makes the lookup
     * throw.
     */
    int style=0;
    /**
     * Order comes from AssetManager.list, so a saved index means a position in that listing.
     */
    String[] font_list;
    FontStyle_Adapter adapter_font_style;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_font);

        Addbind();

        relative_above=findViewById(R.id.relative_above);
        img_back = findViewById(R.id.img_back);
        img_color = findViewById(R.id.img_color);
        img_font_style = findViewById(R.id.img_font_style);
        img_done = findViewById(R.id.img_done);
        tv_number = findViewById(R.id.tv_number);
        rcv_font = findViewById(R.id.rcv_fonts);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        pref = ChangeFont.this.getSharedPreferences("dialpad", MODE_PRIVATE);
        et = pref.edit();
        color = pref.getInt("font_color",0);
        style = pref.getInt("font",0);
        try {
            // If listing fails the exception is only printed and font_list stays null.
            font_list = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (color != 0) {
            tv_number.setTextColor(color);
        }

        // Both branches index font_list directly, so style 0 simply picks the first asset.
        if (style == 0) {
            String url=font_list[0];
            Typeface tf= Typeface.createFromAsset(getAssets(), "fonts/"+url );
            tv_number.setTypeface(tf);
        } else {
            String url=font_list[style];
            Typeface tf= Typeface.createFromAsset(getAssets(), "fonts/"+url );
            tv_number.setTypeface(tf);
        }

        adapter_font_style=new FontStyle_Adapter(ChangeFont.this,font_list);
        rcv_font.setAdapter(adapter_font_style);
        // Shows the font choices three per row.
        rcv_font.setLayoutManager(new GridLayoutManager(ChangeFont.this,3));

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, so a color or font picked on this screen is dropped.
                startActivity(new Intent(ChangeFont.this, PreviewActivity.class));
                finish();
            }
        });

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is stored with commit and then apply; the second call writes the same
                // data again.
                et.putInt("font_color", color);
                et.commit();
                et.apply();

                et.putInt("font", style);
                et.commit();
                et.apply();

                startActivity(new Intent(ChangeFont.this, PreviewActivity.class));
                finish();
            }
        });

        img_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button has an effect; moving on the wheel or pressing cancel
                // leaves the preview and the color field unchanged.
                ColorPickerDialogBuilder
                        .with(ChangeFont.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The preview updates at once, but the color is saved only when
                                // done is pressed.
                                color = selectedColor;
                                changeFontColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();

            }
        });

    }

    private void Addbind() {
        RelativeLayout relativeLayout=findViewById(R.id.BannerContainer);
        new BannerCommon(this,relativeLayout);
        FrameLayout nativeContainar=findViewById(R.id.NativeContainar);
        new SmallCommon(this,nativeContainar);
    }

    private void changeFontColor(int code) {
        color = code;
        tv_number.setTextColor(code);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens PreviewActivity after the default back handling, like the back icon, so unsaved
        // picks are dropped.
        startActivity(new Intent(this, PreviewActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full wake lock is held only while the screen is resumed, and onPause releases it.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    /**
     * Applies font_list[position] to the preview only; the index is saved under "font" when done
     * is pressed, and it must be a valid position in font_list.
     */
    public void setFontStyle(int position) {
        style = position;

        String url= font_list[style];
        Typeface tf= Typeface.createFromAsset(getAssets(), "fonts/"+url );
        tv_number.setTypeface(tf);
    }
}
