package com.bralario.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.Utility;
import com.bralario.service.SharkSpeciesService;

/**
 * 
 * this is the splash screen of the application
 * 
 * 
 */
public class SplashActivity extends Activity
{
    /**
     * Created on the main thread with the activity, so handleMessage runs there even though the
     * message is sent from the worker thread below; startActivity and finish need that thread.
     */
    Handler stopHandler = new Handler()
    { // handler that leaves the splash screen once the delay has passed
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Back during the delay has already finished the splash, so the tabs are not opened.
            if (isFinishing())
                return;
            // Settings are written before the tab activity is started, so it reads the defaults or
            // the kept settings.
            checkFisrtStartofapp();
            // Set before startActivity so it is already true when BralarioTabActivity is created.
            Constants.launchedFromSettingTab = true;
            Intent intent = new Intent(SplashActivity.this, BralarioTabActivity.class);
            startActivity(intent);
            // Removes the splash from the back stack, so Back from the tabs does not return here.
            finish();
        }
    };

    /*
     * Check whether this is first time start of app. If yes then set initial
     * settings or fetch settings from shared preferences
     */
    public void checkFisrtStartofapp()
    {

        // A missing key reads as true, so a fresh install counts as the
        // first start.
        SharedPreferences firstCheck = getApplicationContext().getSharedPreferences("FirstStartUp", Context.MODE_PRIVATE);
        boolean firstTime = firstCheck.getBoolean("firstTime", true);
        if (firstTime)
        {
            System.out.println("first time app");

            // The flag is committed before the defaults are written. commit() writes
            // synchronously, so the flag is on disk before initPreferencesForSettings runs.
            SharedPreferences.Editor editor = firstCheck.edit();

            editor.putBoolean("firstTime", false);

            editor.commit();

            initPreferencesForSettings();
        }
        else
        {
            // On every later start the defaults are reapplied unless the user chose to keep
            // settings.
            getSaveSettings();
            System.out.println("Not first time");
        }

    }

    /**
     * init preferences in first start up for gender,maturity and activity
     */
    public void initPreferencesForSettings()
    {
        setInitialPreferencesGender();

        setInitialPreferencesMaturity();

        setInitialPreferencesActivity();

    }

    public void setInitialPreferencesGender()
    {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SettingsPreferencesGender", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gender", "Both");
        editor.commit();
    }

    public void setInitialPreferencesMaturity()
    {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SettingsPreferencesMaturity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("Mature", true);
        editor.putBoolean("Immature", true);
        editor.putBoolean("Undetermined", true);
        editor.commit();
    }

    public void setInitialPreferencesActivity()
    {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SettingsPreferencesActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("activity", "MostRecent");
        editor.commit();
    }

    /**
     * Unless "checkboxSelection" is true, every start resets gender, maturity and activity to
     * their defaults and re-selects all sharks. A missing key reads as false, so it resets too.
     */
    public void getSaveSettings()
    {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("SaveSettings", Context.MODE_PRIVATE);
        boolean checkBoxSelection = pref.getBoolean("checkboxSelection", false);
        if (!checkBoxSelection)
        {
            setInitialPreferencesGender();

            setInitialPreferencesMaturity();

            setInitialPreferencesActivity();

            setSharkPreferences();
        }
    }

    /**
     * Marks every row of ZSHARK and SELECTED_SHARKS as selected, using a new access layer on the
     * application context.
     */
    public void setSharkPreferences()
    {

        SharkDataBaseAccessLayer accessLayer = new SharkDataBaseAccessLayer(getApplicationContext());

        String SETTING_QUERY = "UPDATE ZSHARK SET ZISSELECTED=1";

        accessLayer.updateSharkTableISelected(SETTING_QUERY);

        String selectedsharkQuery = "UPDATE SELECTED_SHARKS SET ZISSELECTED=1";
        accessLayer.updateSharkTableISelected(selectedsharkQuery);
    }

    /**
     * Static flag shared across activities. It is reset here on create and by the info screens on
     * resume.
     */
    public static boolean singleSharkClicked = false;
    public static String sharkIdForWhereHaveIbeen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The same receiver instance must be passed to unregisterReceiver in onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.bralario.activities.RECEIVE"));
        singleSharkClicked = false;
        // The shark fetch starts only when a network is available. The splash still moves on after
        // the delay either way.
        if (Utility.isNetworkAvailable(this))
        {
            requestMapInfo();
        }
        else
        {
            Utility.showToast(this, "Network unavailable");
        }
        // The worker sleeps 2000 ms and then posts to stopHandler. If it is interrupted, no
        // message is sent and the splash stays on screen.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(2000);
                    stopHandler.sendEmptyMessage(0);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    // Receiver registered while the splash screen is shown; it ignores what it receives
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    };

    /**
     * Fetching a list of shark from the service
     */
    public void requestMapInfo()
    {
        // The URL is kept in the static Constants.SHARK_URL. The species service fetches the
        // species icons first and then starts SharkDetailService, which syncs the sharks.
        Constants.SHARK_URL = Utility.getServerUrl(this);
        System.out.println("url :" + Constants.SHARK_URL);

        Intent i = new Intent(getApplicationContext(), SharkSpeciesService.class);
        i.addCategory(SharkSpeciesService.TAG);
        startService(i);
    }

}
