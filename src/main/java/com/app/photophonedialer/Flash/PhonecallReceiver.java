/*
 * Reacts to phone-state broadcasts by refreshing the call log, rejecting ringing numbers found on
 * the block list, and, for other ringing calls, building a spoken announcement, starting MyService
 * and, when enabled, blinking the camera flash. onReceive reads the announcement and flash
 * settings from the "dialpad" preferences, looks up the caller's display name, then branches on
 * the state extra; the idle and off-hook branches stop MyService. onCallStateChanged is a second
 * state machine keyed on the static lastState, reached only when the idle-state log refresh
 * throws. State that must outlive one broadcast, such as flag, the camera and the announcement
 * text, is held in static fields.
 */
package com.app.photophonedialer.Flash;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.photophonedialer.Activity.Setting.CallBlockActivity;
import com.app.photophonedialer.ITelephony;
import com.app.photophonedialer.call_block.Blacklist;
import com.app.photophonedialer.fragments.Frag_Call_Logs;

import java.lang.reflect.Method;
import java.util.Date;

public class PhonecallReceiver extends BroadcastReceiver {

    /**
     * Last state handled by onCallStateChanged. It is static so it survives across broadcasts, and
     * the idle case compares it with the new state to tell a missed call from an ended one.
     */
    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    public static boolean isIncoming;
    private static String savedNumber;
    /**
     * Opened by getCamera and released and nulled by turnOffFlash; camera and params must both be
     * non-null for either flash toggle to act.
     */
    public static Camera camera;
    /**
     * Guards each toggle, so a repeated on or off call does nothing.
     */
    public static boolean isFlashOn;
    public static Camera.Parameters params;
    boolean b;
    String name;
    String contactID;
    String contactName;
    Context context;
    public static int state = TelephonyManager.CALL_STATE_IDLE;
    int repeat;
    public static boolean is_flash, is_call, call_announce;
    public static boolean callFromOffHook;
    /**
     * While true, the start/stop blink loop keeps rescheduling itself; the idle and off-hook paths
     * set it false, so the next start callback turns the torch off and ends the loop.
     */
    public static boolean flag;
    /**
     * Announcement text built in the ringing branch of onReceive from copies of final_speak.
     */
    public static String speak;
    public static TextToSpeech txtspeech;
    public static float pitch, speed;
    /**
     * Receives before, name and after in the ringing branch; speak is then made from repeated
     * copies of its contents.
     */
    StringBuilder final_speak = new StringBuilder();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String stateExtra;
    String before, after;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Settings are read again on every broadcast, so changes take effect on the next call
        // without restarting anything.
        pref = context.getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        editor = pref.edit();
        pitch = pref.getFloat("pitch", 1.0f);
        speed = pref.getFloat("speed", 1.0f);
        before = pref.getString("before", null);
        after = pref.getString("after", null);
        // A missing key yields null and gets a fixed phrase here; a saved empty string is not null
        // and is kept as it is.
        if (after == null) {
            after = " Thank You ";
        }
        if (before == null) {
            before = "Call From ";
        }
        call_announce = pref.getBoolean("call_announce", false);
        // A missing key gives 0, which falls through to the seven-copy case when speak is built.
        repeat = pref.getInt("repeat", 0);

