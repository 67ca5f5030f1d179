package com.rentatix.rentatix2.organizer;

/**
 * Which of the user's auras the My Auras page shows; PUBLIC_NO_LOGIN asks a guest to register.
 */
public enum MeActivity$MY_AURAS_MODE {
    NONE,
    PRIVATE,
    PUBLIC,
    PUBLIC_NO_LOGIN
}
