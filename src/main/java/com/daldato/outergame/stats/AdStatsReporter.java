/*
 * Turns each ad or card event into a JSON object with an "event" key plus name and value pairs,
 * logged at info level. The public methods only choose the event name and the pairs; report does
 * the building and logging.
 */
package com.daldato.outergame.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports ad and card events. Each report is one log line under the tag "AdStats": the event name
 * and its values as JSON.
 */
public class AdStatsReporter {
    private static final String TAG = "AdStats";

    public static void reportAdShow(Context context, String funName, String position, String sourceType, boolean canFeedBack, int sharePosition) {
        report("ad_show", "funName", funName, "position", position, "sourceType", sourceType,
                "canFeedBack", canFeedBack, "sharePosition", sharePosition);
    }

    public static void reportAdShow(Context context, String sourceType) {
        report("ad_show", "sourceType", sourceType);
    }

    public static void reportAdClick(Context context, String funName, String classify, String sourceType, boolean canFeedBack, int sharePosition) {
        report("ad_click", "funName", funName, "classify", classify, "sourceType", sourceType,
                "canFeedBack", canFeedBack, "sharePosition", sharePosition);
    }

    public static void reportAdClick(Context context, String sourceType) {
        report("ad_click", "sourceType", sourceType);
    }

    public static void reportCardShow(Context context, String sourceType) {
        report("card_show", "sourceType", sourceType);
    }

    public static void reportCardClick(Context context, String sourceType) {
        report("card_click", "sourceType", sourceType);
    }

    public static void reportEvent(Context context, String key) {
        report(key);
    }

    /**
     * namesAndValues alternates a value's name and the value.
     */
    private static void report(String event, Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            // Pairs are read two at a time, so the array is expected to have an even length;
            // reportCardShow with "dl" logs {"event":"card_show","sourceType":"dl"}.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // org.json drops a key whose value is null, so a null source type leaves
                // sourceType out; booleans and ints stay JSON booleans and numbers.
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // On failure the error is logged and the pairs put so far are still logged below.
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, json.toString());
    }
}
