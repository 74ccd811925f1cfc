package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the remote screens: reading the remote database (assets or the unzipped
 * archive), reading a saved favourite back, Pronto conversion and restarting the app.
 */
public class NTMVRAOATAN_Share {

    public static boolean remote = false;

    /**
     * The asset folder + remote, e.g. "font/" + "fonts1.txt", as its JSON array of remotes.
     */
    public static JSONArray getJSONObjectFromFile(Context context, String remote, String folder) throws IOException, JSONException {
        return new JSONArray(new String(readAll(context.getAssets().open(folder + remote)), "UTF-8"));
    }

    /**
     * The same file from the unzipped archive in external storage.
     */
    public static JSONArray getJSONObjectFromFileStorage(Context context, String remote, String folder) throws IOException, JSONException {
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + folder + remote);
        return new JSONArray(new String(readAll(new FileInputStream(file)), "UTF-8"));
    }

    /**
     * A favourite saved by NTMVRAOATAN_PairedActivity.writeToFile, decrypted with the same key.
     */
    public static JSONObject getRemote(Context context, String file) throws Exception {
        byte[] encrypted = readAll(new FileInputStream(new File(context.getFilesDir().getAbsolutePath() + "/Favourites/", file)));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(NTMVRAOATAN_PairedActivity.generateKey(NTMVRAOATAN_SplashHomeActivity.text), "AES"));
        return new JSONObject(new String(cipher.doFinal(encrypted)));
    }

    /**
     * "0000 006D 0022 0002 0157 00AC ..." to "38029,343,172,...": word 2 is the carrier code
     * (frequency = 1000000 / (code * 0.241246)), words 3 and 4 count the once and repeat burst
     * pairs, and the pairs that follow are already in carrier cycles.
     */
    public static String convertProntoHexStringToIntString(String prontoHex) {
        String[] words = prontoHex.trim().split("\\s+");
        int frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
        int count = 2 * (Integer.parseInt(words[2], 16) + Integer.parseInt(words[3], 16));
        StringBuilder result = new StringBuilder().append(frequency);
        for (int i = 4; i < 4 + count && i < words.length; i++) {
            result.append(",").append(Integer.parseInt(words[i], 16));
        }
        return result.toString();
    }

    /**
     * Starts the app again at its launcher on a cleared task.
     */
    public static void RestartApp(Activity activity) {
        Intent intent = new Intent(activity, MainSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
