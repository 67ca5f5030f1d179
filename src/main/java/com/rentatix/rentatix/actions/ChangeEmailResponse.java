/*
 * Reply of /user/edit. The JSON field ok is read into isOk.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

class ChangeEmailResponse
extends ApiResponse {
    @JsonProperty(value="ok")
    public Boolean isOk;

    private ChangeEmailResponse() {
    }
}
