package com.rentatix.rentatix;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rentatix.rentatix.interfaces.ApiResponse;

/**
 * One anchor point of an overlay, as the server gives it.
 */
public final class Point3D extends ApiResponse {
    public final double x;
    public final double y;
    public final double z;

    @JsonCreator
    public Point3D(@JsonProperty("x") double x, @JsonProperty("y") double y, @JsonProperty("z") double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
