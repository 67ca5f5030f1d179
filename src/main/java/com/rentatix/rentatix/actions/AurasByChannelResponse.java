/*
 * Reply of /aura/byChannel, parsed by the object mapper. results holds one page of auras.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class AurasByChannelResponse
extends ApiResponse {
    public List<Aura> results;

    private AurasByChannelResponse() {
    }
}
