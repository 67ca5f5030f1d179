/*
 * Turns the match server's reply into the ImageMatchAction result. A reply of any other type fails
 * with the generic action error string, and a reply without auras delivers null. Otherwise the
 * auras and any worlds are copied into arrays and delivered together as a Pair.
 */
package com.rentatix.rentatix.actions;

import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.WorldModel;

import obbenia.DownloadListener;

final class ImageMatchListener implements DownloadListener
{
    final ImageMatchAction owner;

    ImageMatchListener(final ImageMatchAction imageMatchAction)
    {
        owner = imageMatchAction;
    }

    @Override
    public final void onResult(final Object result)
    {
        // instanceof is false for a null result, so a null result also takes the failure branch.
        if (!(result instanceof ImageMatchResponse))
        {
            owner.failWithResource(R.string.rentatix_actionError);
        }
        else
        {
            ImageMatchResponse response = (ImageMatchResponse) result;
            if (!response.hasAuras())
            {
                owner.deliverResult(null);
            }
            else
            {
                // Stays null when the reply holds no worlds, so the Pair's second element can be
                // null while the first is a non-empty array.
                WorldModel[] models = null;
                if (response.hasWorlds())
                {
                    String message = "Found "
                            + response.matchedWorlds.size()
                            + " worlds in server side match.";
                    models = response.matchedWorlds
                            .toArray(new WorldModel[response.matchedWorlds
                                    .size()]);
                }

                Aura[] aurasToReturn = response.matchedAuras
                        .toArray(new Aura[response.matchedAuras.size()]);

                owner.deliverResult(new Pair(aurasToReturn, models));
            }
        }
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.failWithResource(stringId);
    }

}
