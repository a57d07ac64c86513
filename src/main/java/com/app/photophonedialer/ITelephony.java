package com.app.photophonedialer;

/**
 * The hidden telephony call the block list uses to end a ringing call. The platform object is
 * reached by reflection; where it is not of this type, the cast fails and the caller logs it.
 */
public interface ITelephony {
    /**
     * Returns whether the call was ended.
     */
    boolean endCall();
}
