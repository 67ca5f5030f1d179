package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.views.ActivityHelper;
import com.rentatix.rentatix2.views.AurasMapView;

/**
 * The auras' map with its progress bar, run inside the screen that shows it (channel info, me).
 */
public class AurasMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_map);
    }

    public final AurasMapView getMapView() {
        return (AurasMapView) findViewById(R.id.rentatix_mapview);
    }

    public final ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.rentatix_map_progress_bar);
    }
}
