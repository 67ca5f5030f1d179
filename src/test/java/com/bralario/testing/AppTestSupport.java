package com.bralario.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bralario.database.SharkDatabaseHelper;
import com.bralario.database.SharkDataBaseAccessLayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The database helper and access layer keep their database in statics, which outlive a test's
     * application; this drops them and seeds a fresh database from the asset, as the app's start
     * does.
     */
    public static SharkDataBaseAccessLayer freshDatabase() throws Exception {
        Field database = SharkDataBaseAccessLayer.class.getDeclaredField("database");
        database.setAccessible(true);
        SQLiteDatabase open = (SQLiteDatabase) database.get(null);
        if (open != null && open.isOpen()) open.close();
        database.set(null, null);
        Field instance = SharkDatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharkDatabaseHelper.getInstance(context()).createDataBase();
        SharkDataBaseAccessLayer layer = new SharkDataBaseAccessLayer(context());
        layer.open();
        return layer;
    }

    /** Runs the main looper, letting background work post back to it, until done or 20 s pass. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
