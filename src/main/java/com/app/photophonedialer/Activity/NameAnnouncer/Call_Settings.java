/*
 * Provides the settings screen for the spoken caller announcement, where the user edits the words
 * said before and after the name, the repeat mode and an on/off switch. onCreate reads these
 * values, plus pitch and speed, from the "dialpad" shared preferences, shows them, and wires click
 * handlers that open edit dialogs and write each change back at once. The fields before, after,
 * repeat and is_call hold the current values shared by every handler, the test preview and the
 * done button. A TextToSpeech engine created in onCreate is configured in onInit and plays the
 * preview. A wake lock is held between onResume and onPause.
 */
package com.app.photophonedialer.Activity.NameAnnouncer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.photophonedialer.Activity.Setting.CallerNameAnnouncerActivity;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.SmallCommon;
import com.app.photophonedialer.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Implements OnInitListener so the TextToSpeech engine built in onCreate reports back to onInit
 * once it is ready or has failed.
 */
public class Call_Settings extends AppCompatActivity implements TextToSpeech.OnInitListener {

    ImageView img_back, img_done, img_announce, img_test;
    RelativeLayout relative_call_before, relative_call_after, relative_announcer, relative_repeat;

    int count = 0;
    TextView tv_before_call, tv_after_call, tv_before, tv_after, tv_repeat_Mode, tv_repeat;
    /**
     * Reused buffer for the preview phrase; it is cleared with setLength(0) on every test tap so
     * earlier text never carries over.
     */
    StringBuilder final_speak = new StringBuilder();
    /**
     * Static, so every instance of this screen shares one engine reference; onDestroy stops and
     * shuts it down, and each onCreate builds a fresh one.
     */
    public static TextToSpeech txtspeech;
    /**
     * Mirrors the "call_announce" preference and drives which switch image is shown.
     */
    boolean is_call = false;
    /**
     * Text spoken before and after the contact name. When nothing is stored yet they default to
     * "Call From " and " Thank You ", so they are non-null after onCreate.
     */
    String before,after;
    double pitch = 1.0;

    /**
     * Repeat mode: 0 means speak continuously, and 1, 3 or 5 mean that many times. The dialog only
     * ever stores these four values.
     */
    int repeat = 0;

    AudioManager am;
    String toSpeak;
    /**
     * Only index 0 is used for display; labels for the counted modes are built from the number,
     * such as "3 Times".
     */
    String[] repeat_arr = {"Continously", "1 Time", "3 Times", "5 Times"};
    SharedPreferences pref;
    SharedPreferences.Editor et;
    double speed = 1.0;
    /**
     * Parameters passed to speak(): the music stream, and the utterance id "complete" that the
     * completion listeners compare against.
     */
    HashMap<String, String> myHashAlarm;
    DisplayMetrics metrics;
    int screenwidth, screenheight;
    PowerManager.WakeLock wl;
    AppCompatActivity activity;
    ConnectionDetector cd;

    /**
     * Attaches the banner and small native ad helpers to their containers in the layout. The
     * helper objects are not kept in fields.
     */
    private void Addbind() {

        RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        BannerCommon bannerCommon = new BannerCommon(Call_Settings.this, BannerContainer);

        FrameLayout NativeContainar = (FrameLayout)findViewById(R.id.NativeContainar);
        SmallCommon commanNative = new SmallCommon(Call_Settings.this,NativeContainar);

    }

