package com.app.photophonedialer;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the phone's SIM hardware offers.
 */
public class TelephonyInfo {

    private static TelephonyInfo telephonyInfo;
    private int phoneCount;

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read again on every getInstance call; with no TelephonyManager, one slot is assumed, so
        // isDualSIM is false.
        telephonyInfo.phoneCount = tm == null ? 1 : tm.getPhoneCount();
        return telephonyInfo;
    }

    /**
     * True when the phone has two or more SIM slots.
     */
    public boolean isDualSIM() {
        return phoneCount > 1;
    }
}
