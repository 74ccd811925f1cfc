/*
 * Stores lists in the app's default SharedPreferences, a separate file from
 * NTMVRAOATAN_SharedPrefs, by joining the items into one string with a fixed separator literal.
 * Remote models go through Gson first: each becomes a JSON string on write and is parsed back in
 * order on read.
 */
package com.torbeto.universalallacremotecontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class NTMVRAOATAN_TinyDB {

    private SharedPreferences preferences;

    private String lastImagePath = "";

    public NTMVRAOATAN_TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public ArrayList<String> getListString(String key) {
        // TextUtils.split returns no items for an empty string, so a missing key yields an empty
        // list; the separator must match the one in putListString and must not occur inside any
        // item.
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public ArrayList<NTMVRAOATAN_SaveRemoteModel> getAdListObject_SaveModel(String key) {
        Gson gson = new Gson();

        ArrayList<String> objStrings = getListString(key);
        ArrayList<NTMVRAOATAN_SaveRemoteModel> remotes = new ArrayList<>();

        for(String jObjString : objStrings){
            NTMVRAOATAN_SaveRemoteModel remote = gson.fromJson(jObjString, NTMVRAOATAN_SaveRemoteModel.class);
            remotes.add(remote);
        }
        return remotes;
    }

    public void putAdListObject(String key, ArrayList<NTMVRAOATAN_SaveRemoteModel> marray) {
        checkForNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();
        for(NTMVRAOATAN_SaveRemoteModel jObj : marray){
            objStrings.add(gson.toJson(jObj));
        }
        putListString(key, objStrings);
    }

    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // apply writes to disk in the background, while reads right after already see the new
        // value in memory.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

    /**
     * Throws before anything is written, so a null key never reaches the editor.
     */
    public void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}
