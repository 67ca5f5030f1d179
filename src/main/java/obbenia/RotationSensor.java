package obbenia;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.Clock;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

/**
 * Wrapper for the gyroscope sensor. Provides access to the latest value as well as
 * notifications for new values.
 * 
 * The values will be null if the phone doesn't have this hardware sensor.
 */
public final class RotationSensor implements SensorEventListener {

    /**
     * listeners notified of new readings and accuracy changes
     */
    private final ListenerList<RotationCentralListener> listeners;

    /**
     * contains the latest value read from the sensor
     */
    private float[] values = new float[] {0f, 0f, 0f};

    /**
     * Clock time of the latest reading
     */
    private double timestamp = 0f;

    private final SensorManager sensorManager;

    private final Sensor sensor;

    private final Handler handler;

    /**
     * Constructor for a gyroscope sensor wrapper
     */
    public RotationSensor(Context context, Handler handler) {
        // One handler receives the sensor callbacks and also runs the listener notifications, so
        // listeners run one message after the values were stored.
        this.handler = handler;
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no gyroscope. start and stop then do nothing, and getValues returns
        // null.
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.listeners = new ListenerList<RotationCentralListener>(handler);
    }

    /**
     * The listener hears of new readings and accuracy changes from now on.
     */
    public final void addListener(RotationCentralListener listener) {
        this.listeners.add(listener);
    }

    /**
     * The listener hears nothing more from this sensor.
     */
    public final void removeListener(RotationCentralListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Stop listening for sensor events.
     */
    public final void stop() {
        if (this.sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }
    /**
     * Start listening for sensor events.
     */
    public final void start() {
        if (this.sensor != null) {
            sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_UI, this.handler);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        this.listeners.dispatch(new AccuracyChangedWorker(this, sensor, accuracy));
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // clone so the sensor framework cannot change the stored values
        this.values = event.values.clone();
        this.timestamp = Clock.elapsedSeconds();
        // The event object is handed on as it is. Listeners that need the stored reading should
        // use getValues.
        this.listeners.dispatch(new SensorChangedWorker(this, event));
    }

    /**
     * Accesses the latest readings from the gyroscope. 
     * @return the latest readings, unconverted, or null if there is no such sensor
     */
    public final float[] getValues() {
        // Returns the stored array itself. New readings replace it rather than change it.
        return this.sensor == null ? null : this.values;
    }

    /**
     * Gets the timestamp as a double from when a reading was received 
     * @return the Clock time of the latest reading
     */
    public final double getTimestamp() {
        return this.timestamp;
    }
}
