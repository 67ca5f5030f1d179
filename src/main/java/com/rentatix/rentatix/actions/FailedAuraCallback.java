/*
 * Turns the server's JSON array of failed auras into the list of world ids they belong to. It
 * reads each element's world object and that object's _id field, in array order.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbenia.DownloadListener;

final class FailedAuraCallback implements DownloadListener {
    final FailedAuraListAction owner;
    
    FailedAuraCallback(FailedAuraListAction ownerIn) {
        owner = ownerIn;
    }

    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(Object result) {
        try {
            final List<String> worlds = new ArrayList<String>();
            final JSONArray array = (JSONArray)result;
            // An empty array delivers an empty list.
            for (int x = 0; x < array.length(); ++x) {
                final JSONObject object = array.getJSONObject(x);
                final JSONObject world = object.getJSONObject("world");
                final String id = world.getString("_id");
                worlds.add(id);
            }
            owner.deliverResult(worlds);
        }
        catch(JSONException e) {
            owner.fail(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
