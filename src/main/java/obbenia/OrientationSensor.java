package obbenia;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.rentatix.rentatix.application.Clock;
import com.rentatix.rentatix.interfaces.OrientationCentralListener;

/*
 * This provides the last orientation received by an orientation manager.
 */
public final class OrientationSensor extends OrientationEventListener implements OrientationCentralListener {
    
    /**
     * a ListenerList of OrientationCentralListener, notified on every orientation event
     */
    private final ListenerList<OrientationCentralListener> listeners;

    /**
     * The latest orientation received from the orientation events
     */
    private int orientation = 0;
    
    /**
     * Clock time of the last reading applied by orientationChanged.
     */
    private double timestamp = 0f;

    /**
     * Main Constructor
     * @param context the context of which to contain this listener
     * @param handler the handler on which listeners are notified
     */
    public OrientationSensor(Context context, Handler handler) {
        // The sensor is both the event source and one of its own listeners. Stored readings
        // therefore change only when the posted worker runs on the handler.
        super(context);
        this.listeners = new ListenerList<OrientationCentralListener>(handler);
    }

    /**
     * onOrientationChanged
     * OrientationEventListener interface implementation
     * Simply notifies listeners
     */
    @Override
    public final void onOrientationChanged(int orientation) {
        // The value is in degrees, 0 to 359, or -1 when the orientation is unknown.
        this.listeners.dispatch(new OrientationWorker(this, orientation));
    }

    /**
     * orientationChanged
     * OrientationCentralListener interface implementation
     * Does the work, sets the last received orientation
     */
    @Override
    public final void orientationChanged(int orientation) {
        this.orientation = orientation;
        this.timestamp = Clock.elapsedSeconds();
    }

    /**
     * getRotation
     * returns a rotation from the last reading
     */
    public final int getRotation() {
        // Return one of four orientations: 0, 90, 180, 270, or unknown (-1).
        int result;
        // For example, 44 and 315 to 359 give 0, 45 gives 90, 134 gives 90, 135 gives 180 and 314
        // gives 270.
        if (this.orientation < 0)
        {
            result = -1;
        }
        else
        {
            result = 0;
            if (this.orientation >= 45)
            {
                if (this.orientation < 135) 
                {
                    result = 90;
                } 
                else if (this.orientation < 225) 
                {
                    result = 180;
                } 
                else if (this.orientation < 315) 
                {
                    result = 270;
                }
            }
        }
        return result;
    }

    /**
     * Call this as soon as possible after instantiation and before getting the orientation.
     * If this method is not called, then the orientation will not be updated.
     */
    public final void start() {
        if (this != null) {
            this.listeners.add(this);
        }
        // Enables events only when this call added the first entry. Calls to start and stop must
        // therefore be paired, or events stay on or off.
        if (this.listeners.size() == 1) {
            super.enable();
        }
    }

    /**
     * Call this when the application moves to the background.
     */
    public final void stop() {
        if (this != null) {
            this.listeners.remove(this);
        }
        // Disables events only when no entry is left, so a second start needs a second stop.
        if (this.listeners.size() == 0) {
            super.disable();
        }
    }

}
