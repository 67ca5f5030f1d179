package com.rentatix.rentatix;

/**
 * The tracking view's buttons whose image a host app may replace.
 */
public enum RentatixButtonType {
    ButtonRentatixMenu,
    ButtonFlash,
    ButtonScreenshot,
    ButtonShareAura,
    ButtonLike,
    ButtonTooltips
}
