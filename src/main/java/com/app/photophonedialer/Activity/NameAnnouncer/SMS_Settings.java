/*
 * Lets the user set how incoming SMS messages are announced by speech: a prefix, a suffix, a
 * repeat mode and two on/off toggles. All of these live in the private preference file "dialpad"
 * under the keys sms_before, sms_after, sms_repeat, sms_name and sms_content. onCreate loads them,
 * fills defaults, sizes views against a 1080 by 1920 reference screen and wires the click
 * handlers. Dialogs and toggles save each change at once through the shared editor et, and the
 * done button writes every field again. A TextToSpeech engine, configured in onInit, speaks a
 * sample phrase for the test button.
 */
package com.app.photophonedialer.Activity.NameAnnouncer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.app.photophonedialer.call_block.SmsListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is also the TextToSpeech init listener, so the engine built in onCreate with this
 * as both context and listener reports readiness to onInit below.
 */
public class SMS_Settings extends AppCompatActivity implements TextToSpeech.OnInitListener {
    ImageView img_back, img_done, img_sms_name, img_sms_content, img_test;
    RelativeLayout relative_sms_before, relative_sms_after, relative_sms_name, relative_sms_content, relative_repeat;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    /**
     * Reused buffer for the test phrase. The test handler clears it with setLength(0) before each
     * build, so repeated taps never stack old text onto new.
     */
    StringBuilder final_speak = new StringBuilder();
    /**
     * In-memory copies of the two toggles. The toggle handlers flip them, and the done handler
     * writes them back under sms_name and sms_content.
     */
    boolean is_sms_content = false, is_sms_name = false;
    /**
     * Pitch and rate are held as double but narrowed back to float when onInit hands them to the
     * engine, where 1.0 is the normal pitch and rate.
     */
    double pitch = 1.0f;
    /**
     * Static, so every instance of this class shares one engine reference. Each onCreate replaces
     * it with a new engine, and onDestroy stops and shuts down whichever engine it holds at that
     * moment.
     */
    public static TextToSpeech txtspeech;
    /**
     * Labels for the repeat modes. Only index 0 is shown as text. The other modes build their
     * labels from the stored count, as in "3Times".
     */
    String[] repeat_arr = new String[]{"Continously", "1 Time", "3 Times", "5 Times"};
    String toSpeak;
    /**
     * Speech rate, loaded from the "speed" preference in onCreate and passed to setSpeechRate in
     * onInit.
     */
    double speed = 1.0f;
    TextView tv_after_call, tv_before_call, tv_after, tv_before, tv_repeat_Mode, tv_repeat;
    LinearLayout linear_1, linear_2;
    /**
     * Parameters for every speak call: the music audio stream and the utterance id "complete". The
     * continuous-mode completion listener checks that id before starting the next round.
     */
    HashMap<String, String> myHashAlarm;
    /**
     * Repeat mode stored as a count. 0 means continuous; 1, 3 and 5 mean that many spoken copies
     * in the test handler. Any other value gets no highlight in the dialog and makes the test
     * button silent.
     */
    int sms_repeat = 0;
    /**
     * Real display size in pixels. View sizes below scale from a 1080 by 1920 reference: on a 720
     * by 1280 screen a 60 by 60 icon becomes 720*60/1080 = 40 by 1280*60/1920 = 40 pixels.
     */
    int screenwidth, screenheight;
    /**
     * Text spoken before and after the name. onCreate falls back to "SMS From " and "Thank You "
     * when nothing is saved, so both are non-null once onCreate has run.
     */
    String sms_before, sms_after;
    /**
     * Set to this activity in onCreate and passed to MyAds.AdShowQue together with the context by
     * the done handler and onBackPressed.
     */
    AppCompatActivity activity;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
     * the activity is in the foreground.
     */
    PowerManager.WakeLock wl;
    AudioManager am;
    DisplayMetrics metrics;
    ConnectionDetector cd;
    /**
     * Assigned by registerSMS. unregisterSMS passes it to unregisterReceiver and catches any
     * exception that call throws.
     */
    SmsListener receiver;
    /**
     * Broadcast action the platform sends for an incoming SMS. registerSMS puts it in the
     * receiver's intent filter.
     */
    public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Looks up the banner and native ad containers in the inflated layout and passes each to its
     * helper. findViewById returns null before setContentView, so this must run after the layout
     * is set.
     */
    private void Addbind() {
        RelativeLayout BannerAdLay = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, BannerAdLay);
        FrameLayout native_ad_container = (FrameLayout) findViewById(R.id.NativeContainar);
        new SmallCommon(SMS_Settings.this, native_ad_container);
    }

    /**
     * The lint suppression covers the tag string passed to newWakeLock further down in this
     * method.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_settings);
        // Ads are bound right after setContentView, so both containers already exist in the view
        // tree.
        Addbind();
        // Used by the done handler and onBackPressed to pick between the ad path and a direct
        // return to CallerNameAnnouncerActivity.
        cd = new ConnectionDetector(this);
        activity = this;
        img_back = (ImageView) findViewById(R.id.img_back);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_sms_name = (ImageView) findViewById(R.id.img_sms_name);
        img_sms_content = (ImageView) findViewById(R.id.img_sms_content);
        relative_sms_before = (RelativeLayout) findViewById(R.id.relative_sms_before);
        relative_sms_after = (RelativeLayout) findViewById(R.id.relative_sms_after);
        relative_sms_name = (RelativeLayout) findViewById(R.id.relative_sms_name);
        relative_sms_content = (RelativeLayout) findViewById(R.id.relative_sms_content);
        relative_repeat = (RelativeLayout) findViewById(R.id.relative_repeat);
        img_test = (ImageView) findViewById(R.id.img_test);
        linear_1 = (LinearLayout) findViewById(R.id.linear_1);
        linear_2 = (LinearLayout) findViewById(R.id.linear_2);
        tv_before_call = (TextView) findViewById(R.id.tv_sms_before);
        tv_before = (TextView) findViewById(R.id.tv_sms_before_ans);
        tv_after_call = (TextView) findViewById(R.id.tv_sms_after);
        tv_after = (TextView) findViewById(R.id.tv_sms_after_ans);
        tv_repeat_Mode = (TextView) findViewById(R.id.tv_repeat_Mode);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        // A FULL_WAKE_LOCK keeps the screen on at full brightness while held. Creating the lock
        // here does not acquire it; onResume does.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        // Header icons scale with the screen: width by screenwidth/1080 and height by
        // screenheight/1920. On a 1080 by 1920 screen both come out at 60 pixels, and on a 1440 by
        // 2560 screen at 80 pixels.
        LinearLayout.LayoutParams m_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        m_back.width = screenwidth * 60 / 1080;
        m_back.height = screenheight * 60 / 1920;
        m_back.gravity = Gravity.CENTER;
        img_back.setLayoutParams(m_back);
        LinearLayout.LayoutParams m_done = (LinearLayout.LayoutParams) img_done.getLayoutParams();
        m_done.width = screenwidth * 60 / 1080;
        m_done.height = screenheight * 60 / 1920;
        m_done.gravity = Gravity.CENTER;
        img_done.setLayoutParams(m_done);
        // The test button is 570 by 95 on the reference screen, a little over half the width.
        // Integer division rounds down, so on 720 wide it gets 380 pixels.
        LinearLayout.LayoutParams m_test = (LinearLayout.LayoutParams) img_test.getLayoutParams();
        m_test.width = screenwidth * 570 / 1080;
        m_test.height = screenheight * 95 / 1920;
        m_test.gravity = Gravity.CENTER;
        img_test.setLayoutParams(m_test);
        // Toggle icons are 97 by 60 on the reference screen. Their right margin is a tenth of the
        // width, 108 pixels at 1080 wide.
        LinearLayout.LayoutParams m_off = (LinearLayout.LayoutParams) img_sms_name.getLayoutParams();
        m_off.width = screenwidth * 97 / 1080;
        m_off.height = screenheight * 60 / 1920;
        m_off.gravity = Gravity.CENTER;
        m_off.setMargins(0, 0, screenwidth / 10, 0);
        img_sms_name.setLayoutParams(m_off);
        // The same params object is set on both toggle images, so they share size, gravity and
        // margins, and any later change to m_off affects both.
        img_sms_content.setLayoutParams(m_off);
        // Vertical margins here use screen width rather than height as the base: at 1080 wide the
        // top margin is 72 pixels and the bottom 54.
        RelativeLayout.LayoutParams load_rel = (RelativeLayout.LayoutParams) relative_sms_name.getLayoutParams();
        load_rel.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        load_rel.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        load_rel.setMargins(0, screenwidth / 15, 0, screenwidth / 20);
        relative_sms_name.setLayoutParams(load_rel);

        RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) relative_sms_content.getLayoutParams();
        p5.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        p5.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p5.setMargins(0, screenwidth / 20, 0, screenwidth / 20);
        relative_sms_content.setLayoutParams(p5);

        // Params read from linear_2 are reused for linear_1, so both rows get identical margins: a
        // twenty-fifth of the width above and below, 43 pixels at 1080 wide after integer
        // division.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) linear_2.getLayoutParams();
        p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p.setMargins(0, screenwidth / 25, 0, screenwidth / 25);
        linear_1.setLayoutParams(p);
        linear_2.setLayoutParams(p);

        // One params object serves all three setting rows: no top margin and a bottom margin of a
        // fifteenth of the width, 72 pixels at 1080 wide.
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) relative_sms_after.getLayoutParams();
        p1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        p1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p1.setMargins(0, 0, 0, screenwidth / 15);
        relative_sms_after.setLayoutParams(p1);
        relative_sms_before.setLayoutParams(p1);
        relative_repeat.setLayoutParams(p1);

        // The three answer text views share one params object, with top and bottom margins of a
        // twentieth of the width, 54 pixels at 1080 wide.
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) tv_after.getLayoutParams();
        p2.width = LinearLayout.LayoutParams.MATCH_PARENT;
        p2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p2.setMargins(0, screenwidth / 20, 0, screenwidth / 20);
        tv_after.setLayoutParams(p2);
        tv_before.setLayoutParams(p2);
        tv_repeat.setLayoutParams(p2);

        // Engine setup finishes asynchronously in onInit. That callback reads the pitch and speed
        // fields, which are filled from preferences further down in this method.
        txtspeech = new TextToSpeech(this, this);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // All settings sit in the private preference file "dialpad", and et is the single editor
        // every handler in this class writes through.
        pref = getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        et = pref.edit();


        // Pitch and speed default to 1 when never saved. This class reads these keys but never
        // writes them.
        float pitch2 = pref.getFloat("pitch", 1f);
        float speed2 = pref.getFloat("speed", 1f);
        is_sms_name = pref.getBoolean("sms_name", false);
        is_sms_content = pref.getBoolean("sms_content", false);
        // A null default lets the checks below tell a never-saved string apart from a saved one.
        sms_before = pref.getString("sms_before", null);
        sms_after = pref.getString("sms_after", null);
        // The default 0 means that, with nothing saved, the repeat mode starts as continuous.
        sms_repeat = pref.getInt("sms_repeat", 0);

        // Both branches leave pitch equal to the stored value widened to double. A stored 1.0 and
        // the default both give 1.0.
        if (pitch2 == 1.0) {
            pitch = 1.0f;
        } else {
            pitch = pitch2;
        }

        if (speed2 == 1.0) {
            speed = 1.0f;
        } else {
            speed = speed2;
        }


        // The fallback is shown and also kept in the field, so the test phrase and the done
        // handler use it even though it was never saved. Tapping done saves it.
        if (sms_before == null) {
            tv_before.setText("SMS From ");
            sms_before = "SMS From ";
        } else {
            tv_before.setText(sms_before);

        }

        if (sms_after == null) {
            tv_after.setText("Thank You ");
            sms_after = "Thank You ";

        } else {
            tv_after.setText(sms_after);

        }
        // The label follows the count: 0 shows the first array entry, 1 shows "1Time", and any
        // other stored value N shows N followed by "Times".
        if (sms_repeat == 0) {
            tv_repeat.setText(repeat_arr[0]);

        } else if (sms_repeat == 1){
            tv_repeat.setText(sms_repeat + "Time");

        }else {
            tv_repeat.setText(sms_repeat + "Times");

        }


        // Sets the image that matches the loaded flag and saves the flag again. When the key was
        // absent this writes false, so afterwards the key always exists in the file.
        if (is_sms_name) {
            is_sms_name = true;
            img_sms_name.setImageResource(R.drawable.on_button);
            et.putBoolean("sms_name", true);
            et.commit();
            et.apply();

        } else {
            is_sms_name = false;
            img_sms_name.setImageResource(R.drawable.off_button);
            et.putBoolean("sms_name", false);
            et.commit();
            et.apply();
        }

        // Same reload-and-resave step for the content toggle under the key sms_content.
        if (is_sms_content) {
            is_sms_content = true;
            img_sms_content.setImageResource(R.drawable.on_button);
            et.putBoolean("sms_content", true);
            et.commit();
            et.apply();

        } else {
            is_sms_content = false;
            img_sms_content.setImageResource(R.drawable.off_button);
            et.putBoolean("sms_content", false);
            et.commit();
            et.apply();
        }


        // The back icon starts CallerNameAnnouncerActivity and finishes this one without writing
        // anything. Changes made earlier through dialogs and toggles are already saved.
        img_back.
                setOnClickListener(new

                                           View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   startActivity(new Intent(SMS_Settings.this, CallerNameAnnouncerActivity.class));
                                                   finish();

                                               }
                                           });
        relative_repeat.setOnClickListener(new

                                                   View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Current speech from the test button is stopped
                                                           // before the repeat dialog opens.
                                                           if (txtspeech != null) {
                                                               txtspeech.stop();
                                                           }
                                                           // A new dialog is built on every tap, so the
                                                           // highlight set below always reflects the current
                                                           // sms_repeat value.
                                                           final Dialog dialog = new Dialog(SMS_Settings.this);
                                                           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                           dialog.getWindow().getDecorView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
                                                           dialog.setContentView(R.layout.dilog_repeat_mode);
                                                           final LinearLayout layout_continously = dialog.findViewById(R.id.layout_continously);
                                                           final LinearLayout layout_one_time = dialog.findViewById(R.id.layout_one_time);
                                                           final LinearLayout layout_three_time = dialog.findViewById(R.id.layout_three_time);
                                                           final LinearLayout layout_five_time = dialog.findViewById(R.id.layout_five_time);


                                                           LinearLayout mainlay = dialog.findViewById(R.id.main_popup);
                                                           LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) mainlay.getLayoutParams();
                                                           // The popup body is 641 by 403 on the reference
                                                           // screen, scaled the same way as the icons.
                                                           param1.width = screenwidth * 641 / 1080;
                                                           param1.height = screenheight * 403 / 1920;
                                                           mainlay.setLayoutParams(param1);

                                                           // Only the row for the current mode is highlighted.
                                                           // A stored value other than 0, 1, 3 or 5 leaves
                                                           // every row plain.
                                                           if (sms_repeat == 0) {
                                                               layout_continously.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                           } else if (sms_repeat == 1) {
                                                               layout_one_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                           } else if (sms_repeat == 3) {
                                                               layout_three_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                           } else if (sms_repeat == 5) {
                                                               layout_five_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                           }


                                                           // Each row saves its count at once, closes the
                                                           // dialog, then updates the field and the label.
                                                           // There is no confirm step. Continuous mode is
                                                           // stored as 0.
                                                           layout_continously.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View view) {
                                                                   layout_continously.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                                   et.putInt("sms_repeat", 0);
                                                                   et.commit();
                                                                   et.apply();
                                                                   dialog.dismiss();
                                                                   sms_repeat = 0;
                                                                   tv_repeat.setText(repeat_arr[0]);
                                                               }
                                                           });
                                                           // Selecting one time stores 1, which the test
                                                           // handler speaks as a single utterance.
                                                           layout_one_time.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View view) {
                                                                   layout_one_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                                   et.putInt("sms_repeat", 1);
                                                                   et.commit();
                                                                   et.apply();
                                                                   dialog.dismiss();
                                                                   sms_repeat = 1;
                                                                   tv_repeat.setText(sms_repeat + "Time");

                                                               }
                                                           });
                                                           // Selecting three times stores 3, and the test
                                                           // handler then speaks the phrase joined three times.
                                                           layout_three_time.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View view) {
                                                                   layout_three_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                                   et.putInt("sms_repeat", 3);
                                                                   et.commit();
                                                                   et.apply();
                                                                   dialog.dismiss();
                                                                   sms_repeat = 3;
                                                                   tv_repeat.setText(sms_repeat + "Times");
                                                               }
                                                           });
                                                           // Selecting five times stores 5, which the test
                                                           // handler turns into a five-copy utterance.
                                                           layout_five_time.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View view) {
                                                                   layout_five_time.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                                                   et.putInt("sms_repeat", 5);
                                                                   et.commit();
                                                                   et.apply();
                                                                   dialog.dismiss();
                                                                   sms_repeat = 5;
                                                                   tv_repeat.setText(sms_repeat + "Times");
                                                               }
                                                           });

                                                           dialog.show();

                                                       }
                                                   });
        // Prefix editor: it opens a dialog with a text field and cancel and OK buttons. Only OK
        // with non-empty text changes anything.
        relative_sms_before.setOnClickListener(new

                                                       View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {

                                                               if (txtspeech != null) {
                                                                   txtspeech.stop();
                                                               }

                                                               final Dialog dialog = new Dialog(SMS_Settings.this);
                                                               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                               dialog.getWindow().getDecorView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
                                                               dialog.setContentView(R.layout.dialog_before);
                                                               final EditText et_name = dialog.findViewById(R.id.et_name);
                                                               Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                                                               Button btn_ok = dialog.findViewById(R.id.btn_ok);

                                                               LinearLayout mainlay = dialog.findViewById(R.id.main_popup);
                                                               LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) mainlay.getLayoutParams();
                                                               param1.width = screenwidth * 641 / 1080;
                                                               param1.height = screenheight * 403 / 1920;
                                                               mainlay.setLayoutParams(param1);


                                                               // The field starts with the current prefix, which
                                                               // onCreate has already made non-null.
                                                               if (sms_before != null) {
                                                                   et_name.setText(sms_before);
                                                               }
                                                               btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View view) {
                                                                       dialog.dismiss();

                                                                   }
                                                               });
                                                               btn_ok.setOnClickListener(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View view) {
                                                                       // matches("") is true only for the empty string, so
                                                                       // text made only of spaces passes and is saved.
                                                                       if (et_name.getText().toString().matches("")) {
                                                                           Toast.makeText(SMS_Settings.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                                                                       } else {
                                                                           // On OK the new prefix is saved first, then the
                                                                           // dialog closes and the field and label update, so
                                                                           // the next test tap speaks the new text.
                                                                           et.putString("sms_before", et_name.getText().toString());
                                                                           et.commit();
                                                                           et.apply();
                                                                           dialog.dismiss();
                                                                           sms_before = et_name.getText().toString();
                                                                           tv_before.setText(et_name.getText().toString());
                                                                       }
                                                                   }
                                                               });

                                                               dialog.show();

                                                           }
                                                       });
        // Suffix editor. It works like the prefix editor but uses the dialog_after layout, the key
        // sms_after, the field sms_after and the label tv_after.
        relative_sms_after.setOnClickListener(new

                                                      View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              if (txtspeech != null) {
                                                                  txtspeech.stop();
                                                              }

                                                              final Dialog dialog = new Dialog(SMS_Settings.this);
                                                              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                              dialog.getWindow().getDecorView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
                                                              dialog.setContentView(R.layout.dialog_after);
                                                              final EditText et_name = dialog.findViewById(R.id.et_name);
                                                              Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                                                              Button btn_ok = dialog.findViewById(R.id.btn_ok);

                                                              LinearLayout mainlay = dialog.findViewById(R.id.main_popup);
                                                              LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) mainlay.getLayoutParams();
                                                              param1.width = screenwidth * 641 / 1080;
                                                              param1.height = screenheight * 403 / 1920;
                                                              mainlay.setLayoutParams(param1);

                                                              // The field starts with the current suffix, non-null
                                                              // after onCreate.
                                                              if (sms_after != null) {
                                                                  et_name.setText(sms_after);
                                                              }
                                                              btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      dialog.dismiss();

                                                                  }
                                                              });
                                                              btn_ok.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      // As with the prefix, only an exactly empty entry is
                                                                      // refused with a toast. Spaces alone are accepted.
                                                                      if (et_name.getText().toString().matches("")) {
                                                                          Toast.makeText(SMS_Settings.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                                                                      } else {
                                                                          // Saves the suffix, then closes the dialog and
                                                                          // updates the field and the label.
                                                                          et.putString("sms_after", et_name.getText().toString());
                                                                          et.commit();
                                                                          et.apply();
                                                                          dialog.dismiss();
                                                                          sms_after = et_name.getText().toString();
                                                                          tv_after.setText(et_name.getText().toString());
                                                                      }
                                                                  }
                                                              });
                                                              dialog.show();
                                                          }
                                                      });
        // Test button: it builds the sample phrase and speaks it in the current repeat mode using
        // the shared engine.
        img_test.setOnClickListener(new

                                            View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // With the defaults this builds "SMS From  Contact
                                                    // Name Thank You ". The double space comes from the
                                                    // prefix's trailing space plus the space before
                                                    // Contact.
                                                    final_speak.setLength(0);
                                                    final_speak.append(sms_before);
                                                    final_speak.append(" Contact Name ");
                                                    final_speak.append(sms_after);
                                                    // Nothing is spoken when the engine reference is
                                                    // null. toSpeak is rebuilt from final_speak on every
                                                    // tap, so copies made for counted modes never
                                                    // compound across taps.
                                                    if (txtspeech != null) {
                                                        toSpeak = final_speak.toString();
                                                        Log.e("spaeak ", toSpeak.toString());
                                                        myHashAlarm = new HashMap<>();
                                                        // Speech goes to the music stream and is tagged
                                                        // "complete", the id the continuous-mode listener
                                                        // checks.
                                                        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                                                        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "complete");


                                                        // Mode 0 keeps speaking until the engine is stopped.
                                                        // The repeat dialog, prefix and suffix editors,
                                                        // toggles and done handlers all call stop() first,
                                                        // and onDestroy shuts the engine down.
                                                        if (sms_repeat == 0) {
                                                            txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                                                            // continuous mode: speak again each time an utterance finishes
                                                            txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                                                                @Override
                                                                public void onUtteranceCompleted(String utteranceId) {
                                                                    // Only an utterance tagged "complete" restarts. Each
                                                                    // restart reuses myHashAlarm, so the next round
                                                                    // carries the same tag and the loop continues.
                                                                    if (utteranceId.matches("complete")) {
                                                                        txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                                                                    }
                                                                }
                                                            });
                                                        } else if (sms_repeat == 1) {
                                                            // One copy is spoken in a single speak call,
                                                            // flushing anything already queued.
                                                            txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                                                            txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                                                                @Override
                                                                public void onUtteranceCompleted(String utteranceId) {
                                                                    utteranceId.matches("complete");
                                                                }
                                                            });
                                                        } else if (sms_repeat == 3) {
                                                            // Counted modes repeat by joining copies into one
                                                            // utterance. A phrase P becomes PPP, so the default
                                                            // phrase runs "...Thank You SMS From ..." with no
                                                            // pause beyond the text's own spacing.
                                                            toSpeak = toSpeak + toSpeak + toSpeak;
                                                            txtspeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                                                            txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                                                                @Override
                                                                public void onUtteranceCompleted(String utteranceId) {
                                                                    utteranceId.matches("complete");
                                                                }
                                                            });
                                                        } else if (sms_repeat == 5) {
                                                            // Five copies are joined in the same way and spoken
                                                            // as a single utterance. The joined text is also
                                                            // logged.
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
        // Name toggle: it stops speech, flips is_sms_name, swaps the on/off image and saves the
        // new value under sms_name at once.
        img_sms_name.setOnClickListener(new

                                                View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (txtspeech != null) {
                                                            txtspeech.stop();
                                                        }
                                                        if (is_sms_name == true) {
                                                            is_sms_name = false;
                                                            img_sms_name.setImageResource(R.drawable.off_button);
                                                            et.putBoolean("sms_name", false);
                                                            et.commit();
                                                            et.apply();

                                                        } else {
                                                            is_sms_name = true;
                                                            img_sms_name.setImageResource(R.drawable.on_button);
                                                            et.putBoolean("sms_name", true);
                                                            et.commit();
                                                            et.apply();
                                                        }
                                                    }
                                                });
        // Content toggle: it works like the name toggle but uses is_sms_content, the sms_content
        // key and its own image.
        img_sms_content.setOnClickListener(new

                                                   View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           if (txtspeech != null) {
                                                               txtspeech.stop();
                                                           }
                                                           if (is_sms_content == true) {
                                                               is_sms_content = false;
                                                               img_sms_content.setImageResource(R.drawable.off_button);
                                                               et.putBoolean("sms_content", false);
                                                               et.commit();
                                                               et.apply();

                                                           } else {
                                                               is_sms_content = true;
                                                               img_sms_content.setImageResource(R.drawable.on_button);
                                                               et.putBoolean("sms_content", true);
                                                               et.commit();
                                                               et.apply();
                                                           }

                                                       }
                                                   });
        // Done button: it stops speech, saves every setting and leaves for
        // CallerNameAnnouncerActivity.
        img_done.setOnClickListener(new

                                            View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (txtspeech != null) {
                                                        txtspeech.stop();
                                                    }
                                                    // Writes all five fields in one batch. This includes
                                                    // a default prefix or suffix that onCreate filled in
                                                    // but never saved.
                                                    et.putString("sms_after", sms_after);
                                                    et.putString("sms_before", sms_before);
                                                    et.putInt("sms_repeat", sms_repeat);
                                                    et.putBoolean("sms_name", is_sms_name);
                                                    et.putBoolean("sms_content", is_sms_content);
                                                    et.commit();
                                                    et.apply();
                                                    // With a connection and AdLoadedFlag false, the
                                                    // handler calls MyAds.AdShowQue with the target
                                                    // activity class instead of starting it here. With a
                                                    // loaded ad or no connection, it starts
                                                    // CallerNameAnnouncerActivity and finishes itself.
                                                    if (cd.isConnectingToInternet()) {
                                                        if (!MyAds.AdLoadedFlag) {
                                                            MyAds.AdShowQue(SMS_Settings.this, activity, CallerNameAnnouncerActivity.class, "Fail");
                                                        } else {
                                                            startActivity(new Intent(SMS_Settings.this, CallerNameAnnouncerActivity.class));
                                                            finish();
                                                        }
                                                    } else {
                                                        startActivity(new Intent(SMS_Settings.this, CallerNameAnnouncerActivity.class));
                                                        finish();
                                                    }

                                                }
                                            });
    }


    /**
     * Back handling: it runs the default back action first, then makes the same connection and ad
     * choice as the done button. It saves nothing extra, since each change was written when it was
     * made.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cd.isConnectingToInternet()) {
            if (!MyAds.AdLoadedFlag) {
                MyAds.AdShowQue(this, activity, CallerNameAnnouncerActivity.class, "Fail");
            } else {
                startActivity(new Intent(this, CallerNameAnnouncerActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, CallerNameAnnouncerActivity.class));
            finish();
        }
    }

    /**
     * Stops any current speech, including the continuous loop, and shuts the engine down. The
     * static reference is not cleared afterwards.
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
     * Runs once the engine reports its status. On success it applies US English plus the loaded
     * pitch and rate. A missing or unsupported language only logs, and the pitch and rate set just
     * before still apply.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result = txtspeech.setLanguage(Locale.US);
            txtspeech.setPitch((float) pitch);
            txtspeech.setSpeechRate((float) speed);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is held, with no timeout, until onPause releases it.
        wl.acquire();
    }

    /**
     * Releases the lock taken in onResume, so each pause balances exactly one acquire.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    /**
     * Creates a new SmsListener and registers it on this activity for the SMS_RECEIVED action.
     * Each call overwrites the receiver field, so unregisterSMS removes only the receiver from the
     * most recent call.
     */
    public void registerSMS() {

        receiver = new SmsListener();
        IntentFilter filter = new IntentFilter();
        //here its for receiving sms
        filter.addAction(ACTION);
        //register broadcast receiver
        registerReceiver(receiver, filter);
    }

    /**
     * Unregisters the receiver stored by registerSMS. Any exception from unregisterReceiver, such
     * as for a receiver that is not registered, is caught and ignored.
     */
    public void unregisterSMS() {
        //unregister sms receiver
        try {
            unregisterReceiver(receiver);
        } catch (Exception ae) {
        }
    }

}
