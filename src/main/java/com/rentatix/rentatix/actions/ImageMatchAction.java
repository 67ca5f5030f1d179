/*
 * Sends an image to the match server and expects matched auras and world models back. doExecute
 * builds an ImageMatchRequest whose body is streamed by the action's ImageWriter, then adds flags
 * and the tracker's current location. ImageMatchListener turns the reply into a Pair of arrays and
 * delivers it.
 */
package com.rentatix.rentatix.actions;

import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonPostRequest;

public final class ImageMatchAction extends
        DataManagerAction<Pair<Aura[], WorldModel[]>>
{

    private final DownloadListener listener = new ImageMatchListener(this);
    /**
     * Package-visible because ImageMatchRequest calls it when the request body is written.
     */
    final ImageWriter imageWriter;
    private final boolean includeModelData;

    public ImageMatchAction(final ImageWriter writer,
            final ActionListener<Pair<Aura[], WorldModel[]>> callback)
    {
        super(callback);
        imageWriter = writer;
        includeModelData = true;
    }

    @Override
    protected final void doExecute()
    {
        JsonPostRequest request = new ImageMatchRequest(this, ServerType.MATCH,
                "", dataManager.getObjectMapper(), ImageMatchResponse.class);
        request.addParam("includeModelData", includeModelData);
        request.addParam("includeDocs", true);
        LatLong latLong = DataManager.getInstance().getLocationTracker().getLatLong();
        // The location is optional: with no LatLong, the latitude and longitude parameters are
        // left out rather than sent as empty values.
        if (latLong != null)
        {
            request.addParam("latitude",
                    Double.toString(latLong.getLatitude()));
            request.addParam("longitude",
                    Double.toString(latLong.getLongitude()));
        }
        request.setListener(listener);
        request.setPriority(2);

        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
