/*
 * Runs the launch screen: it decides whether to show the first-time guide, starts loading the
 * DataManager, handles share links and channel extras from the launching intent, and trims the
 * augmentation cache. onCreate does the setup. onResume then either jumps straight to
 * CustomTrackingActivity when the DataManager was already initialised in SDK mode, or posts
 * loadAction or starterAction and, 200 ms later, a StarterInitRunnable. startLoading shows loading
 * dialog 0, creates the DataManager and launches it with a StarterSetupCallback while a separate
 * thread runs stateFinderAction. loadedSignal starts with no permits, and handleLaunchIntent
 * releases it when the intent carries no URI.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.addaura.ShareLinkCodec;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.AugmentationCleaner;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix2.views.guide.GuidePager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Semaphore;

public class StarterActivity extends Activity
{
    static final Logger2 LOGGER = new Logger2("Start");

    /**
     * Holds zero permits at construction and is drained again on each onResume, so a release from
     * an earlier launch can't carry over.
     */
    final Semaphore loadedSignal;

    private final Runnable stateFinderAction;
    private final Runnable loadAction;
    final Runnable finishRunnable;
    private final Runnable starterAction;
    VideoView videoView;
    boolean isFirstTimeGuide;
    RegisterAction pendingRegisterAction;
    LoginAction pendingLoginAction;
    ImageView splashImage;
    GuidePager guidePager;
    /**
     * Set only in SDK mode, from DataManager.isInitialised; it stays false if that call throws.
     */
    private boolean hasTrackingData = false;
    /**
     * Chooses between loadAction (false) and starterAction (true) in onResume.
     */
    private boolean startupDone;
    SessionManager.UserMode userMode;

    public StarterActivity()
    {
        loadedSignal = new Semaphore(0);
        hasTrackingData = false;
        stateFinderAction = new StarterWaitRunnable(this);
        loadAction = new LoadAction(this);
        finishRunnable = new StarterFinishRunnable(this);
        starterAction = new StarterAction(this);
    }

    /**
     * Channel subscribe and unsubscribe extras apply only when
     * AppConfig.allowSubscribeOnStart is set; otherwise they are logged and ignored. Each
     * array becomes a set, so duplicates collapse and a missing array stays null. The work waits
     * in executeWhenReady until DataManager is ready.
     */
    static void handleLaunchIntent(StarterActivity activity, Intent intent)
    {
        Uri data = intent.getData();
        if(AppConfig.allowSubscribeOnStart)
        {
            String[] subscribeChannels = intent.getStringArrayExtra("subscribeChannels");
            String[] unsubscribeChannels = intent.getStringArrayExtra("unsubscribeChannels");
            if(subscribeChannels != null || unsubscribeChannels != null)
            {
                HashSet<String> subscribeSet = subscribeChannels == null ? null : new HashSet<String>(Arrays.asList(subscribeChannels));
                HashSet<String> unsubscribeSet = unsubscribeChannels != null ? new HashSet<String>(Arrays.asList(unsubscribeChannels)) : null;
                StartupChannelSubscriber subscriber = new StartupChannelSubscriber(activity, subscribeSet, unsubscribeSet);
                DataManager.getInstance().executeWhenReady(subscriber);
            }
        }
        else if(intent.getStringArrayExtra("subscribeChannels") != null
                || intent.getStringArrayExtra("unsubscribeChannels") != null)
        {
            Log.e("Lumora",
                    "You do not have permission to subscribe/unsubscribe channels on start up. Subscriptions will not be affected");
        }
        // Only the no-URI path releases loadedSignal here; a share link goes through parsing and
        // dialogs instead.
        if(data == null)
        {
            activity.loadedSignal.release();
        }
        else
        {
            new ShareLinkCodec(activity.getString(R.string.rentatix_share_link_scheme),
                    activity.getString(R.string.rentatix_share_link_host));
            try
            {
                Uri uri;
                // "http" links carry the payload in the path after the leading slash, so "/abc"
                // gives "abc". "rentatix" links carry it after the "//" of the scheme-specific
                // part, so "//abc" also gives "abc".
                if(data.getScheme().equals("http"))
                {
                    String path = data.getPath();
                    if(path == null || path.length() < 1)
                        throw new RentatixNumberedException(activity, R.string.rentatix_receivedSharedAnywhereFailure);
                    uri = ShareLinkCodec.decode(path.substring(1));
                }
                else
                {
                    if(!data.getScheme().equals("rentatix"))
                    {
                        String s = "Unknown uri scheme for: " + data;
                        throw new RentatixNumberedException(activity, R.string.rentatix_receivedSharedAnywhereFailure);
                    }
                    String part = data.getSchemeSpecificPart();
                    if(part == null || part.length() < 2)
                        throw new RentatixNumberedException(activity, R.string.rentatix_receivedSharedAnywhereFailure);
                    uri = ShareLinkCodec.decode(part.substring(2));
                }
                String s = "query: " + uri.getQuery();
                // Both query parameters must be present and the action must be exactly subscribe.
                // For example, action=subscribe&channelid=42 queues a SharedChannelSubscriber for
                // channel 42, while action=unsubscribe or a missing channelid shows the
                // share-failure dialog.
                String action = uri.getQueryParameter("action");
                String channelId = uri.getQueryParameter("channelid");
                if(action != null && channelId != null)
                {
                    if(action.equals("subscribe"))
                    {
                        SharedChannelSubscriber subscriber = new SharedChannelSubscriber(activity, channelId, uri);
                        DataManager.getInstance().executeWhenReady(subscriber);
                    }
                    else
                    {
                        String s1 = "receivedSharedAnywhereFailure: action not subscribe: " + uri.getQuery();
                        activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                    }
                }
                else
                {
                    String s1 = "receivedSharedAnywhereFailure: action or channel is null, " + uri.getQuery();
                    activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                }
            }
            catch(RentatixNumberedException aurasmanumberedexception)
            {
                activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
            }
        }
    }

    /**
     * Shows long-cleanup dialog 2 above 10 cached augmentations and runs the cleaner whenever any
     * exist, handing runnable and the count to CacheCleanUpCallback; with none, runnable runs at
     * once. Example: 5 entries are cleaned without the dialog, 11 show it, and 0 skip cleanup. The
     * cleaner gets 30.0 with the login flow on and 10.0 otherwise. The tracker must be both a
     * Tracker and an AugmentationCleaner, or the casts throw ClassCastException.
     */
    static void cleanUpAugmentationCache(StarterActivity activity, Runnable runnable)
    {
        int count = ((Tracker) DataManager.getInstance().getTracker()).getAugmentationCount();
        if(count > 10)
        {
            activity.showDialog(2);
        }
        if(count > 0)
        {
            ((AugmentationCleaner) DataManager.getInstance().getTracker())
                    .cleanUp(new CacheCleanUpCallback(activity, count, runnable), AppConfig.loginFlowEnabled ? 30.0 : 10.0);
        }
        else
        {
            runnable.run();
        }
    }

    /**
     * Runs on the UI thread once the setup has loaded.
     */
    static void runAfterLoad(StarterActivity activity, Runnable runnable)
    {
        activity.runOnUiThread(runnable);
    }

    /**
     * The first-time guide over the looping video; else the splash video, after which the screen
     * closes, or, when the login flow is off, no video and no guide.
     */
    final void startRentatix()
    {
        // GuideSetupRunnable runs after LoopVideoRunnable in the guide branch and alone when
        // neither the guide nor the login flow applies; only the splash branch returns early.
        if(isFirstTimeGuide)
        {
            new LoopVideoRunnable(this).run();
        }
        else if(AppConfig.loginFlowEnabled)
        {
            new SplashVideoRunnable(this).run();
            return;
        }
        new GuideSetupRunnable(this).run();
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_start);
        videoView = (VideoView)findViewById(R.id.rentatix_videoView);
        splashImage = (ImageView)findViewById(R.id.rentatix_splashImage1);
        guidePager = (GuidePager)findViewById(R.id.rentatix_ftg);

        // In SDK mode an already initialised DataManager lets onResume skip startup. If
        // isInitialised throws UnsupportedOperationException, a preload hint is logged and
        // hasTrackingData stays false.
        if(AppConfig.sdk)
        try
        {
            hasTrackingData = DataManager.getInstance().isInitialised();
        }
        catch(UnsupportedOperationException unsupportedoperationexception)
        {
            String s = "You are calling startActivity before Lumora is loaded, please use RentatixIntentFactory.startRentatixPreload";
            String  s1 = "Lumora";
            Log.e(s1, s);
        }
        boolean sharedprefinst = false;
        Context context = getApplicationContext();

        // The first-time guide counts as unseen only when it is enabled and its seen counter is still zero
        boolean guideNameMatches = "mainGuide".equals("mainGuide");
        if(!(!AppConfig.firstTimeGuideEnabled && guideNameMatches)
                && context.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE)
                .getInt(new StringBuilder("rentatixSeenNewFirstTimeGuide_").append("mainGuide").toString(), 0) <= 0)
            sharedprefinst = true;

        userMode = SessionManager.getUserMode(getApplicationContext().getSharedPreferences("Rentatix", Context.MODE_PRIVATE));

        isFirstTimeGuide = false;
        // The guide shows only with the login flow on, and then when it is unseen or the user mode
        // is NOUSER; with the login flow off it never shows.
        if(AppConfig.loginFlowEnabled)
        if(sharedprefinst || userMode == SessionManager.UserMode.NOUSER) {
            isFirstTimeGuide = true;
        }

        boolean flag1 = false;
        // Startup counts as done only outside SDK mode and without the guide. Example: a non-SDK
        // launch with the login flow on and the guide unseen gets false and runs loadAction.
        if( (!AppConfig.sdk) && (!isFirstTimeGuide) ) flag1 = true;

        startupDone = flag1;
        // The guide path swaps the splash image for the cloud background, cropped to fill.
        if(isFirstTimeGuide)
        {
            splashImage.setImageResource(R.drawable.rentatix_ftg_background_clouds);
            splashImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        }
    }

    protected void onResume()
    {
    Intent intent;
    super.onResume();
    // An already initialised DataManager skips the load and replaces this screen with
    // CustomTrackingActivity.
    if(hasTrackingData)
    {
        intent = new Intent(this, CustomTrackingActivity.class);
        startActivity(intent);
        finish();
    }
    else
    {
        // Permits from a previous resume are discarded before new work is posted.
        loadedSignal.drainPermits();
        Handler handler;
        Runnable runnable;
        if(!startupDone)
            runnable = loadAction;
        else
            runnable = starterAction;
        handler = new Handler();
        handler.post(runnable);
        Handler handler1 = new Handler();
        StarterInitRunnable initRunnable = new StarterInitRunnable(this);
        handler1.postDelayed(initRunnable, 200L);
    }
    }

    /**
     * Cancels any pending register or login action when leaving the screen; the fields keep their
     * references.
     */
    protected void onPause()
    {
        super.onPause();
        if(pendingRegisterAction != null)
            pendingRegisterAction.cancel();
        if(pendingLoginAction != null)
            pendingLoginAction.cancel();
    }

    /**
     * Loading dialog 0 appears before the DataManager is created. launch is used with the login
     * flow on and launchNoSplash otherwise, both reporting to the same StarterSetupCallback, while
     * stateFinderAction runs on its own new thread.
     */
    public final void startLoading()
    {
        showDialog(0);
        DataManager.createInstance(getApplicationContext());
        StarterSetupCallback setupCallback = new StarterSetupCallback(this);
        LaunchOptions launchoptions = (LaunchOptions)getIntent().getParcelableExtra("com.rentatix.rentatix.launchOptions");
        (new Thread(stateFinderAction)).start();
        if(AppConfig.loginFlowEnabled)
            DataManager.getInstance().launch(launchoptions, setupCallback);
        else
            DataManager.getInstance().launchNoSplash(launchoptions, setupCallback);
    }

    protected Dialog onCreateDialog(int i, Bundle bundle)
    {
        Dialog dialog;
        if(isFinishing())
        {
            dialog = null;
        }
        else
        {
            // The small ids 0 to 3 and -1 are fixed dialogs; any other id is taken as a string
            // resource for an error message. Example: id 3 with neither Wi-Fi nor cellular gives
            // the network error and with either gives the share failure, both releasing through
            // ReleaseLockRunnable.
            if(i == 1)
                dialog = new ErrorDialog(this, R.string.rentatix_start_error, new StarterFinishRunnable(this));
            else
            if(i == 0 || i == -1)
            {
                LoadingDialog loadingdialog = new LoadingDialog(this, R.string.rentatix_load_message);
                dialog = loadingdialog;
                WindowManager.LayoutParams layoutparams = loadingdialog.getWindow().getAttributes();
                // 80 is Gravity.BOTTOM, so the loading dialog sits 100 pixels above the bottom
                // edge with no dimming behind it.
                layoutparams.gravity = 80;
                layoutparams.y = 100;
                layoutparams.dimAmount = 0.0F;
                loadingdialog.getWindow().setAttributes(layoutparams);
            }
            else
            if(i == 2)
                dialog = new LoadingDialog(this, R.string.rentatix_clean_up_augmentations_long_time);
            else
            if(i == 3)
            {
                int j;
                if(DataManager.getInstance().getConnectivityMonitor().getConnectionType() != ConnectivityObserver.ConnectionType.CONNECTION_WIFI && DataManager.getInstance().getConnectivityMonitor().getConnectionType() != ConnectivityObserver.ConnectionType.CONNECTION_CELL)
                    j = R.string.rentatix_networkError;
                else
                    j = R.string.rentatix_receivedSharedAnywhereFailure;
                dialog = new ErrorDialog(this, j, new ReleaseLockRunnable(this));
            } else
            if(i == R.string.rentatix_receivedSharedAnywhereFailure)
            {
                ReleaseWakeLockRunnable releasewakelockrunnable = new ReleaseWakeLockRunnable(this);
                dialog = new ErrorDialog(this, R.string.rentatix_receivedSharedAnywhereFailure, releasewakelockrunnable);
            }
            else
            {
                dialog = new ErrorDialog(this, i);
            }
        }
        return dialog;
    }
}
