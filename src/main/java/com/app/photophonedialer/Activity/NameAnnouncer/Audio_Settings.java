/*
 * Lets the user tune how caller names are spoken and how loud calls are. Four seek bars drive the
 * text-to-speech pitch and speech rate, kept as doubles and saved in the dialpad preferences, and
 * the music and ring stream volumes, which are applied to AudioManager as the bar moves and saved
 * when it is released. The test button speaks a sample sentence on the music stream with the
 * current settings, taking transient audio focus that lets other audio duck and giving it up when
 * the utterance completes. Done and the system back key lead to CallerNameAnnouncerActivity,
 * through MyAds.AdShowQue when online and no ad is flagged as loaded; the back arrow goes there
 * directly.
 */
package com.app.photophonedialer.Activity.NameAnnouncer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.app.photophonedialer.Activity.Setting.CallerNameAnnouncerActivity;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.SmallCommon;
import com.app.photophonedialer.R;

import java.util.HashMap;
import java.util.Locale;

public class Audio_Settings extends AppCompatActivity implements TextToSpeech.OnInitListener {

    ImageView img_back, img_done, img_test;
    SeekBar seek_pitch, seek_ring, seek_volume, seek_speed;
    RelativeLayout relative_ring, relative_volume, relative_speed, relative_pitch;

