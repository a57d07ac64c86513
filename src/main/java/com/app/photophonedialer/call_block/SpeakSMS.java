/*
 * Speaks the announcement that SmsListener stored in its static speak field. Each start creates a
 * TextToSpeech engine. Once the engine is ready, onInit sets US English and, if the language is
 * available and speak is non-null, speaks it with SmsListener's static pitch and speed. onDestroy
 * stops the engine and shuts it down.
 */
package com.app.photophonedialer.call_block;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class SpeakSMS extends Service implements TextToSpeech.OnInitListener {

    Context context;
    HashMap<String, String> myHashAlarm;
    TextToSpeech tts;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context = this;
        // The engine starts asynchronously, so speaking waits for onInit, which reads speak at
        // that later time rather than now.
        tts = new TextToSpeech(context, this);
        Log.e("service", "" + SmsListener.speak);
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("tts", "Language is not available.");
            } else {
                if(SmsListener.speak!=null) {
                    call_Announce(SmsListener.speak);
                }

            }
        } else {
            Log.e("tts", "Could not initialize TextToSpeech.");
        }

    }
    /**
     * Pitch and speed are applied before speak because they affect utterances queued afterwards.
     */
    private void call_Announce(String caller_name) {

        tts.setPitch(SmsListener.pitch);
        tts.setSpeechRate(SmsListener.speed);
        myHashAlarm = new HashMap<>();
        // The utterance plays on the music stream with id "complete". QUEUE_FLUSH drops any
        // speech still queued.
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "complete");
        tts.speak(caller_name,TextToSpeech.QUEUE_FLUSH,myHashAlarm);

        // The listener is registered after speak is called, and its callback body is empty for the
        // "complete" id.
        tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
            @Override
            public void onUtteranceCompleted(String utteranceId) {
                if(utteranceId.matches("complete")){

                }
            }
        });

    }
}
