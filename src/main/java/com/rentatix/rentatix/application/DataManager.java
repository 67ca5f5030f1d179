/*
 * Holds the app-wide services as one Application singleton: sensors, repository, session, tracker,
 * aura syncer and executors. Each is built on first use, most of them bound to the main thread's
 * handler. The instance is published by onCreate or createInstance, and getInstance throws until
 * one of them has run. Configuration lives in the AppConfig statics and in the Rentatix
 * preferences file. saveSettings writes it and marks the manager ready; restoreInstance reads it
 * back. Tasks that need readiness queue until then, and executeAction refuses to run before it.
 * shutdown releases the services it nulls so that later getters build them anew.
 */
package com.rentatix.rentatix.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import obbenia.AccelerationSensor;
import obbenia.LocationTracker;
import obbenia.OrientationSensor;
import obbenia.RotationSensor;

import com.rentatix.rentatix.AppContext;
import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.InvalidActionException;
import com.rentatix.rentatix.addaura.AddAuraHelper;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.TokenFailedCallback;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.repository.DatabaseManager;
import com.rentatix.rentatix.serverdetection.DetectionManager;
import com.rentatix.rentatix.serverdetection.RequestHandler;
import com.rentatix.rentatix.serverdetection.ServerDetector;
import com.rentatix.rentatix.trackingar.BrowsingStateNotifier;
import com.rentatix.rentatix.trackingar.CameraUtils;
import com.rentatix.rentatix.trackingar.TrackerAuraNotifier;
import com.rentatix.rentatix.trackingar.TrackingQueue;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataManager extends Application {
	
	public static final Logger2 logger = new Logger2("global");

	/**
	 * Set by onCreate or createInstance. restoreInstance reuses it rather than building a second
	 * one.
	 */
	private static DataManager instance = null;
	
	private Handler mainHandler;
	private Handler backgroundHandler;
	/**
	 * Each lock guards the lazy creation of one object: tracker, repository or session. Threads
	 * racing on the first call therefore all get the same instance.
	 */
	private final Lock trackerLock = new ReentrantLock();
	private final Lock repositoryLock = new ReentrantLock();
	private final Lock sessionLock = new ReentrantLock();
	private SharedPreferences preferences;
	private DatabaseManager repository;
	private SessionManager sessionManager;
	private AccelerationSensor accelerationSensor;
	private OrientationSensor orientationSensor;
	private RotationSensor rotationSensor;
	private LocationTracker locationTracker;
	private TrackerAuraNotifier trackerAuraNotifier;
	private ObjectMapper objectMapper;
	private ConnectivityMonitor connectivityMonitor;
	private BrowsingStateNotifier browsingStateNotifier;
	private TrackingQueue trackingQueue;
	private AddAuraHelper addAuraHelper;
	private ScheduledExecutorService scheduledExecutor;
	private AuraSyncer auraSyncer;
	private ServerDetector serverDetection;
	private SetupController setupController;
	/**
	 * Image ids keyed by RentatixButtonType name. Set through setCustomImages or rebuilt by
	 * restoreInstance.
	 */
	private Bundle customImages;
	private TokenFailedCallback tokenFailedCallback;
	private String clientToken;
	/**
	 * Preview size from updateCameraSize, 0 until set or restored. A tracker is built with
	 * whatever value is present when getTracker first creates it.
	 */
	private int camWidth;
	private int camHeight;
	/**
	 * Set when DatabaseManager construction throws. getRepository then returns null without
	 * retrying until shutdown resets the flag.
	 */
	private boolean repositoryFailed;
	/**
	 * True once markReady runs, or when restoreInstance finds DMInitialised stored. executeAction
	 * throws while it is false.
	 */
	private boolean initialised;
	/**
	 * Tasks submitted before readiness. Every access synchronizes on this list itself.
	 */
	private final List<Runnable> readyTasks = new ArrayList<Runnable>();
	
	/**
	 * Created on demand by getTracker under trackerLock and nulled by clearTracker.
	 */
	TrackerInterface tracker;
	
	public DataManager() {
		camWidth = 0;
		camHeight = 0;
		repositoryFailed = false;
		initialised = false;
	}

	// Drops the cached tracker reference.
	static TrackerInterface clearTracker(DataManager manager) {
		// The next getTracker call then builds a new ThreadedTracker with the camera size current
		// at that time.
		manager.tracker = null;
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initHandlers();
		// Published only after initHandlers, so getInstance never hands out a manager without
		// handlers or setupController. If initHandlers throws off the main thread, instance stays
		// unset.
		instance = this;
	}
	
	public static DataManager createInstance(Context context) {
		// Only the first call builds a manager; later calls ignore context and return the existing
		// one.
		if (instance == null) {
			DataManager manager = new DataManager();
			manager.initHandlers();
			// Gives the hand-built Application a Context, which getPreferences and
			// getSystemService need.
			manager.attachBaseContext(context);
			instance = manager;
		}
		return instance;
	}
	
	private void initHandlers() {
		// A Handler made with no arguments binds to the calling thread's Looper. Both handlers
		// therefore use the calling thread, and the check below requires that thread to be the
		// main one.
		mainHandler = new Handler();
		backgroundHandler = new Handler();
		if (!mainHandler.getLooper().equals(Looper.getMainLooper())) {
			throw new IllegalStateException("DataManager create attempted from background thread");
		}
		// setupController exists only after this runs. shutdown and launch call it without a null
		// check.
		setupController = new SetupController(this);
	}

	public static DataManager getInstance() {
		if (instance == null) {
			throw new UnsupportedOperationException("GetDataManager called without first calling create or restore");
		}
		return instance;
	}
	
	public final boolean isInitialised() {
		return initialised;
	}
	
	public final void executeAction(DataManagerAction<?> action) {
		// runAction skips this readiness check; AugmentationDataLoader calls runAction directly.
		if (!initialised) {
			throw new IllegalStateException("Attempt to execute action on uninitialised DataManager");
		}
		runAction(action);
	}
	
	public final void runAction(DataManagerAction<?> action) {
    	try {
    		// If attach throws, the action fails with the actionError string and execute never
    		// runs. attach always precedes execute.
    		action.attach(this);
    	} catch (InvalidActionException e) {
    		action.fail(R.string.rentatix_actionError);
    		return;
    	}
    	action.execute();
    }
	
	public final ConnectivityMonitor getConnectivityMonitor() {
		// Like the other sensor and notifier getters, this builds its object on the first call
		// with mainHandler and reuses it after. shutdown does not release it.
		if (connectivityMonitor == null) {
			connectivityMonitor = new ConnectivityMonitor(mainHandler);
		}
		return connectivityMonitor;
	}
	
	public final LocationTracker getLocationTracker() {
		if (locationTracker == null) {
			locationTracker = new LocationTracker(this,mainHandler);
		}
		return locationTracker;
	}
	
	public final Handler getMainHandler() {
		return mainHandler;
	}
	
	public final Handler getBackgroundHandler() {
		return backgroundHandler;
	}
	
	public final AccelerationSensor getAccelerationSensor() {
		if (accelerationSensor == null) {
			accelerationSensor = new AccelerationSensor(this);
		}
		return accelerationSensor;
	}
	
	public final boolean hasTracker() {
		return (tracker != null);
	}
	
	public final TrackerInterface getTracker() {
		trackerLock.lock();
		try {
			// Built with the camera size, cache directory and SSM setting current at the first
			// call. Later changes to camWidth, camHeight or usesSSM do not reach an existing
			// tracker.
			if (tracker == null) {
				File pCacheDirectory = getExternalFilesDir(null);
				File sdCardDir = Environment.getExternalStorageDirectory();
				RequestHandler httpLoader = null;
				// The request handler exists only with SSM on; otherwise the tracker gets null.
				if (AppConfig.usesSSM) {
					httpLoader = new RequestHandler();
				}
				// Each new tracker gets its own AugmentationDataLoader, which reaches this manager
				// through getInstance.
				tracker = new ThreadedTracker(camWidth, camHeight, pCacheDirectory, sdCardDir, new AugmentationDataLoader(), httpLoader);
			}
			return tracker;
		} finally {
			trackerLock.unlock();
		}
	}
	
	public final void shutdown() {
		AppTracker.clear();
		if (auraSyncer != null) {
			// The syncer is cancelled and detached from location updates before the field is
			// nulled. getAuraSyncer then builds a fresh one, with fresh listeners, on next use.
			auraSyncer.cancelSync();
			if (locationTracker != null) {
				locationTracker.removeListener(auraSyncer);
			}
			auraSyncer = null;
		}
		if (serverDetection != null) {
			serverDetection.stopDetectionAndSave();
			serverDetection = null;
		}
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdownNow();
			scheduledExecutor = null;
		}
		if (addAuraHelper != null) {
			addAuraHelper.release();
			addAuraHelper = null;
		}
		if (sessionManager != null) {
			sessionManager.shutdown();
			sessionManager = null;
		}
		if (repository != null) {
			repository.shutdown();
			repository = null;
		}
		// Cleared so the next getRepository tries to build the database again.
		repositoryFailed = false;
		// Taken so shutdown cannot interleave with getTracker creating a tracker. The tracker
		// field is not nulled here; DataManagerCleanup receives this manager.
		trackerLock.lock();
		try {
			if (tracker != null) {
				tracker.shutdown(new DataManagerCleanup(this));
			}
		} finally {
			trackerLock.unlock();
		}
		// setupController is cancelled, not recreated, so a later launch reuses it.
		setupController.cancel();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Runs the same release as an explicit shutdown when the collector finalizes this object.
		shutdown();
	}

	public final DatabaseManager getRepository() {
		repositoryLock.lock();
		try {
			// Builds only while no repository exists and no earlier attempt failed. After a
			// failure this returns null.
			if ((repository == null) && !repositoryFailed) {
				try {
					repository = new DatabaseManager(this, getPreferences(), mainHandler);
				} catch (RentatixNumberedException e) {
					repositoryFailed = true;
				}
			}
			return repository;
		} finally {
			repositoryLock.unlock();
		}
	}
	
	public final SessionManager getSessionManager() {
		sessionLock.lock();
		try {
			if (sessionManager == null) {
				SharedPreferences sessionPreferences = getPreferences();
				// Called so the shared mapper exists before the session manager is built; the
				// result is not kept here.
				getObjectMapper();
				sessionManager = new SessionManager(sessionPreferences, mainHandler);
			}
		} finally {
			sessionLock.unlock();
		}
		return sessionManager;
	}
	
	public final void addChannelManagerListener(ChannelManagerListener listener) {
		getRepository().addListener(listener);
	}
	
	public final void removeChannelManagerListener(ChannelManagerListener listener) {
		getRepository().removeListener(listener);
	}
	
	public final AppContext getCurrentUser() {
		return getSessionManager().getCurrentUser();
	}
	
	/**
	 * The keys written by saveSettings and read by restoreInstance all live in this file.
	 */
	public final SharedPreferences getPreferences() {
		if (preferences == null) {
			// Cached after the first lookup. MODE_PRIVATE keeps the file to this app.
			preferences = getSharedPreferences("Rentatix", Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	public final OrientationSensor getOrientationSensor() {
		if (orientationSensor == null) {
			orientationSensor = new OrientationSensor(this,mainHandler);
		}
		return orientationSensor;
	}
	
	public final RotationSensor getRotationSensor() {
		if (rotationSensor == null) {
			rotationSensor = new RotationSensor(this,mainHandler);
		}
		return rotationSensor;
	}
	
	public final AddAuraHelper getAddAuraHelper() {
		if (addAuraHelper == null) {
			addAuraHelper = new AddAuraHelper();
		}
		return addAuraHelper;
	}
	
	public final ScheduledExecutorService getScheduledExecutor() { 
		if (scheduledExecutor == null) {
			// Six threads, built once and reused until shutdown calls shutdownNow and drops the
			// pool. The next call after that builds a new pool.
			scheduledExecutor = Executors.newScheduledThreadPool(6);
		}
		return scheduledExecutor;
	}
	
	public final ObjectMapper getObjectMapper() {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
			// Unknown JSON properties are ignored rather than failing deserialization, so payloads
			// with extra fields still map.
			objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		}
		return objectMapper;
	}
	
	public final void launch(LaunchOptions launchOptions, RentatixSetupCallback toTell) {
		// Options are applied before setup starts. launchNoSplash differs only in passing false to
		// start.
		launchOptions.applyTo(this);
		setupController.start(toTell, true);
	}
	
	public final void launchNoSplash(LaunchOptions launchOptions, RentatixSetupCallback toTell) {
		launchOptions.applyTo(this);
		setupController.start(toTell, false);
	}
	
	final void saveSettings() {
		SharedPreferences.Editor editor = getPreferences().edit();
    	// Each key here is read back by restoreInstance. Renaming one on only one side makes
    	// restore fall back to that key's default.
    	editor.putInt("DMCamWidth", camWidth);
    	editor.putInt("DMCamHeight", camHeight);
    	editor.putBoolean("APCustomImages", AppConfig.customButtonImages);
    	// Per-button ids are written only when custom images are on and a bundle was set. A button
    	// without an entry is stored as -1, the same default that restore and getCustomImage use.
    	if (AppConfig.customButtonImages && (customImages != null)) {
    		for (RentatixButtonType type : RentatixButtonType.values()) {
    			editor.putInt("DMCustomImage_" + type.name(), customImages.getInt(type.name(), -1));
    		}
    	}
    	editor.putString("APUserAgent", AppConfig.userAgent);
    	editor.putString("APVersion", AppConfig.version);
    	editor.putBoolean("APISAurasma2", AppConfig.isRentatix2);
    	editor.putBoolean("APusesSSM", AppConfig.usesSSM);
    	editor.putBoolean("APDisplayPort", AppConfig.displayPort);
    	editor.putBoolean("APSdkPermission", AppConfig.sdkPermission);
    	editor.putString("APClientID", AppConfig.clientId);
    	editor.putString("APClientPassword", AppConfig.clientPassword);
    	editor.putInt("APCustomOverlay", AppConfig.customOverlay);
    	editor.putBoolean("APShowAButton", AppConfig.mainMenuButtonEnabled);
    	editor.putBoolean("APShowFlashButton", AppConfig.flashButtonEnabled);
    	editor.putBoolean("APShowTooltipButton", AppConfig.tooltipsButtonEnabled);
    	editor.putBoolean("APShowTrackingButtons", AppConfig.trackingButtonsEnabled);
    	editor.putBoolean("APShowGuide", AppConfig.showGuide);
    	editor.putBoolean("APShowTarget", AppConfig.viewTargetEnabled);
    	editor.putBoolean("APShowScanningAnimation", AppConfig.scanningAnimationShown);
    	editor.putBoolean("APShowCreate", AppConfig.showCreate);
    	editor.putBoolean("APShowSearch", AppConfig.showSearch);
    	editor.putBoolean("APStartInAuraView", AppConfig.startInAuraMenu);
    	editor.putString("APFacebookScreenshotText", AppConfig.getScreenshotFacebookString());
    	editor.putString("APTwitterScreenshotText", AppConfig.getScreenshotTwitterString());
    	editor.putBoolean("APUseLocation", AppConfig.locationAllowed);
    	editor.putBoolean("APAllowSubscribeOnStart", AppConfig.allowSubscribeOnStart);
    	editor.putBoolean("APHideSplash", AppConfig.splashHidden);
    	editor.putBoolean("APAllowShowAButton", AppConfig.mainMenuPermitted);
    	editor.putBoolean("APAllowShowFlashButton", AppConfig.flashPermitted);
    	editor.putBoolean("APAllowShowTooltipButton", AppConfig.tooltipsPermitted);
    	editor.putBoolean("APAllowShowTrackingButtons", AppConfig.trackingPermitted);
    	editor.putBoolean("APAllowShowTarget", AppConfig.viewTargetPermitted);
    	editor.putBoolean("APAllowHideSplash", AppConfig.splashPermitted);
    	editor.putBoolean("APAllowCustomOverlay", AppConfig.customOverlayScreen);
    	editor.putBoolean("APAllowStartInAuraView", AppConfig.startInAuraMenuPermitted);
    	editor.putBoolean("APAllowCustomScreenshotText", AppConfig.overrideStrings);
    	editor.putBoolean("DMInitialised", true);
    	// getAuraSyncer may create the syncer here, picking its type from the current usesSSM.
    	editor.putLong("lastAuraDownloadDate", getAuraSyncer().getStartTime());
    	editor.putLong("lastNewAuraCheckDate", getAuraSyncer().getCompleteTime());
    	// apply commits all these edits together and asynchronously, so a later read sees either
    	// all of them or none.
    	editor.apply();
    	markReady();
	}

	private void markReady() {
    	// Setting the flag and flushing the queue under the monitor that executeWhenReady also
    	// takes means each task is either queued before the flush or posted directly. No task is
    	// left in the list.
    	synchronized (readyTasks) {
    		initialised = true;
    		for (Runnable task : readyTasks) {
    			// Posted in insertion order; they run later on the main thread, not inside this
    			// call.
    			mainHandler.post(task);
    		}
    		readyTasks.clear();
    	}
	}

	/**
	 * Runs the task on the main thread once setup has saved its settings, at once if it has.
	 */
	public final void executeWhenReady(Runnable task) {
		synchronized (readyTasks) {
			if (initialised) {
				mainHandler.post(task);
			} else {
				readyTasks.add(task);
			}
		}
	}

	/**
	 * The user's account, as the session holds it.
	 */
	public final SessionManager getAccount() {
		return getSessionManager();
	}

	/**
	 * Drops the user's stored auras, channels and views.
	 */
	public final void clearUserData() {
		getRepository().clearAll();
	}
	
	public static DataManager restoreInstance(Context context) {
		// An initialised instance is returned untouched. Otherwise createInstance reuses any
		// uninitialised instance or builds one, and every setting is reloaded into it.
		if ((instance == null) || !instance.initialised) {
			instance = createInstance(context);
		} else {
			return instance; // if restore is called after setup, do nothing
	    }
		SharedPreferences preferences = instance.getPreferences();
		// Each read supplies the default used when the key was never saved. On a first run the
		// size stays 0 by 0 and DMInitialised is false.
		instance.camWidth = preferences.getInt("DMCamWidth", 0);
		instance.camHeight = preferences.getInt("DMCamHeight", 0);
        AppConfig.customButtonImages = preferences.getBoolean("APCustomImages", false);
        // The bundle is rebuilt only when the flag was stored true. Otherwise customImages keeps
        // its previous value, which is null on a new manager.
        if (AppConfig.customButtonImages) {
        	instance.customImages = new Bundle();
        	for (RentatixButtonType type : RentatixButtonType.values()) {
        		instance.customImages.putInt(type.name(), preferences.getInt("DMCustomImage_" + type.name(), -1));
        	}
        }
        AppConfig.userAgent = preferences.getString("APUserAgent", "Rentatix");
        AppConfig.version = preferences.getString("APVersion", "3.3.1");
        AppConfig.isRentatix2 = preferences.getBoolean("APISAurasma2", false);
        // usesSSM must be restored before getAuraSyncer below, because it decides which syncer class
        // is created.
        AppConfig.usesSSM = preferences.getBoolean("APusesSSM", false);
        AppConfig.displayPort = preferences.getBoolean("APDisplayPort", false);

        AppConfig.sdkPermission = preferences.getBoolean("APSdkPermission", false);
        AppConfig.clientId = preferences.getString("APClientID", null);
        AppConfig.clientPassword = preferences.getString("APClientPassword", null);
        AppConfig.customOverlay = preferences.getInt("APCustomOverlay", -1);
        AppConfig.mainMenuButtonEnabled = preferences.getBoolean("APShowAButton", true);
        AppConfig.flashButtonEnabled = preferences.getBoolean("APShowFlashButton", true);
        AppConfig.tooltipsButtonEnabled = preferences.getBoolean("APShowTooltipButton", true);
        AppConfig.trackingButtonsEnabled = preferences.getBoolean("APShowTrackingButtons", true);
        AppConfig.showGuide = preferences.getBoolean("APShowGuide", true);
        AppConfig.viewTargetEnabled = preferences.getBoolean("APShowTarget", true);
        AppConfig.scanningAnimationShown = preferences.getBoolean("APShowScanningAnimation", false);
        AppConfig.showCreate = preferences.getBoolean("APShowCreate", true);
        AppConfig.showSearch = preferences.getBoolean("APShowSearch", true);
        AppConfig.startInAuraMenu = preferences.getBoolean("APStartInAuraView", false);
        AppConfig.setScreenshotFacebookString(preferences.getString("APFacebookScreenshotText", null));
        AppConfig.setScreenshotTwitterString(preferences.getString("APTwitterScreenshotText", null));
        AppConfig.locationAllowed = preferences.getBoolean("APUseLocation", true);
        AppConfig.allowSubscribeOnStart = preferences.getBoolean("APAllowSubscribeOnStart", false);
        AppConfig.splashHidden = preferences.getBoolean("APHideSplash", false);
        AppConfig.mainMenuPermitted = preferences.getBoolean("APAllowShowAButton", false);
        AppConfig.flashPermitted = preferences.getBoolean("APAllowShowFlashButton", false);
        AppConfig.tooltipsPermitted = preferences.getBoolean("APAllowShowTooltipButton", false);
        AppConfig.trackingPermitted = preferences.getBoolean("APAllowShowTrackingButtons", false);
        AppConfig.viewTargetPermitted = preferences.getBoolean("APAllowShowTarget", false);
        AppConfig.splashPermitted = preferences.getBoolean("APAllowHideSplash", false);
        AppConfig.customOverlayScreen = preferences.getBoolean("APAllowCustomOverlay", false);
        AppConfig.startInAuraMenuPermitted = preferences.getBoolean("APAllowStartInAuraView", false);
        AppConfig.overrideStrings = preferences.getBoolean("APAllowCustomScreenshotText", false);
        
        // Both times are -1 when never saved. Both calls go to the same syncer, created by the
        // first of them.
        instance.getAuraSyncer().setStartTime(preferences.getLong("lastAuraDownloadDate", -1L));
        instance.getAuraSyncer().setCompleteTime(preferences.getLong("lastNewAuraCheckDate", -1L));
        
    	// Only a stored DMInitialised marks the manager ready. Otherwise queued tasks and
    	// executeAction wait for saveSettings.
    	instance.initialised = preferences.getBoolean("DMInitialised", false);
    	if (instance.initialised) {
    		instance.markReady();
    	}

		return instance;
	}
	
	/**
	 * Throws with the noPreviewSizeError string when no preview size is found, keeping the old
	 * size. A new size is stored by saveSettings and used only by a tracker built afterwards.
	 */
	final void updateCameraSize() throws RentatixNumberedException {
		Camera.Size selectedPreviewSize = CameraUtils.getPreferredPreviewSize(this);
		if (selectedPreviewSize == null) {
			throw new RentatixNumberedException(this, R.string.rentatix_noPreviewSizeError);
		}
		camWidth = selectedPreviewSize.width;
		camHeight = selectedPreviewSize.height;
	}

	private int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns -1 with no active network, so isWifi and isMobile are both false offline.
        return (ni != null) ? ni.getType() : -1;
	}

	public final int getCustomImage(RentatixButtonType buttonType) {
		// Returns -1 when no bundle is set or the button has no entry.
		return (customImages != null) ? customImages.getInt(buttonType.name(), -1) : -1;
	}
	
	final void setCustomImages(Bundle images) {
		customImages = images;
	}
	
	final void setupWithCode(int errorID) {
		setupController.setupWithCode(errorID);
	}
	
	public final boolean isWifi() {
		return (getNetworkType() == ConnectivityManager.TYPE_WIFI);
	}
	
	public final boolean isMobile() {
		return (getNetworkType() == ConnectivityManager.TYPE_MOBILE);
	}
	
	public final boolean hasTelephony() {
		return getPackageManager().hasSystemFeature("android.hardware.telephony");
	}

	public final boolean isLowMemory() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is the per-app heap limit in megabytes. For example, 24 counts as low
		// memory and 32 does not.
		return (am.getMemoryClass() < 30);
	}
	
	public final BrowsingStateNotifier getBrowsingStateNotifier() {
		if (browsingStateNotifier == null) {
			browsingStateNotifier = new BrowsingStateNotifier(mainHandler);
		}
		return browsingStateNotifier;
	}
	
	public final TrackingQueue getTrackingQueue() {
		if (trackingQueue == null) {
			trackingQueue = new TrackingQueue(mainHandler);
		}
		return trackingQueue;
	}
	
	public final TrackerAuraNotifier getTrackerAuraNotifier() {
		if (trackerAuraNotifier == null) {
			trackerAuraNotifier = new TrackerAuraNotifier(mainHandler);
		}
		return trackerAuraNotifier;
	}
	
	public final TokenFailedCallback getTokenFailedCallback() {
		return tokenFailedCallback;
	}
	
	/**
	 * With usesSSM, one DetectionManager fills both auraSyncer and serverDetection. Otherwise
	 * serverDetection stays null. The choice holds until shutdown clears auraSyncer.
	 */
	public final AuraSyncer getAuraSyncer() {
		if (auraSyncer == null) {
			if (AppConfig.usesSSM) {
				DetectionManager detectionManager = new DetectionManager();
				auraSyncer = detectionManager;
				serverDetection = detectionManager;
			} else {
				auraSyncer = new AuraSyncer();
			}
			// The syncer syncs again after a logon and when the user has moved, once setup has
			// saved its settings: no sync may start before.
			final AuraSyncer syncer = auraSyncer;
			executeWhenReady(new Runnable() {
				@Override
				public void run() {
					getSessionManager().addLogonListener(syncer);
					getLocationTracker().addListener(syncer);
				}
			});
		}
		return auraSyncer;
	}
	
	/**
	 * Returns null whenever usesSSM was off when the auraSyncer object was first created.
	 */
	public final ServerDetector getServerDetection() {
		if (serverDetection == null) {
			// After shutdown both fields are null, so this rebuilds the syncer using the current
			// usesSSM.
			getAuraSyncer();
		}
		return serverDetection;
	}
	
	/**
	 * The auras synced to the phone; invalidating them syncs at once.
	 */
	public final AuraSyncer getAuraCache() {
		return getAuraSyncer();
	}

	public final void startAuraSync() {
		// Creates the syncer first if none exists.
		getAuraSyncer().startSyncNow();
	}
	
	public final String getClientToken() {
		return clientToken;
	}

}
