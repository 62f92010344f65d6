/*
 * Keeps a rich-media answer in a static field that AdActivity reads through getAdConfig, then
 * opens AdActivity with an action and an extra built by AdActivity.decode. Each new loader
 * overwrites the kept answer; clearAdConfig replaces it with its argument. When AdActivity is
 * missing from the manifest, startAdActivity reports no ad.
 */
package com.valvotro.fvzygjg128243;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Keeps a rich-media answer for AdActivity and opens AdActivity in its rich-media branch.
 */
final class MraidAdLoader {
    private static JSONObject adConfig;

    MraidAdLoader(Context context, JSONObject response, ErrorListener errorListener) {
        adConfig = response;
        Intent intent = new Intent(AdActivity.decode(AdActivity.ENCODED_STRINGS[30], AdActivity.stringKey | 0xd2, AdActivity.ENCODED_STRINGS[46]));
        intent.putExtra(AdActivity.decode(-AdActivity.ENCODED_STRINGS[45], AdActivity.stringKey | 0xcd, AdActivity.ENCODED_STRINGS[114]),
                AdActivity.decode(AdActivity.stringKey | 0x29, -AdActivity.ENCODED_STRINGS[73], AdActivity.ENCODED_STRINGS[6]));
        IntentLauncher.startAdActivity(context, intent, errorListener);
    }

    static JSONObject getAdConfig() {
        return adConfig;
    }

    static void clearAdConfig(JSONObject config) {
        adConfig = config;
    }
}
