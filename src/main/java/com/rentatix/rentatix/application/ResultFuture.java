/*
 * Turns an asynchronous DataManager action into a blocking Future. The action calls onSuccess or
 * onError, and either one stores its value and releases a one-count latch that get and awaitResult
 * wait on. An error label becomes an ExecutionException wrapping a RentatixNumberedException built
 * from the label's resource id.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.repository.ActiveDataResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ResultFuture implements ActionListener, Future {

    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        // The result must be an ActiveDataResult; any other type makes this cast throw
        // ClassCastException.
        this.result = (ActiveDataResult) result;
        this.ready.countDown();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return awaitResult();
    }

    @Override
    public Object get(long duration, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        // Waits at most the given time; on a TimeoutException the future stays usable for a later
        // get.
        if (ready.await(duration, unit)) {
            if (this.error != null) {
                throw new ExecutionException(new RentatixNumberedException(this.error.getResourceId()));
            }
            return this.result;
        } else {
            throw new TimeoutException();
        }
    }

    @Override
    public void onError(DataManagerAction action, LocalizedLabel error) {
        this.error = error;
        this.ready.countDown();
    }

    @Override
    public boolean cancel(boolean arg0) {
        // Cancellation is refused, and isCancelled likewise reports false.
        return false;
    }

    public ActiveDataResult awaitResult() throws InterruptedException, ExecutionException {
        this.ready.await();
        if (this.error != null) {
            throw new ExecutionException(new RentatixNumberedException(this.error.getResourceId()));
        }
        return this.result;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return this.ready.getCount() == 0;
    }

    ActiveDataResult result;
    LocalizedLabel error;
    /**
     * Counted down once by either callback. countDown and await also make the stored result or
     * error visible to the waiting threads.
     */
    final CountDownLatch ready = new CountDownLatch(1);
}
