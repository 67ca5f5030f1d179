package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;

/**
 * What a link is attached to (the JSON "attachTo" object). Nothing reads its fields.
 */
public class AuraLink$Attachment extends ApiResponse {
}
