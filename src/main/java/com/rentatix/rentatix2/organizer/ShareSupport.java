package com.rentatix.rentatix2.organizer;

/**
 * A screen of the organizer tabs that tells where it stands, as a TabCodeProvider does: the
 * "TabFrom" code (tab * 100 + mode * 10 + submode) that brings the user back to it.
 */
public interface ShareSupport extends TabCodeProvider {
}
