/*
 * Wraps the "USER PREFS" preferences file with string getters and setters for two first-run flags.
 * Each setter writes with commit, so the value is on disk before it returns.
 */
package com.app.photophonedialer.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static final String  USER_PREFS = "USER PREFS";


    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;



    /**
     * These hold the preference key names, not the stored values.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String isFirstTimePermission = "isFirstTimePermission";


    public SharedPrefs(Context context)
    {
        this.appSharedPref = context
                .getSharedPreferences(USER_PREFS,Context.MODE_PRIVATE);
        // One editor is created here and reused by both setters.
        this.prefEditor = appSharedPref.edit();
    }


    //Getting or retrieving data from shared preferences using key

    public String getIsFirstTimeLoading() {
        // Returns an empty string when the flag was never set, which ViewPagerActivity treats as a
        // first launch.
        return appSharedPref.getString(isFirstTimeLoading, "");
    }


    public void setIsFirstTimeLoading(String isFirstTimeLoading) {

        prefEditor.putString(this.isFirstTimeLoading, isFirstTimeLoading);
        prefEditor.commit();
    }

    public String getIsFirstTimePermission() {
        return appSharedPref.getString(isFirstTimePermission, "");
    }


    public void setIsFirstTimePermission(String isFirstTIme) {

        prefEditor.putString(this.isFirstTimePermission, isFirstTIme).commit();
    }


}
