package com.app.photophonedialer.Flash;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

/**
 * Announces the ringing caller: speaks PhonecallReceiver.speak with the receiver's pitch and speed
 * once the TextToSpeech engine is ready, and stops speaking when the service is stopped.
 */
public class MyService extends Service implements TextToSpeech.OnInitListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The engine lives in the receiver's static field, so the last one started is the one
        // stopped in onDestroy.
        PhonecallReceiver.txtspeech = new TextToSpeech(this, this);
        Log.e("service", "" + PhonecallReceiver.speak);
        // START_STICKY asks the system to restart the service after it is killed, rather than
        // leaving it stopped.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PhonecallReceiver.txtspeech != null) {
            // stop cuts off speech in progress before shutdown releases the engine; the static
            // field still points at the released engine afterwards.
            PhonecallReceiver.txtspeech.stop();
            PhonecallReceiver.txtspeech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // Nothing can be spoken before this callback reports SUCCESS, which is why speaking starts
        // here and not in onStartCommand.
        if (status == TextToSpeech.SUCCESS) {
            int result = PhonecallReceiver.txtspeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("tts", "Language is not available.");
            } else if (PhonecallReceiver.speak != null) {
                call_Announce(PhonecallReceiver.speak);
            }
        } else {
            Log.e("tts", "Could not initialize TextToSpeech.");
        }
    }

    private void call_Announce(String caller_name) {
        TextToSpeech tts = PhonecallReceiver.txtspeech;
        tts.setPitch(PhonecallReceiver.pitch);
        tts.setSpeechRate(PhonecallReceiver.speed);
        HashMap<String, String> params = new HashMap<>();
        // Played on the music stream, so the media volume sets how loud the announcement is.
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "complete");
        // QUEUE_FLUSH drops anything still queued, so a new announcement replaces the one before
        // it.
        tts.speak(caller_name, TextToSpeech.QUEUE_FLUSH, params);
    }
}
