package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.interfaces.ApiResponse;

/**
 * The "doc" of an overlay list entry, read by Jackson field by field.
 */
public final class OverlayDoc extends ApiResponse {
    public String id;
    public String rev;
    public String name;
    public byte[] thumbnail;
}
