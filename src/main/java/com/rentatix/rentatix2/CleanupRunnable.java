/*
 * Dismisses dialog id 2 on the given StarterActivity and then hands control to the wrapped next
 * runnable.
 */
package com.rentatix.rentatix2;

final class CleanupRunnable implements Runnable {
    private final StarterActivity activity;
    private final int count;
    private final Runnable next;

    CleanupRunnable(StarterActivity activity, int count, Runnable next) {
        this.activity = activity;
        this.count = count;
        this.next = next;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // dismissDialog throws IllegalArgumentException when no dialog with this id was shown;
            // ignoring it lets next still run in that case.
            this.activity.dismissDialog(2);
        } catch (IllegalArgumentException e) {
        }
        this.next.run();
    }
}
