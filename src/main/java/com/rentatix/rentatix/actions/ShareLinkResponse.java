/*
 * JSON body of /channels/shareLink, carrying the link in its shareLink field.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

class ShareLinkResponse extends ApiResponse {
    @JsonProperty("shareLink")
    public String shareLink;

    private ShareLinkResponse() {}
}
