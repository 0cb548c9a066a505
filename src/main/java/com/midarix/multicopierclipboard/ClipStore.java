/*
 * Keeps the list of saved texts as one JSON array string under a single preferences key, so load
 * returns the strings in the order save was given them; callers put the newest first.
 */
package com.midarix.multicopierclipboard;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The saved texts, newest first, kept in the app's SharedPreferences. */
final class ClipStore {
    private static final String KEY = "texts";

    private ClipStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("clips", Context.MODE_PRIVATE);
    }

    static List<String> load(Context context) {
        List<String> texts = new ArrayList<>();
        try {
            // A missing key reads as an empty array, and a parse failure is caught below, so load
            // never throws and then returns an empty or partial list.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                texts.add(array.getString(i));
            }
        } catch (JSONException e) {
            // nothing readable is saved
        }
        return texts;
    }

    static void save(Context context, List<String> texts) {
        prefs(context).edit().putString(KEY, new JSONArray(texts).toString()).apply();
    }
}
