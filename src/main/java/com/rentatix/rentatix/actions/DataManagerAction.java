package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Actions are units of work to be executed in the context of the DataManager.
 * Each action has its own internal state that is not shared with other actions.
 */
public abstract class DataManagerAction<ReturnType> implements ActionListener<ReturnType>
{
    /**
     * The session manager groups this action's requests under this id, and cancel() uses the same
     * id to drop them.
     */
    protected final int actionId;
    /**
     * Shared with nextActionId, so ids from both sources never repeat until the int wraps past
     * Integer.MAX_VALUE.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();

    public final static Logger2 log = new Logger2("actions");



    protected boolean cancelled = false;

    private boolean completed = false;


    final SessionManagerLogonEvents logonListener = new LogonListener(this);

    final Runnable delayedStart = new LogonPoller(this);

    protected ActionListener<ReturnType> callback;



    /**
     * Construct a data manager action. These actions must be run in the
     * context of the @link DataManager
     *
     * @param finishedCallback The callback for the result. If null, the action itself is used.
     */
    protected DataManagerAction(ActionListener<ReturnType> finishedCallback)
    {
        // A null callback routes results to this action itself, so a subclass must override
        // onSuccess and onError or they throw.
        if (finishedCallback != null)
        {
            this.callback = finishedCallback;
        }
        else
        {
            this.callback = this;
        }
        this.actionId = idCounter.getAndIncrement();
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Cancels this task. The callback will not be invoked and the requests of this action are canceled.
     */
    public final void cancel()
    {
        // Before attach there is no dataManager, and so there are no requests to cancel.
        if (dataManager != null)
        {
            dataManager.getSessionManager().cancelAction(Integer.valueOf(actionId));
        }
        cancelled = true;
        // With callback cleared, deliverResult and deliverFailure post nothing after a cancel.
        callback = null;
    }

    /*
     * Called when a callback isn't provided to the DataManagerAction at creation time
     */
    @Override
    public void onSuccess(DataManagerAction<ReturnType> action, ReturnType returnValue)
    {
        throw new UnsupportedOperationException("You must either overide onFinished or pass a ActionCallback into the constructor of DataManagerAction");
    }

    /**
     * Called on errors when a callback isn't provided to the DataManagerAction at creation time.
     * @param action The action that failed.
     * @param displayError The error of the action.
     */
    @Override
    public void onError(DataManagerAction<ReturnType> action, LocalizedLabel displayError)
    {
        throw new UnsupportedOperationException("You must either overide onFailed or pass a ActionCallback into the constructor of DataManagerAction");
    }

    public final void setCallback(ActionListener<ReturnType> callback)
    {
        this.callback = callback;
    }

    private Object userData;

    /**
     * Attach userData to the Action.
     * @param userData
     */
    public final void setUserData(Object userData)
    {
        this.userData = userData;
    }

    /**
     * Get the userdata that is associated with the action.
     * @return
     */
    public final Object getUserData()
    {
        return userData;
    }

    /**
     * Get the action ID that was allocated when this action was constructed.
     */
    public final int getActionId()
    {
        return actionId;
    }

    public DataManager dataManager;

    /**
     * Attach a connection to the DataManager and validate the action.
     *
     * @param dataManager The current data manager
     * @throws InvalidActionException If the action is not valid and should not be executed.
     */
    public final void attach(DataManager dataManager) throws InvalidActionException
    {
        // attach must come before execute; without a dataManager, execute does nothing.
        this.dataManager = dataManager;

        // A subclass can throw here to stop the action before any request is sent.
        validate();
    }


    /**
     * Validate the state to construct the task.
     */
    protected void validate() throws InvalidActionException
    {

    }

    /**
     * Executes the action. Depending on getLoginWait and the session state, the
     * execution may wait for a logon or fail.
     */
    public final void execute()
    {
        // An action that was never attached ends silently, and no callback ever fires.
        if (dataManager == null)
        {
            return;
        }
        if (cancelled)
        {
            return;
        }
        long loginWaitTime = getLoginWait();
        // The base class, the default login wait and a session that needs no logon execute immediately
        if (getClass() == DataManagerAction.class || loginWaitTime == -1000 || !dataManager.getSessionManager().needsLogon())
        {
            doExecute();
        }
        else if (loginWaitTime == -1)
        {
            failWithResource(R.string.rentatix_loginSkipped);
        }
        else if (loginWaitTime < 0)
        {
            failWithResource(R.string.rentatix_loginWaitError);
        }
        else
        {
            // The listener is registered before checkLogon or the delayed post, so a logon
            // reported straight away is not missed.
            dataManager.getSessionManager().addLogonListener(logonListener);

            if (loginWaitTime == 0)
            {
                dataManager.getSessionManager().checkLogon();
            }
            else if (loginWaitTime > 0)
            {
                // LogonPoller runs on the main handler after loginWaitTime milliseconds, for
                // example 5000 ms.
                dataManager.getMainHandler().postDelayed(delayedStart, loginWaitTime);
            }
            else
            {
                dataManager.getSessionManager().removeLogonListener(logonListener);
                failWithResource(R.string.rentatix_loginWaitError);
            }
        }
    }

    /**
     * Worker method to execute code in the context of the subclass. The return of this function MUST be to
     * call either deliverResult or fail.
     */
    protected abstract void doExecute();

    /**
     * How long this action waits for a logon, in milliseconds:
     *     * -1000 (the default) - execute immediately
     *     * -1 - fail without waiting
     *     * 0 - ask the session manager to check the logon
     *     * a value >0 - wait that long
     *     * any other negative value - fail
     */
    protected long getLoginWait()
    {
        return -1000;
    }

    /**
     * Deliver the result of the Action.
     *
     * This function submits the results to the UI thread with a runnable that dispatches the results.
     *
     * @param result The result of the action.
     */
    public final void deliverResult(ReturnType result)
    {
        // completed is set even when the result is dropped because of a cancel or a missing
        // callback.
        completed = true;
        if (dataManager != null && !cancelled && callback != null)
        {
            if (cancelled)
            {
                return;
            }
            // Posting makes the callback run on the main handler's thread, after the caller has
            // returned.
            dataManager.getMainHandler().post(new ResultDispatcher(this, result));
        }
    }

    public final void fail(final int resourceId)
    {
        failWithResource(resourceId);
    }

    protected final void failWithResource(int resourceId)
    {
        deliverFailure(new LocalizedLabel(dataManager, resourceId));
    }


    /**
     * Deliver a failure.
     *
     * This function will submit to the handler the callback to deliver the failure
     * @param error The error to deliver
     */
    public final void deliverFailure(LocalizedLabel error)
    {
        // As with deliverResult, the failure is posted only while attached, not cancelled and with
        // a callback.
        completed = true;
        if (dataManager != null && !cancelled && callback != null)
        {
            if (cancelled)
            {
                return;
            }
            dataManager.getMainHandler().post(new ErrorDispatcher(this, error));
        }
    }

    /**
     * Takes ids from the same counter as actions, so these never clash with any actionId.
     */
    public static int nextActionId()
    {
        return idCounter.getAndIncrement();
    }
}
