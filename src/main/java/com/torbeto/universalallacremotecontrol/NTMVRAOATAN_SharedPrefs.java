/*
 * Static helpers that read and write string and int values in one private preferences file, each
 * call fetching that file from the given Context. Writes use commit, so they finish on the calling
 * thread before returning.
 */
package com.torbeto.universalallacremotecontrol;

import android.content.Context;
import android.content.SharedPreferences;

public class NTMVRAOATAN_SharedPrefs {
    private static String SHARED_PREFS_FILE_NAME = "remote_control_shared_prefs";
    /**
     * Key names shared with callers; a key must be read with the same type it was saved with,
     * since SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static String FULL_AD_IMAGE = "FULL_AD_IMAGE";
    public static String Database_Creation = "DB_FLAG";
    public static String Set_Title = "Set_Title";
    public static String MORE_APP_INDEX = "more_app_index";
    public static String title_category = "title_category";
    
    public static void save(Context context, String TAG, String text) {
        SharedPreferences settings = getPrefs(context);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString(TAG, text);

        editor.commit();

    }

    public static String getString(Context c, String Tag) {
        SharedPreferences settings = getPrefs(c);
        // A missing key reads as an empty string, and the overload below lets the caller pick the
        // default.
        String text = settings.getString(Tag, "");
        return text;
    }

    public static String getString(Context c, String Tag, String value) {
        SharedPreferences settings = getPrefs(c);
        String text = settings.getString(Tag, value);
        return text;
    }

    public static void save(Context context, String TAG, int value) {
        SharedPreferences settings = getPrefs(context);

        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(TAG, value);

        editor.commit();

    }

    public static int getInt(Context c, String Tag) {
        SharedPreferences settings = getPrefs(c);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        int value = settings.getInt(Tag, 0);
        return value;
    }

    private static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs;
    }
}
