/*
 * Turns the counts reply into an AugmentationCounts by reading the augType object from the JSON
 * reply and delivering it. If that read fails, the action fails with the generic download error
 * string instead.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationCounts;

import org.json.JSONException;
import org.json.JSONObject;

final class AugmentationCountsListener
implements DownloadListener {
    final AugmentationCountsAction owner;

    AugmentationCountsListener(AugmentationCountsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        this.owner.failWithResource(code);
    }

    @Override
    public final void onResult(Object object) {
        try {
            // getJSONObject throws JSONException when augType is missing or is not a JSON object,
            // and that leads to the catch below.
            object = new AugmentationCounts(((JSONObject)object).getJSONObject("augType"));
            this.owner.deliverResult((AugmentationCounts)object);
            return;
        }
        catch (JSONException e) {
            this.owner.failWithResource(R.string.rentatix_basicDownloadManagerError);
            return;
        }
    }
}