        //An outgoing call refreshes the call logs; if that fails there is nothing more to do
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            try {
                Log.e("receiver", "call");
                Frag_Call_Logs.loadLogs();
            } catch (Exception e) {
                return;
            }
        }

        // If reading the extra fails, stateExtra keeps its earlier value; when that is null, the
        // first equals call in the outer try throws, and the outer catch ends the broadcast with
        // no action.
        try {
            stateExtra = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

        } catch (Exception e) {

        }
        String incomingNumber = intent.getExtras().getString("incoming_number");

        // Looked up before branching so the ringing branch can speak it; a number with no matching
        // contact gives "Unknown".
        name = getContactDetails(incomingNumber);

        try {
            if (stateExtra.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                flag = false;
                is_call = true;
                state = TelephonyManager.CALL_STATE_IDLE;
                Log.e("onreciver", "idele");

                Intent intent1 = new Intent(context, MyService.class);
                intent1.putExtra("stop", true);
                context.stopService(intent1);
                try {
                    Log.e("receiver", "call");
                    // onCallStateChanged runs only when this refresh throws, so on the normal path
                    // lastState is not advanced by this receiver.
                    Frag_Call_Logs.loadLogs();

                } catch (Exception e) {
                    onCallStateChanged(context, state, incomingNumber);
                }

            } else if (stateExtra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                flag = false;
                is_call = true;
                state = TelephonyManager.CALL_STATE_OFFHOOK;

                Log.e("onreciver", "ofbook");

                Intent intent1 = new Intent(context, MyService.class);
                intent1.putExtra("stop", true);
                context.stopService(intent1);


                Log.e("receiver", "call");
                // This refresh is not wrapped in its own try, so a failure here goes to the outer
                // catch, after MyService has already been stopped.
                Frag_Call_Logs.loadLogs();


            } else if (stateExtra.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                try {
                    Log.e("receiver", "call");
                    Frag_Call_Logs.loadLogs();
                } catch (Exception e) {
                }


                is_call = false;
                Log.e("receiver", "call");
                state = TelephonyManager.CALL_STATE_RINGING;

                Log.e("CALL_STATE_RINGING", "CALL_STATE_RINGING");
                if (CallBlockActivity.blockList != null && CallBlockActivity.blockList.size() > 0) {
                    // List.contains uses Blacklist's equals, so a match depends on how that class
                    // compares numbers. A match only declines the call; no announcement or flash
                    // follows.
                    if (CallBlockActivity.blockList.contains(new Blacklist(incomingNumber))) {
                        declineCall(context);
                    } else {

                        if (incomingNumber != null) {

                            Log.e("number ", "number " + incomingNumber);

                            // With the default phrases and no matching contact, final_speak holds
                            // "Call From Unknown Thank You ".
                            if (call_announce == true) {
                                final_speak.append(before);
                                final_speak.append(name);
                                final_speak.append(after);
                                Log.e("final_speak", final_speak.toString());


                                // repeat picks how many copies are joined: 1 gives one, 3 gives
                                // three, 5 gives five, and any other value, including the default
                                // 0, gives seven. For example, repeat 3 yields "Call From Unknown
                                // Thank You Call From Unknown Thank You Call From Unknown Thank
                                // You ".
                                if (repeat == 1) {
                                    speak = final_speak.toString();
                                } else if (repeat == 3) {
                                    speak = final_speak.toString() + final_speak.toString() + final_speak.toString();
                                } else if (repeat == 5) {
                                    speak = final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString();
                                } else {
                                    speak = final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString();
                                }


                                // The number is passed to MyService as the "incomingNumber" extra;
                                // speak, pitch and speed stay in static fields.
                                Intent intent1 = new Intent(context, MyService.class);
                                intent1.putExtra("incomingNumber", incomingNumber);
                                context.startService(intent1);
                            } else {
                                // Announcements are off, so any running MyService is stopped
                                // rather than started.
                                Intent intent1 = new Intent(context, MyService.class);
                                intent1.putExtra("incomingNumber", incomingNumber);
                                context.stopService(intent1);
                            }
                        } else {
                            Log.e("number null", "number null");
                        }

                        is_flash = pref.getBoolean("flash_call", false);

                        if (is_flash == true) {
                            // flag is set before the loop starts, because start's delayed callback
                            // checks it to decide whether to keep blinking.
                            flag = true;
                            // Opens the camera and turns the torch on; 50 ms later stop() turns it
                            // off and reopens it, so the flash alternates about every 50 ms until
                            // flag goes false.
                            getCamera();
                            turnOnFlash();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stop();
                                }
                            }, 50);
                        } else {
                            flag = false;
                        }
                    }
                } else {

                    // Same announcement and flash handling as in the branch above, used when no
                    // block list is loaded or it is empty.
                    if (incomingNumber != null) {

                        Log.e("number ", "number " + incomingNumber);

                        if (call_announce == true) {
                            final_speak.append(before);
                            final_speak.append(name);
                            final_speak.append(after);
                            Log.e("final_speak", final_speak.toString());


                            if (repeat == 1) {
                                speak = final_speak.toString();
                            } else if (repeat == 3) {
                                speak = final_speak.toString() + final_speak.toString() + final_speak.toString();
                            } else if (repeat == 5) {
                                speak = final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString();
                            } else {
                                speak = final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString() + final_speak.toString();
                            }


                            Intent intent1 = new Intent(context, MyService.class);
                            intent1.putExtra("incomingNumber", incomingNumber);
                            context.startService(intent1);
                        } else {
                            Intent intent1 = new Intent(context, MyService.class);
                            intent1.putExtra("incomingNumber", incomingNumber);
                            context.stopService(intent1);
                        }
                    } else {
                        Log.e("number null", "number null");
                    }

                    is_flash = pref.getBoolean("flash_call", false);

                    if (is_flash == true) {
                        flag = true;
                        getCamera();
                        turnOnFlash();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stop();
                            }
                        }, 50);
                    } else {
                        flag = false;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Scans the running services and compares each class name with MyService's.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //Derived classes should override these to respond to specific events of interest
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
    }

    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
    }

    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    protected void onMissedCall(Context ctx, String number, Date start) {
    }

    //Deals with actual events
    public void onCallStateChanged(Context context, int state, String number) {
        if (lastState == state) {
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:

                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;

                // Same block-list test as onReceive; a match declines the call and returns before
                // lastState is updated.
                if (CallBlockActivity.blockList != null && CallBlockActivity.blockList.size() > 0) {
                    if (CallBlockActivity.blockList.contains(new Blacklist(savedNumber))) {
                        declineCall(context);
                        return;
                    } else {
                        onIncomingCallStarted(context, number, callStartTime);

                        // flag mirrors the is_flash value last read by onReceive.
                        if (is_flash) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        Log.e("incoming call started", "incoming call started");

                        if (savedNumber != null) {
                            Log.e("savedNumber ", "savedNumber " + savedNumber);
                            Log.e("in method", "ringing");

                            // A second ringing call that arrives while MyService is still running
                            // is declined instead of starting another announcement.
                            if (!isMyServiceRunning()) {
                                Intent intent1 = new Intent(context, MyService.class);
                                intent1.putExtra("incomingNumber", number);
                                context.startService(intent1);
                            } else {
                                declineCall(context);
                                return;
                            }

                        } else {
                            Log.e("savedNumber null", "savedNumber null");
                        }
                    }
                } else {

                    onIncomingCallStarted(context, number, callStartTime);

                    if (is_flash) {
                        flag = true;
                    } else {
                        flag = false;
                    }

                    Log.e("incoming call started", "incoming call started");

                    if (savedNumber != null) {
                        Log.e("savedNumber ", "savedNumber " + savedNumber);
                        Log.e("in method", "ringing");

                        if (!isMyServiceRunning()) {
                            Intent intent1 = new Intent(context, MyService.class);
                            intent1.putExtra("incomingNumber", number);
                            context.startService(intent1);
                        } else {
                            declineCall(context);
                            return;
                        }

                    } else {
                        Log.e("savedNumber null", "savedNumber null");
                    }
                }

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    // Only a change to off-hook that does not come from ringing counts as the
                    // start of an outgoing call.
                    flag = false;
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                    Log.e("in method", "ofbbok");

                    Intent intent1 = new Intent(context, MyService.class);
                    context.stopService(intent1);


                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:

                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                flag = false;
                callFromOffHook = false;
                Log.e("in method", "idle");

                Intent intent1 = new Intent(context, MyService.class);
                context.stopService(intent1);

                // Examples: ringing then idle is a missed call; ringing, off-hook, idle leaves
                // lastState off-hook with isIncoming true, an ended incoming call; idle, off-hook,
                // idle has isIncoming false, an ended outgoing call.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    flag = false;
                    onMissedCall(context, savedNumber, callStartTime);
                    Log.e("in method", "onMissedCall");

                } else if (isIncoming) {
                    flag = false;
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                    Log.e("in method", "onIncomingCallEnded");


                } else {
                    flag = false;
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                    Log.e("in method", "onOutgoingCallEnded");

                }
                flag = false;
                intent1 = new Intent(context, MyService.class);
                context.stopService(intent1);
                break;
        }
        // The early returns after declineCall skip this, so lastState keeps its old value and a
        // later ringing state is not debounced.
        lastState = state;
    }


    /**
     * Half of the blink loop: torch on, then after 50 ms either hand over to stop while flag is
     * true, or switch off and end the loop. A Handler made without arguments posts to the calling
     * thread's Looper, which is the main thread that runs onReceive.
     */
    public static void start() {
        //do the torch on event here
        turnOnFlash();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag == true) {
                    stop();
                } else {
                    turnOffFlash();

                }
            }
        }, 50);
    }

    /**
     * Other half of the loop: torch off, which also releases the camera, then after 50 ms reopen
     * it with getCamera and call start again; one full on-off cycle takes about 100 ms.
     */
    public static void stop() {
        //do the torch off event here
        turnOffFlash();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCamera();
                start();
            }
        }, 50);
    }

    /**
     * Opens the camera only when none is held. If opening throws, the error is logged and camera
     * stays null, so turnOnFlash then returns without effect.
     */
    public static void getCamera() {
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
     * Releases the camera and nulls it after switching the torch off, so getCamera must run before
     * the next turnOnFlash can do anything.
     */
    public static void turnOffFlash() {
        if (isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            // Parameters are fetched again from the open camera before the flash mode is changed.
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();

            camera.release();
            camera = null;

            isFlashOn = false;
        }
    }

    public static void turnOnFlash() {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
        }
    }


    /**
     * Gets the hidden getITelephony method from the TelephonyManager's runtime class by
     * reflection, makes it accessible and calls endCall on the result. Any failure is only logged,
     * so the call keeps ringing.
     */
    private void declineCall(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(tm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            // Get the internal ITelephony object
            ITelephony telephonyService = (ITelephony) method.invoke(tm);
            telephonyService.endCall();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e_decline", e.toString());
            Log.e("decline", "catch");
        }
    }

    /**
     * Queries the PhoneLookup filter URI for the number and takes the display name of the first
     * row, or "Unknown" when no row matches. If the query returns no cursor, the earlier value of
     * the contactName field is returned unchanged.
     */
    private String getContactDetails(String number) {
        Cursor phones = null;

        ContentResolver contentResolver = context.getContentResolver();
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        phones = contentResolver.query(contactUri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (phones != null) {

            if (phones.moveToFirst()) {
                contactName = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                contactID = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            } else {
                contactName = "Unknown";
            }
            phones.close();


        }

        return contactName;
    }
}
