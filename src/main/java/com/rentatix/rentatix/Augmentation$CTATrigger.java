package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;

/**
 * A type and value naming what fires an action. The value is kept as raw text.
 */
public class Augmentation$CTATrigger extends ApiResponse
{
    public String type;
    public String value;
    
    public Augmentation$CTATrigger(final String type, final String value) {
        this.type = type;
        this.value = value;
    }
}
