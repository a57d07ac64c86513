/*
 * Reacts to an incoming SMS by reading settings from the "dialpad" preferences, optionally
 * blinking the camera flash, and building the text to be announced. The text, pitch and speed go
 * into the static fields speak, pitch and speed, which SpeakSMS reads after this receiver starts
 * it, so they must be set before startService. The flash methods chain through Handler callbacks
 * 50 ms apart, sharing camera, params and isFlashOn.
 */
package com.app.photophonedialer.call_block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.HashMap;

public class SmsListener extends BroadcastReceiver {

    String sms_before, sms_after,sender;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean sms_name, sms_content, isFlashOn, flag,flash_sms;
    HashMap<String, String> myHashAlarm;
    public Camera camera;
    int volume,sms_repeat;

    /**
     * Static, so it is shared by all instances; turnOnFlash and turnOffFlash act only when both
     * camera and params are non-null.
     */
    static public Camera.Parameters params;

    AudioManager audioManager;
    /**
     * Static so SpeakSMS can read them after this receiver returns; they keep the last values
     * written.
     */
    public static float pitch,speed;
    public static String speak;
    StringBuilder msgReceive =new StringBuilder();
TextToSpeech textToSpeech;
StringBuilder msgContent=new StringBuilder();
  StringBuilder builder=new StringBuilder();

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle intentExtras;
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            intentExtras = intent.getExtras();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            prefs = context.getSharedPreferences("dialpad", Context.MODE_PRIVATE);
            editor = prefs.edit();

            sms_before = prefs.getString("sms_before", null);
            sms_after = prefs.getString("sms_after", null);
            sms_name = prefs.getBoolean("sms_name", false);
            sms_content = prefs.getBoolean("sms_content", false);
            flash_sms= prefs.getBoolean("flash_sms", false);
            pitch= prefs.getFloat("pitch",1);
            speed= prefs.getFloat("speed",1);

           sms_repeat = prefs.getInt("sms_repeat", 0);

            // Default framing text, used when the user has saved none.
            if (sms_after == null)
                sms_after = " Thank You ";
            if (sms_before == null)
                sms_before = " SMS From ";

            // Sequence: on; 50 ms later stop turns it off; 50 ms later start turns it on again; 50
            // ms later it goes off unless flag is set, which would repeat the cycle. With flag
            // false this gives two short blinks.
            if (flash_sms) {
                getCamera();
                turnOnFlash();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stop();

                    }
                }, 50);

            }

            // Nothing is announced unless the sender name or the message body is enabled.
            if (sms_name || sms_content) {

                if (intentExtras != null) {



                    // Each PDU is decoded in turn. The name is looked up per part, so the last
                    // part's sender is kept, and the bodies of all parts are joined in order. A
                    // failure is only logged, and whatever text was built so far is still used.
                    try {
                        Object[] sms = (Object[]) intentExtras.get("pdus");
                        SmsMessage[] messages = new SmsMessage[sms.length];
                        for (int i = 0; i < messages.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) sms[i]);
                            String senderNo = messages[i].getOriginatingAddress();
                            if (sms_name) {
                                sender = getContactName(context, senderNo);

                            }
                            if (sms_content) {
                                msgContent.append(messages[i].getMessageBody());

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The announcement is sms_before, then the name and/or body, then sms_after,
                    // e.g. " SMS From " + "Ann" + " Thank You ".
                    msgReceive.append(sms_before);
                    if (sms_name) {
                        msgReceive.append(sender);
                    }

                    if (sms_content) {

                        msgReceive.append(msgContent.toString());

                    }
                    msgReceive.append(sms_after);
                    // Repeat count: the values 1, 3 and 5 give that many copies; any other stored
                    // value, including the default 0, gives seven.
                    if (sms_repeat==1)
                    {
                        speak=msgReceive.toString();
                    }
                   else if (sms_repeat==3)
                    {
                        speak=msgReceive.toString()+msgReceive.toString()+msgReceive.toString();
                    }
                    else if (sms_repeat==5)
                    {
                        speak=msgReceive.toString()+msgReceive.toString()+msgReceive.toString()+msgReceive.toString()+msgReceive.toString();
                    }
                    else{
                        speak=msgReceive.toString()+msgReceive.toString()+msgReceive.toString()+msgReceive.toString()+msgReceive.toString()+msgReceive.toString()+msgReceive.toString();
                    }
                    // SpeakSMS reads speak once its engine is ready, which is why speak is
                    // assigned before this start.
                    context.startService(new Intent(context,SpeakSMS.class));
                    Log.e("speak",""+speak);
                }
            } else
                return;
        }
    }
    /**
     * Looks up the display name through PhoneLookup's filter URI with the encoded number. It
     * returns "unknown number" when the query gives no cursor or no row, and closes the cursor it
     * opened.
     */
    public String getContactName(Context context, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return "unknown number";
        }
        String name = cursor.moveToFirst() ? cursor.getString(0) : "unknown number";
        cursor.close();
        return name;
    }


    /**
     * Opens the camera only if none is held; if opening throws, camera stays null and the flash
     * methods then do nothing.
     */
    public void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
                Log.e("Camera Error ", e.getMessage());
            }
        }
    }

    /**
     * Acts only when the flash is on and the camera is open. It turns the flash off, stops the
     * preview and releases the camera, so the next turn-on needs getCamera first.
     */
    public void turnOffFlash() {
        if (isFlashOn) {
            if (camera != null && params != null) {
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                camera = null;
                isFlashOn = false;
            }
        }
    }

    /**
     * Sets torch mode and starts the preview; the isFlashOn guard makes a second call while lit do
     * nothing.
     */
    public void turnOnFlash() {
        if (!isFlashOn) {
            if (camera != null && params != null) {

                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                isFlashOn = true;
            }
        }
    }

    /**
     * The camera is reopened before start because turnOffFlash released it.
     */
    public void stop() {
        turnOffFlash();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCamera();
                start();
            }
        }, 50);
    }

    public void start() {
        turnOnFlash();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    stop();
                } else {
                    turnOffFlash();
                }
            }
        }, 50);
    }
}
