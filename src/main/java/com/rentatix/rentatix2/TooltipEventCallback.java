/*
 * Receives tooltip events; the boolean result is returned from the popup's touch handling.
 */
package com.rentatix.rentatix2;

public interface TooltipEventCallback {
    boolean onEvent(TooltipEvent tooltipEvent);
}
