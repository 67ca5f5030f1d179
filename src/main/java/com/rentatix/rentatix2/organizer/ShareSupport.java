package com.rentatix.rentatix2.organizer;

/**
 * A screen of the organizer tabs that tells where it stands, as the "TabFrom" code (tab * 100 +
 * mode * 10 + submode) that brings the user back to it when the organizer is opened again.
 */
public interface ShareSupport {

    int getTabCode();
}
