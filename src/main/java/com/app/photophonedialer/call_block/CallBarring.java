/*
 * Receives phone-state and incoming-SMS broadcasts and checks the sender against the static
 * CallBlockActivity.blockList. A matching incoming call is ended through declineCall. A matching
 * SMS has its broadcast aborted so later receivers do not get it. Both checks build a Blacklist
 * from the number and rely on its number-only, case-insensitive equals.
 */
package com.app.photophonedialer.call_block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.photophonedialer.Activity.Setting.CallBlockActivity;
import com.app.photophonedialer.ITelephony;

import java.lang.reflect.Method;

public class CallBarring extends BroadcastReceiver {
    private String number;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            this.number = intent.getStringExtra("incoming_number");
            // A state change with no incoming_number extra builds an entry with a null
            // phoneNumber, which matches no stored number.
            if (CallBlockActivity.blockList != null && CallBlockActivity.blockList.size() > 0 && CallBlockActivity.blockList.contains(new Blacklist(this.number))) {
                declineCall(context);
                return;
            }
        }
        // Only the first PDU's originating address is compared; the later parts of a multipart
        // message are decoded but not checked.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                if (CallBlockActivity.blockList != null && CallBlockActivity.blockList.size() > 0 && CallBlockActivity.blockList.contains(new Blacklist(msgs[0].getOriginatingAddress()))) {
                    // abortBroadcast only takes effect on an ordered broadcast, where it stops
                    // delivery to lower-priority receivers.
                    abortBroadcast();
                }
        }
    }

    /**
     * Looks up a declared method named getITelephony on the TelephonyManager's runtime class,
     * makes it accessible and calls endCall on the object it returns. Any failure along the way,
     * such as the method being absent, is caught and only logged, and the call is left as it was.
     */
    private void declineCall(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(tm.getClass().getName());
            Method method = telephonyClass.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            ((ITelephony) method.invoke(tm)).endCall();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e_decline",e.toString());
            Log.e("decline","catch");
        }
    }
}
