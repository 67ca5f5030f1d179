package com.rentatix.rentatix2.organizer;

/**
 * A tab's screen that tells its state as a code, which comes back to it as the "TabFrom" extra.
 */
public interface TabCodeProvider {

    int getTabCode();
}