    /**
     * Silences the lint check on the wake-lock tag string passed to newWakeLock below.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_settings);

        // Must run after setContentView, because it looks up its containers with findViewById.
        Addbind();
        cd = new ConnectionDetector(this);
        activity = this;

        img_back = (ImageView) findViewById(R.id.img_back);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_announce = (ImageView) findViewById(R.id.img_announce);

        relative_call_before = (RelativeLayout) findViewById(R.id.relative_call_before);
        relative_call_after = (RelativeLayout) findViewById(R.id.relative_call_after);
        relative_announcer = (RelativeLayout) findViewById(R.id.relative_announcer);
        relative_repeat = (RelativeLayout) findViewById(R.id.relative_repeat);

        img_test = (ImageView) findViewById(R.id.img_test);

        tv_before_call = (TextView) findViewById(R.id.tv_call_before);
        tv_before = (TextView) findViewById(R.id.tv_call_before_ans);
        tv_after_call = (TextView) findViewById(R.id.tv_call_after);
        tv_after = (TextView) findViewById(R.id.tv_call_after_ans);
        tv_repeat_Mode = (TextView) findViewById(R.id.tv_repeat_Mode);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates the lock without acquiring it. onResume acquires it and onPause releases it, so
        // the screen stays on only while this activity is in the foreground.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");


        metrics = getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        // Sizes are scaled from a 1080x1920 reference with integer division. For example, on a
        // 720x1280 screen the icon gets 60*720/1080 = 40 px wide and 60*1280/1920 = 40 px high.
        LinearLayout.LayoutParams lp_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        lp_back.width = (screenwidth * 60) / 1080;
        lp_back.height = (screenheight * 60) / 1920;
        lp_back.gravity = Gravity.CENTER;
        img_back.setLayoutParams(lp_back);

        LinearLayout.LayoutParams lp_done = (LinearLayout.LayoutParams) img_done.getLayoutParams();
        lp_done.width = (screenwidth * 60) / 1080;
        lp_done.height = (screenheight * 60) / 1920;
        lp_done.gravity = Gravity.CENTER;
        img_done.setLayoutParams(lp_done);

        LinearLayout.LayoutParams lp_test = (LinearLayout.LayoutParams) img_test.getLayoutParams();
        lp_test.width = (screenwidth * 570) / 1080;
        lp_test.height = (screenheight * 95) / 1920;
        lp_test.gravity = Gravity.CENTER;
        img_test.setLayoutParams(lp_test);


        LinearLayout.LayoutParams lp_announce = (LinearLayout.LayoutParams) img_announce.getLayoutParams();
        lp_announce.width = (screenwidth * 97) / 1080;
        lp_announce.height = (screenheight * 60) / 1920;
        lp_announce.gravity = Gravity.CENTER;
        // The right margin is a tenth of the screen width, for example 108 px on a 1080 px wide
        // screen.
        lp_announce.setMargins(0, 0, screenwidth / 10, 0);
        img_announce.setLayoutParams(lp_announce);

        RelativeLayout.LayoutParams lp_rel_announce = (RelativeLayout.LayoutParams) relative_announcer.getLayoutParams();
        lp_rel_announce.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp_rel_announce.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_rel_announce.setMargins(0, screenwidth / 15, 0, screenwidth / 15);
        relative_announcer.setLayoutParams(lp_rel_announce);


        // One params instance is assigned to all three rows below, so they share the same size and
        // bottom margin (72 px at 1080 wide). Editing lp_rel_after later would change all three.
        RelativeLayout.LayoutParams lp_rel_after = (RelativeLayout.LayoutParams) relative_call_after.getLayoutParams();
        lp_rel_after.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp_rel_after.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_rel_after.setMargins(0, 0, 0, screenwidth / 15);
        relative_call_after.setLayoutParams(lp_rel_after);
        relative_call_before.setLayoutParams(lp_rel_after);
        relative_repeat.setLayoutParams(lp_rel_after);

        // As above, tv_after, tv_before and tv_repeat share one params object, with top and bottom
        // margins of screenwidth/20, which is 54 px at 1080.
        LinearLayout.LayoutParams lp_rel_after_ans = (LinearLayout.LayoutParams) tv_after.getLayoutParams();
        lp_rel_after_ans.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp_rel_after_ans.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_rel_after_ans.setMargins(0, screenwidth / 20, 0, screenwidth / 20);
        tv_after.setLayoutParams(lp_rel_after_ans);
        tv_before.setLayoutParams(lp_rel_after_ans);
        tv_repeat.setLayoutParams(lp_rel_after_ans);

        // The constructor only starts binding to the engine. Setup completes later in onInit, and
        // the handlers check only for null, not for readiness.
        txtspeech = new TextToSpeech(this, this);
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Keys used in this file are call_announce, before, after, repeat, pitch and speed. Pitch
        // and speed are only read here and are never written by this screen.
        pref = getSharedPreferences("dialpad", MODE_PRIVATE);
        et = pref.edit();

        is_call = pref.getBoolean("call_announce", false);
        before = pref.getString("before", null);
        after = pref.getString("after", null);
        repeat = pref.getInt("repeat", 0);

        float pitch_pref = pref.getFloat("pitch", 1.0f);
        float speed_pref = pref.getFloat("speed", 1.0f);

        // Both branches leave pitch equal to the stored value, for example 1.5f gives 1.5, and a
        // missing key gives 1.0. Speed is handled the same way below.
        if (pitch_pref == 1.0) {
            pitch = 1.0;
        } else {
            pitch = pitch_pref;
        }
        if (speed_pref == 1.0) {
            speed = 1.0;
        } else {
            speed = speed_pref;
        }

        // A null value means the text was never saved. The default is stored in the field so the
        // preview uses it, and the done button will persist it.
        if(before == null){
            tv_before.setText("Call From ");
            before = "Call From ";
        }else {
            tv_before.setText(before);
        }

        if(after == null){
            tv_after.setText(" Thank You ");
            after = " Thank You ";
        }else {
            tv_after.setText(after);
        }
        // after cannot be null here because the block above always fills it.
        Log.e("pref after", after);

        // Builds the label from the stored number: 0 gives "Continously", 1 gives "1 Time", and
        // any other value such as 3 gives "3 Times".
        if (repeat == 0) {
            tv_repeat.setText(repeat_arr[0]);
        } else if(repeat == 1){
            tv_repeat.setText(repeat+" Time");
        }else {
            tv_repeat.setText(repeat+" Times");
        }

        // Writes back the flag that was just read, so the key exists after the first visit,
        // defaulting to false.
        if (is_call) {
            img_announce.setImageResource(R.drawable.on_button);
            et.putBoolean("call_announce", true);
            et.commit();
            et.apply();
        } else {
            et.apply();
            img_announce.setImageResource(R.drawable.off_button);
            et.putBoolean("call_announce", false);
            et.commit();
        }

        // Returns to CallerNameAnnouncerActivity without a final save. Each dialog and the toggle
        // already write their value when it changes.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Call_Settings.this, CallerNameAnnouncerActivity.class));
                finish();
            }
        });


        // Stops any running preview before opening the dialog. Otherwise the continuous mode would
        // keep speaking behind it.
        relative_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtspeech != null) {
                    txtspeech.stop();
                }

                // A new dialog is built on each tap. Its popup is scaled to 641x403 of the
                // 1080x1920 reference, which is exactly 641x403 px on such a screen.
                final Dialog dialog = new Dialog(Call_Settings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                dialog.setContentView(R.layout.dilog_repeat_mode);

                final LinearLayout layout_continously = (LinearLayout) dialog.findViewById(R.id.layout_continously);
                final LinearLayout layout_one_time = (LinearLayout) dialog.findViewById(R.id.layout_one_time);
                final LinearLayout layout_three_time = (LinearLayout) dialog.findViewById(R.id.layout_three_time);
                final LinearLayout layout_five_time = (LinearLayout) dialog.findViewById(R.id.layout_five_time);
                LinearLayout main_popup = (LinearLayout) dialog.findViewById(R.id.main_popup);

                LinearLayout.LayoutParams lp_main_popup = (LinearLayout.LayoutParams) main_popup.getLayoutParams();
                lp_main_popup.width = ((screenwidth * 641) / 1080);
                lp_main_popup.height = ((screenheight * 403) / 1920);
                main_popup.setLayoutParams(lp_main_popup);

                // Highlights the current choice. A stored value other than 0, 1, 3 or 5 highlights
                // no row.
                if (repeat == 0) {
                    layout_continously.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else if (repeat == 1) {
                    layout_one_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else if (repeat == 3) {
                    layout_three_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else if (repeat == 5) {
                    layout_five_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

                // Each option saves its value, closes the dialog, then updates the field and the
                // label in the same format onCreate uses, so the preview picks up the new mode
                // right away.
                layout_continously.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        layout_continously.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                        et.putInt("repeat", 0);
                        et.commit();
                        et.apply();
                        dialog.dismiss();
                        repeat = 0;
                        tv_repeat.setText(repeat_arr[0]);
                    }
                });

                layout_one_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        layout_one_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                        et.putInt("repeat", 1);
                        et.commit();
                        et.apply();
                        dialog.dismiss();
                        repeat = 1;
                        tv_repeat.setText(repeat+ " Time");
                    }
                });

                layout_three_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        layout_three_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                        et.putInt("repeat", 3);
                        et.commit();
                        et.apply();
                        dialog.dismiss();
                        repeat = 3;
                        tv_repeat.setText(repeat+" Times");
                    }
                });

                layout_five_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        layout_five_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                        et.putInt("repeat", 5);
                        et.commit();
                        et.apply();
                        dialog.dismiss();
                        repeat = 5;
                        tv_repeat.setText(repeat+" Times");
                    }
                });


                dialog.show();

            }
        });


        // Opens the dialog for the prefix text, prefilled with the current value.
        relative_call_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtspeech != null) {
                    txtspeech.stop();
                }

                final Dialog dialog = new Dialog(Call_Settings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                dialog.setContentView(R.layout.dialog_before);


                final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                LinearLayout main_popup = (LinearLayout) dialog.findViewById(R.id.main_popup);
                LinearLayout.LayoutParams lp_main_popup = (LinearLayout.LayoutParams) main_popup.getLayoutParams();
                lp_main_popup.width = ((screenwidth * 641) / 1080);
                lp_main_popup.height = ((screenheight * 403) / 1920);
                main_popup.setLayoutParams(lp_main_popup);

                if(before != null){
                    et_name.setText(before);
                }
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // matches("") is true only for an empty string, so text made only of
                        // spaces is accepted and saved.
                        if (et_name.getText().toString().matches("")) {
                            Toast.makeText(Call_Settings.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                        } else {
                            // Saves the text and then updates the field, so the next preview and
                            // the done button use the new text.
                            et.putString("before", et_name.getText().toString());
                            et.commit();
                            et.apply();

                            dialog.dismiss();
                            before = et_name.getText().toString();
                            tv_before.setText(et_name.getText().toString());
                        }
                    }
                });
                dialog.show();
            }
        });

        // Same flow as the prefix dialog, but for the text spoken after the name, stored under
        // "after".
        relative_call_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtspeech != null) {
                    txtspeech.stop();
                }

                final Dialog dialog = new Dialog(Call_Settings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                dialog.setContentView(R.layout.dialog_after);


                final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                LinearLayout main_popup = (LinearLayout) dialog.findViewById(R.id.main_popup);
                LinearLayout.LayoutParams lp_main_popup = (LinearLayout.LayoutParams) main_popup.getLayoutParams();
                lp_main_popup.width = ((screenwidth * 641) / 1080);
                lp_main_popup.height = ((screenheight * 403) / 1920);
                main_popup.setLayoutParams(lp_main_popup);

                if(after != null){
                    et_name.setText(after);
                }
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (et_name.getText().toString().matches("")) {
                            Toast.makeText(Call_Settings.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                        } else {

                            et.putString("after", et_name.getText().toString());
                            et.commit();
                            et.apply();

                            dialog.dismiss();
                            after = et_name.getText().toString();
                            tv_after.setText(et_name.getText().toString());
                        }
                    }
                });
                dialog.show();
            }
        });

        // Builds the preview as before + " Contact Name " + after. With the defaults this gives
        // "Call From  Contact Name  Thank You ", with doubled spaces where the pieces meet.
        img_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final_speak.setLength(0);
                final_speak.append(before);
                final_speak.append(" Contact Name ");
                final_speak.append(after);

                // The only check is for null, so speak() is still called if onInit reported a
                // failure or an unsupported language.
                if (txtspeech != null) {
                    toSpeak = final_speak.toString();
                    Log.e("spaeak ", toSpeak.toString());


                    // Uses the HashMap form of speak(). The utterance id is what lets the
                    // completion listener recognise when this preview has finished.
                    myHashAlarm = new HashMap<>();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "complete");
                    Log.e("repeat", "" + repeat);


                    if (repeat == 0) {
                        // continuous mode: speak again each time an utterance finishes
                        txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                        // QUEUE_FLUSH replaces anything still queued. Each branch installs its own
                        // listener, replacing whatever listener an earlier tap set on the shared
                        // engine.
                        txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                            @Override
                            public void onUtteranceCompleted(String utteranceId) {
                                if (utteranceId.matches("complete")) {
                                    txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                                }
                            }
                        });
                    } else if (repeat == 1) {
                        txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                        txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                            @Override
                            public void onUtteranceCompleted(String utteranceId) {
                                utteranceId.matches("complete");
                            }
                        });
                    } else if (repeat == 3) {

                        // The repeats are joined into a single utterance rather than queued as
                        // separate ones. With the default texts each copy ends in a space, so
                        // "Thank You" runs straight into the next "Call From".
                        toSpeak = toSpeak + toSpeak + toSpeak;

                        txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                        txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                            @Override
                            public void onUtteranceCompleted(String utteranceId) {
                                utteranceId.matches("complete");
                            }
                        });
                    } else if (repeat == 5) {
                        // Five copies are joined the same way into one utterance. Its length grows
                        // fivefold with the size of before and after.
                        toSpeak = toSpeak + toSpeak + toSpeak + toSpeak + toSpeak;
                        Log.e("5", "" + toSpeak);
                        txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                        txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                            @Override
                            public void onUtteranceCompleted(String utteranceId) {
                                utteranceId.matches("complete");
                            }
                        });
                    }
                }
            }
        });

        // Flips the field, the switch image and the stored flag together, so the three never
        // disagree.
        img_announce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtspeech != null) {
                    txtspeech.stop();
                }

                if (is_call) {
                    is_call = false;
                    img_announce.setImageResource(R.drawable.off_button);
                    et.putBoolean("call_announce", false);
                    et.commit();
                    et.apply();
                } else {
                    is_call = true;
                    img_announce.setImageResource(R.drawable.on_button);
                    et.putBoolean("call_announce", true);
                    et.commit();
                    et.apply();
                }
            }
        });

        // Writes all four current values in one batch before leaving. Pitch and speed are not part
        // of this save.
        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtspeech != null) {
                    txtspeech.stop();
                }

                Log.e("done after", after);

                et.putString("after", after);
                et.putString("before", before);
                et.putInt("repeat", repeat);
                et.putBoolean("call_announce", is_call);
                et.commit();
                et.apply();

                // When a connection is present and MyAds.AdLoadedFlag is false, navigation is
                // handed to MyAds.AdShowQue with the target activity class. This screen calls
                // finish() itself only on the other two paths.
                if (cd.isConnectingToInternet()) {
                    if(!MyAds.AdLoadedFlag){
                        MyAds.AdShowQue(Call_Settings.this, activity, CallerNameAnnouncerActivity.class, "Fail");
                    }else {
                        startActivity(new Intent(Call_Settings.this, CallerNameAnnouncerActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(Call_Settings.this, CallerNameAnnouncerActivity.class));
                    finish();
                }
            }
        });


    }

    /**
     * Calls super first, then stops speech and follows the same navigation as the done button, but
     * without the final batch save.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (txtspeech != null) {
            txtspeech.stop();
        }

        if (cd.isConnectingToInternet()) {
            if(!MyAds.AdLoadedFlag){
                MyAds.AdShowQue(Call_Settings.this, activity, CallerNameAnnouncerActivity.class, "Fail");
            }else {
                startActivity(new Intent(Call_Settings.this, CallerNameAnnouncerActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(Call_Settings.this, CallerNameAnnouncerActivity.class));
            finish();
        }
    }

    /**
     * Releases the engine so a continuous preview does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (txtspeech != null) {
            txtspeech.stop();
            txtspeech.shutdown();
        }
    }

    /**
     * Runs once the engine is ready. It applies US English, then the pitch and speed read in
     * onCreate.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // The language result is checked only after pitch and speed are applied. A missing or
            // unsupported language is just logged, and later speak() calls still go ahead.
            int result = txtspeech.setLanguage(Locale.US);
            txtspeech.setPitch((float) pitch);
            txtspeech.setSpeechRate((float) speed);


            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed");
        }
    }

    /**
     * Acquire here is paired with the release in onPause, which keeps the lock's reference count
     * balanced across repeated resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        wl.acquire();

    }

    /**
     * Releases the lock taken in onResume, so it is never held while the activity is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }
}
