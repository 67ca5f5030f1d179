/*
 * JSON reply of the overlay search, holding the results list that LibraryOverlaysListener
 * delivers.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class OverlaySearchResponse extends ApiResponse
{

    public List<Overlay> results;

    private OverlaySearchResponse()
    {
    }

}
