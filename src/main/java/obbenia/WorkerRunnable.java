/*
 * Binds one worker to one listener so ListenerList.dispatch can post it to a Handler. run,
 * executed later on the handler's thread, only calls notifyTarget; the owner is stored but never
 * read.
 */
package obbenia;

import com.rentatix.rentatix.interfaces.NotifierWorker;

final class WorkerRunnable<Target> implements Runnable {
    final ListenerList owner;
	final NotifierWorker<Target> worker;
    final Target target;

    WorkerRunnable(
        ListenerList owner,
    	NotifierWorker<Target> worker,
        Target target
    ) {
    	this.owner = owner;
        this.worker = worker;
        this.target = target;
    }

    @Override
    public final void run() {
		this.worker.notifyTarget(target);
    }
}
