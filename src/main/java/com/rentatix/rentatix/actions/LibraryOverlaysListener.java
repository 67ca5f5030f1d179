/*
 * Completes a LibraryOverlaysAction. A status report fails it through failWithResource. A result
 * is cast to OverlaySearchResponse, and its results list is delivered as is, which is null when
 * Jackson found no results field.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class LibraryOverlaysListener implements DownloadListener
{
    final LibraryOverlaysAction owner;

    LibraryOverlaysListener(final LibraryOverlaysAction libraryOverlaysAction)
    {
        owner = libraryOverlaysAction;
    }

    @Override
    public final void onProgress(final int status)
    {
        owner.failWithResource(status);
    }

    @Override
    public final void onResult(final Object result)
    {
        OverlaySearchResponse response = ((OverlaySearchResponse) result);
        owner.deliverResult(response.results);
    }

}
