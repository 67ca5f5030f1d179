/*
 * The three SDK sensor wrappers are driven by calling their sensor callbacks directly, with events
 * built by Robolectric. Orientation and rotation updates go through the Handler given to them, so
 * their effects show only after the main looper is idled. Acceleration listeners are heard without
 * any idling. After each call the tests change the event's values array to check that the wrappers
 * store a copy taken at the callback.
 */
package obbenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.interfaces.AccelerationCentralListener;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The SDK's sensor wrappers: readings reach the listeners, and the stored values follow them. */
@RunWith(RobolectricTestRunner.class)
public class SensorDispatchTest {

    /**
     * This runs the messages now due on the main looper, which every Handler here posts to.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orientationReachesTheSensorThroughItsHandlerAndStopsAfterStop() {
        OrientationSensor sensor = new OrientationSensor(AppTestSupport.context(), new Handler(Looper.getMainLooper()));
        sensor.start();
        // The reading is posted, so the rotation is still 0 until the looper runs. Then 100 is
        // stored as 90, and -1 is kept as it is.
        sensor.onOrientationChanged(100);
        assertEquals(0, sensor.getRotation());
        idle();
        assertEquals(90, sensor.getRotation());
        sensor.onOrientationChanged(-1);
        idle();
        assertEquals(-1, sensor.getRotation());

        // After stop, a new reading leaves the stored rotation unchanged.
        sensor.stop();
        sensor.onOrientationChanged(200);
        idle();
        assertEquals(-1, sensor.getRotation());
    }

    @Test
    public void accelerationListenersSeeTheNewReadingAndAccuracyChanges() {
        final AccelerationSensor sensor = new AccelerationSensor(AppTestSupport.context());
        final List<String> heard = new ArrayList<String>();
        // The listener reads getValues during its callback, which shows the values are stored
        // before listeners are told.
        sensor.listeners.add(new AccelerationCentralListener() {
            @Override
            public void accuracyChanged() {
                heard.add("accuracy");
            }

            @Override
            public void accelerationChanged() {
                heard.add("acceleration " + sensor.getValues()[2]);
            }
        });
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0f, 1f, 9.5f}).build();
        sensor.onSensorChanged(event);
        // Zeroing the event's value after dispatch leaves the stored 9.5, so the sensor kept its
        // own copy. An accuracy change is then passed on without a new reading.
        event.values[2] = 0f;
        sensor.onAccuracyChanged(event.sensor, SensorManager.SENSOR_STATUS_ACCURACY_LOW);

        assertEquals(List.of("acceleration 9.5", "accuracy"), heard);
        assertArrayEquals(new float[] {0f, 1f, 9.5f}, sensor.getValues(), 0f);
    }

    @Test
    public void rotationHasNoValuesWithoutAGyroscopeAndKeepsACopyWithOne() {
        Context context = AppTestSupport.context();
        Handler handler = new Handler(Looper.getMainLooper());
        // With no gyroscope registered, there are no values at all.
        assertNull(new RotationSensor(context, handler).getValues());

        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is added to the shadow SensorManager before the second sensor is built, so
        // it is there at construction.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(gyroscope);
        RotationSensor sensor = new RotationSensor(context, handler);
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[] {0.5f, 0f, -0.25f}).build();
        sensor.onSensorChanged(event);
        // The event is changed before the posted work runs, yet the stored values are the original
        // ones. The copy is therefore made inside onSensorChanged, not later on the looper.
        event.values[0] = 3f;
        idle();

        assertArrayEquals(new float[] {0.5f, 0f, -0.25f}, sensor.getValues(), 0f);
        // The timestamp is in seconds and equals uptime divided by 1000. Robolectric's paused
        // looper keeps that clock still during idle.
        assertEquals(SystemClock.uptimeMillis() / 1000.0, sensor.getTimestamp(), 0.0);
    }

    @Test
    public void rotationListenersHearReadingsAndAccuracyUntilRemoved() {
        RotationSensor sensor = new RotationSensor(AppTestSupport.context(), new Handler(Looper.getMainLooper()));
        final List<String> heard = new ArrayList<String>();
        RotationCentralListener listener = new RotationCentralListener() {
            @Override
            public void accuracyChanged(Sensor sensor, int accuracy) {
                heard.add("accuracy " + accuracy);
            }

            @Override
            public void rotationChanged(SensorEvent event) {
                heard.add("rotation " + event.values[0]);
            }
        };
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[] {0.5f, 0f, 0f}).build();
        sensor.addListener(listener);
        sensor.onSensorChanged(event);
        sensor.onAccuracyChanged(gyroscope, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        idle();
        // Both updates are heard before removal. The reading after removal reaches nobody, so the
        // list holds exactly two entries.
        sensor.removeListener(listener);
        sensor.onSensorChanged(event);
        idle();

        assertEquals(List.of("rotation 0.5", "accuracy " + SensorManager.SENSOR_STATUS_ACCURACY_LOW), heard);
    }
}
