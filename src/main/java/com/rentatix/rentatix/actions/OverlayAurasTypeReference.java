/*
 * Jackson type token for List<CouchOkResponse>; subclassing keeps that generic type available at
 * runtime, so the /augmentation/remove reply parses into the list DeleteOverlayCallback expects.
 */
package com.rentatix.rentatix.actions;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import com.rentatix.rentatix.CouchOkResponse;

final class OverlayAurasTypeReference extends TypeReference<List<CouchOkResponse>>
{
    final ActionDeleteOverlay action;

    OverlayAurasTypeReference(ActionDeleteOverlay action)
    {
        this.action = action;
    }
}
