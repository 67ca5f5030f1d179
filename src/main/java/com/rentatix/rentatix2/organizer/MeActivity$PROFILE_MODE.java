package com.rentatix.rentatix2.organizer;

/**
 * The Me tab's three pages: the followed channels, the user's own auras and the account.
 */
public enum MeActivity$PROFILE_MODE {
    FOLLOWING,
    MY_AURAS,
    SETTINGS
}
