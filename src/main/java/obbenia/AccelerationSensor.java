package obbenia;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.Clock;
import com.rentatix.rentatix.interfaces.AccelerationCentralListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Very simple wrapper for the accelerometer sensor. Provides access to the latest value as well
 * as notifications for new values.
 */
public final class AccelerationSensor implements SensorEventListener  {

    // listeners notified directly of new readings and accuracy changes
    List<AccelerationCentralListener> listeners = new ArrayList<AccelerationCentralListener>();

    // contains the latest value read from the sensor
    private float[] values = new float[] {0f, 0f, 0f};

    // timestamp from the Clock when the new value was received from the sensor
    private double timestamp = 0f;

    private final SensorManager sensorManager;

    private final Sensor sensor;

    private final Handler handler;

    public AccelerationSensor(Context context) {
        // The Handler binds to the calling thread's Looper, so sensor callbacks are delivered on
        // that thread.
        this.handler = new Handler();
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Stop listening for sensor events.
     */
    public final void stop() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Start listening for sensor events.
     */
    public final void start() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI, handler);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Listeners are called directly on the callback thread, not posted through a ListenerList.
        for (AccelerationCentralListener listener : listeners) {
            listener.accuracyChanged();
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // clone so the sensor framework cannot change the stored values
        this.values = event.values.clone();
        this.timestamp = Clock.elapsedSeconds();

        for (AccelerationCentralListener listener : listeners) {
            // values and timestamp are already updated when each listener runs.
            listener.accelerationChanged();
        }
    }

    /**
     * Accesses the latest readings from the accelerometer. 
     * @return float vector of the latest readings
     */
    public final float[] getValues() {
        // Returns the stored array itself. New readings replace the array rather than change it,
        // so an array already handed out stays as it was.
        return values;
    }

    /**
     * Gets the timestamp as a double from when a reading was received 
     * @return the Clock time of the latest reading
     */
    public final double getTimestamp() {
        return timestamp;
    }

}
