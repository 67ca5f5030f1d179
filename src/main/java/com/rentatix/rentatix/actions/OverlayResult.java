/*
 * Wrapper for one owned overlay that takes its OverlayDoc from the "doc" key; OverlayListCallback
 * builds an Overlay from it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.OverlayDoc;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

final class OverlayResult extends ApiResponse {
    @JsonProperty("doc")
    public OverlayDoc result;

    private OverlayResult()
    {
    }

}