    AppCompatActivity activity;
    ConnectionDetector cd;
    /**
     * Static and reassigned in each onCreate, so it holds the latest instance's engine; onDestroy
     * stops and shuts that engine down.
     */
    public static TextToSpeech txtspeech;
    AudioManager audioManager;
    /**
     * Last stream levels chosen on the volume and ring bars, in AudioManager index units.
     */
    int volume, ring;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    float savedPitch, savedSpeed;
    /**
     * Pitch and speech rate handed to the engine by the test button; 1.0 is the normal value. They
     * start as the saved values and change only when the user moves a bar.
     */
    double pitch = 1, speed = 1;
    DisplayMetrics metrics;
    int screenwidth, screenheight;
    PowerManager.WakeLock wakeLock;
    /**
     * Parameters for the test utterance: the output stream and the utterance ID that the
     * completion listener matches.
     */
    HashMap<String, String> myHashAlarm;
    static boolean isDebug = false; // enables audio focus logging if true.
    /**
     * Kept in a static field so duckAudioMedia and abandonAudioMedia pass the same object;
     * AudioManager identifies the focus request to abandon by that listener. It only logs, so a
     * loss of focus does not stop speech.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocus = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isDebug) Log.i("audio", "AudioManager focusChange: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isDebug)
                        Log.i("audio", "AudioManager focusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (isDebug) Log.i("audio", "AudioManager focusChange: AUDIOFOCUS_GAIN");

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isDebug) Log.i("audio", "AudioManager focusChange: AUDIOFOCUS_LOSS");

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isDebug)
                        Log.i("audio", "AudioManager focusChange: AUDIOFOCUS_LOSS_TRANSIENT");

                    break;
                default:
                    if (isDebug) Log.i("audio", "AudioManager focusChange: AUDIOFOCUS default");
            }
        }
    };

    private void Addbind() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, layout);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.NativeContainar);
        new SmallCommon(this, frameLayout);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio__settings);
        Addbind();

        cd = new ConnectionDetector(this);
        activity = this;
        img_back = (ImageView) findViewById(R.id.img_back);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_test = (ImageView) findViewById(R.id.img_test);

        seek_pitch = (SeekBar) findViewById(R.id.seek_pitch);
        seek_ring = (SeekBar) findViewById(R.id.seek_ring);
        seek_volume = (SeekBar) findViewById(R.id.seek_volume);
        seek_speed = (SeekBar) findViewById(R.id.seek_speed);

        relative_ring = (RelativeLayout) findViewById(R.id.relative_ring);
        relative_volume = (RelativeLayout) findViewById(R.id.relative_volume);
        relative_speed = (RelativeLayout) findViewById(R.id.relative_speed);
        relative_pitch = (RelativeLayout) findViewById(R.id.relative_pitch);

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Both header icons scale from a 1080x1920 reference: 60 px there, 40 px on a 720x1280
        // screen. Integer division truncates.
        par.width = screenwidth * 60 / 1080;
        par.height = screenheight * 60 / 1920;
        par.gravity = Gravity.CENTER;
        img_back.setLayoutParams(par);

        par = (LinearLayout.LayoutParams) img_done.getLayoutParams();
        par.width = screenwidth * 60 / 1080;
        par.height = screenheight * 60 / 1920;
        par.gravity = Gravity.CENTER;
        img_done.setLayoutParams(par);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_test.getLayoutParams();
        // The test button is 570x95 px on the reference screen and 380x63 on 720x1280.
        params.width = screenwidth * 570 / 1080;
        params.height = screenheight * 95 / 1920;
        img_test.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) relative_ring.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Margins are fractions of the width: on a 1080 px screen 43 px at each side, 108 above
        // and 72 below; integer division drops remainders.
        params.setMargins(screenwidth / 25, screenwidth / 10, screenwidth / 25, screenwidth / 15);
        relative_ring.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) relative_volume.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMargins(screenwidth / 25, 0, screenwidth / 25, screenwidth / 15);
        relative_volume.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) relative_speed.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMargins(screenwidth / 25, 0, screenwidth / 25, screenwidth / 15);
        relative_speed.setLayoutParams(params);
        // relative_pitch receives the very object used for relative_speed, so later edits to
        // params affect both rows.
        relative_pitch.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) seek_volume.getLayoutParams();
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params1.gravity = Gravity.CENTER;
        params1.setMargins(screenwidth / 20, screenwidth / 15, screenwidth / 20, screenwidth / 15);
        // One params object, read from seek_volume, is shared by all four bars, giving them the
        // same width and margins: 54 px at the sides and 72 above and below on a 1080 px screen.
        seek_pitch.setLayoutParams(params1);
        seek_speed.setLayoutParams(params1);
        seek_volume.setLayoutParams(params1);
        seek_ring.setLayoutParams(params1);

        // The engine reports readiness through onInit, which is where the US locale gets set.
        txtspeech = new TextToSpeech(Audio_Settings.this, Audio_Settings.this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each bar's range equals the stream's maximum index, so a progress value is a volume
        // index that setStreamVolume accepts as is.
        seek_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seek_ring.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Progress is set before any listener is attached, so these initial values neither call
        // setStreamVolume nor write preferences.
        seek_volume.setProgress(volume);

        ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        seek_ring.setProgress(ring);

        // Pitch and speed default to 1, the normal rate.
        pref = getSharedPreferences("dialpad", MODE_PRIVATE);
        et = pref.edit();

        savedPitch = pref.getFloat("pitch", 1);
        savedSpeed = pref.getFloat("speed", 1);
        Log.e("pitch ", "" + savedPitch);
        Log.e("speed ", "" + savedSpeed);

        pitch = savedPitch;
        speed = savedSpeed;
        // Saved rates become bar positions at five steps per unit and are truncated: 1.0 gives 5
        // and 1.5 gives 7 from 7.5. The listeners reverse this by dividing by half the bar's max,
        // so with a layout max of 10, position 5 reads back as 1.0 and 7 as 1.4.
        double pitchmax = (pitch * 10) / 2, speedmax = (speed * 10) / 2;
        seek_pitch.setProgress((int) (pitchmax));
        seek_speed.setProgress((int) (speedmax));
        Log.e("pitchmax ", "" + pitchmax);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight back without the ad step and writes nothing here; each bar has
                // already saved its value when released.
                Intent i = new Intent(Audio_Settings.this, CallerNameAnnouncerActivity.class);
                startActivity(i);
                finish();
            }
        });

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes pitch, speed and music volume in one batch; the ring level is stored only
                // by its bar's release handler.
                et.putFloat("pitch", (float) pitch);
                et.putFloat("speed", (float) speed);
                et.putInt("volume", volume);
                et.commit();
                et.apply();

                // Online with no ad flagged as loaded, the target class goes to MyAds.AdShowQue
                // and this screen does not start it itself; in the other two cases it opens
                // directly and this screen finishes.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(Audio_Settings.this, activity, CallerNameAnnouncerActivity.class, "Fail");
                    } else {
                        Intent i = new Intent(Audio_Settings.this, CallerNameAnnouncerActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(Audio_Settings.this, CallerNameAnnouncerActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        img_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Audio_Settings.this, CallerNameAnnouncerActivity.class);
                startActivity(i);
                finish();
            }
        });

        seek_pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps position to rate as progress divided by half the max; the halving is
                // integer division and the quotient is float, so with max 10 position 5 gives 1.0
                // and 10 gives 2.0, while a max below 2 would make the divisor 0 and the rate
                // Infinity or NaN.
                pitch = ((float) progress / (seekBar.getMax() / 2));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving on release writes the preference once per drag instead of on each
                // progress step.
                et.putFloat("pitch", (float) pitch);
                et.commit();
                et.apply();
            }
        });

        seek_ring.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the ring level silently, without the system volume panel, and it
                // takes effect live on every step of the drag.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                ring = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("ring", ring);
                et.commit();
                et.apply();
            }
        });

        seek_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same live update for the music stream, which is also the stream the test
                // utterance plays on.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("volume", volume);
                et.commit();
                et.apply();
            }
        });

        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as pitch: speed = progress / (max / 2).
                speed = ((float) progress / (seekBar.getMax() / 2));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putFloat("speed", (float) speed);
                et.commit();
                et.apply();
            }
        });

        // Speaks a fixed sentence with the current, possibly unsaved, pitch and speed, so the user
        // hears a change before committing it.
        img_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtspeech != null) {
                    Log.e("spaeak ", "This Call From Your Friend Thank You".toString());
                    txtspeech.setPitch((float) pitch);
                    txtspeech.setSpeechRate((float) speed);
                    myHashAlarm = new HashMap<>();
                    // Routing the speech to the music stream makes the volume bar govern how loud
                    // the test is.
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "complete");
                    // Focus is requested before speaking so other audio can duck under the speech;
                    // the completion listener below releases it.
                    duckAudioMedia(Audio_Settings.this);
                    // QUEUE_FLUSH drops any sample still playing, so repeated taps restart the
                    // sentence instead of queuing copies.
                    txtspeech.speak("This Call From Your Friend Thank You", TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                    txtspeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                        @Override
                        public void onUtteranceCompleted(String utteranceId) {
                            // Only the ID set in the params map ends the ducking; the completion
                            // callback needs an utterance ID in the params to fire at all.
                            if (utteranceId.matches("complete")) {
                                abandonAudioMedia(Audio_Settings.this);
                            }
                        }
                    });
                } else {
                    Log.e("", "===Not Present Speech");
                }
            }
        });
    }

    /**
     * Requests transient focus on the music stream that lets other players lower their volume
     * instead of stopping. The result and any exception are only logged, and only when isDebug is
     * on, so a refused request still lets speech go ahead.
     */
    public static void duckAudioMedia(Context activity) {
        if (isDebug) Log.i("audio", "duckAudioMedia");
        try {
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            int result = am.requestAudioFocus(audioFocus,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request transient focus, letting others duck.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            switch (result) {
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    if (isDebug)
                        Log.w("audio", "AudioManager duckAudioMedia AUDIOFOCUS_REQUEST_FAILED");
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    if (isDebug)
                        Log.i("audio", "AudioManager duckAudioMedia AUDIOFOCUS_REQUEST_GRANTED");
                    break;
                default:
                    if (isDebug)
                        Log.i("audio", "AudioManager duckAudioMedia AUDIOFOCUS default");
            }
        } catch (NullPointerException nex) {
            if (isDebug) {
                Log.w("audio", "duckAudioMedia: NullPointerException");
                nex.printStackTrace();
            }
        } catch (Exception ex) {
            if (isDebug) {
                Log.w("audio", "duckAudioMedia: Exception");
                ex.printStackTrace();
            }
        }
    }   // end duckAudioMedia


    /**
     * Gives up the focus taken by duckAudioMedia so ducked audio returns to its level; like that
     * method it only logs outcomes and swallows exceptions.
     */
    public static void abandonAudioMedia(Context activity) {
        if (isDebug) Log.i("audio", "abandonAudioMedia");
        try {
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            int result = am.abandonAudioFocus(audioFocus);
            switch (result) {
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    if (isDebug)
                        Log.w("audio", "AudioManager abandonAudioMedia AUDIOFOCUS_REQUEST_FAILED");
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    if (isDebug)
                        Log.i("audio", "AudioManager abandonAudioMedia AUDIOFOCUS_REQUEST_GRANTED");
                    break;
                default:
                    if (isDebug) Log.i("audio", "AudioManager abandonAudioMedia AUDIOFOCUS default");
            }
        } catch (NullPointerException nex) {
            if (isDebug) {
                Log.w("audio", "abandonAudioMedia: NullPointerException");
                nex.printStackTrace();
            }
        } catch (Exception ex) {
            if (isDebug) {
                Log.w("audio", "abandonAudioMedia: Exception");
                ex.printStackTrace();
            }
        }
    }   // end abandonAudioMedia


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same navigation as the done button, minus the
        // saving.
        super.onBackPressed();
        if (cd.isConnectingToInternet()) {
            if (!MyAds.AdLoadedFlag) {
                MyAds.AdShowQue(Audio_Settings.this, activity, CallerNameAnnouncerActivity.class, "Fail");
            } else {
                Intent i = new Intent(Audio_Settings.this, CallerNameAnnouncerActivity.class);
                startActivity(i);
                finish();
            }
        } else {
            Intent i = new Intent(Audio_Settings.this, CallerNameAnnouncerActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onInit(int status) {
        // On success the US locale is set; missing or unsupported language data and a failed start
        // are only logged, and txtspeech stays non-null, so the test button still calls speak.
        if (status == TextToSpeech.SUCCESS) {
            int result = txtspeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any sentence in progress and releases the engine; the static field keeps pointing
        // at this shut-down engine.
        if (txtspeech != null) {
            txtspeech.stop();
            txtspeech.shutdown();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while this activity is in the foreground; onPause releases the
        // lock, and the calls must stay paired because the lock is reference counted by default.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
