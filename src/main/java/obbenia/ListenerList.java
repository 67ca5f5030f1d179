package obbenia;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.NotifierWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Threadsafe list of listeners.  Implemented as a simple list such that the order
 * in which the listeners are called are in the order they are added.  Any or all
 * listeners may be notified at the same time using a NotifierWorker.
 *
 * @param <Target> type of the listener that may be notified from this list.
 */
public final class ListenerList<Target> {

    /**
     * Listeners in the order in which they were added.
     */
    private final List<Target> items = new ArrayList<Target>();
    
    /**
     * Each listener gets its own posted message, so listeners run on this handler's thread in the
     * order they were added.
     */
    private final Handler handler;
    
    private final Object lock = new Object();

    public ListenerList(Handler handler) {
        this.handler = handler;
    }
    
    /**
     * add Listener to the list. Synchronizes on the internal lock during
     * the addition as to avoid concurrency issues. Null is ignored.
     * @param notifyTarget is the object that may be notified
     */
    public final void add(Target notifyTarget) {
        synchronized (lock) {
            if (notifyTarget != null) {
                // Duplicates are kept, so a listener added twice is notified twice. Each remove
                // drops one occurrence.
                items.add(notifyTarget);
            }
        }
    }

    /**
     * remove Listener from the list. Synchronizes on the internal lock during
     * the removal as to avoid concurrency issues.
     * @param notifyTarget is the object that may no longer be notified
     * @return true if the listener was removed
     */
    public final boolean remove(Target notifyTarget) {
        boolean removed;
        synchronized (lock) {
            if (notifyTarget == null) {
                removed = false;
            } else {
                removed = items.remove(notifyTarget);
            }
        }
        return removed;
    }

    /**
     * This is the sending end.  Use this to send out notifications to all
     * listeners that were added.  If no listeners were added, then this
     * call will do nothing.  The worker is run for each listener on the
     * handler given to the constructor.
    */
    public final void dispatch(NotifierWorker<Target> worker) {
        // The listener set is fixed when dispatch is called. A listener removed later can still
        // receive notifications that were already posted.
        synchronized (lock) {
            for (Target listener : items) {
                handler.post(new WorkerRunnable<Target>(this, worker, listener));
            }
        }
    }

    /**
     * Get the number of listeners in the list.
     * @return number of listeners in the list.
     */
    public final int size() {
        synchronized (lock) {
            return items.size();
        }
    }
    

    
    
}
