/*
 * JSON body of /owner/get; only its name field is mapped here.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

class OwnerResponse extends ApiResponse {
    @JsonProperty("name")
    public String name;

    private OwnerResponse() {}
}
