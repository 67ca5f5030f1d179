/*
 * Shows a grid of overlays in one of two modes: a library mode with a search box and type filter
 * buttons, or a personal mode with a bar for adding overlays, picked from the
 * "show_overlay_library" preference. Loading goes through DataManager actions. In library mode the
 * first load fetches AugmentationCounts before any page, and the first page of each searchQuery is
 * cached in overlayCache. Picked media becomes an Upload that is handed to CreateOverlayActivity,
 * and an overlay chosen from the details dialog is sent to TakeTriggerPictureActivity, whose
 * RESULT_OK also finishes this activity with RESULT_OK. The tracker is started in onResume and
 * stopped by releaseResources on pause, back and destroy, while pending actions are cancelled only
 * in onDestroy.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionDeleteAuras;
import com.rentatix.rentatix.actions.ActionDeleteOverlay;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.AugmentationCountsAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LibraryOverlaysAction;
import com.rentatix.rentatix.actions.OverlayListAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.AugmentationCounts;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.data.VideoUpload;
import com.rentatix.rentatix2.ConfirmDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.utils.GridLoader;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.ActivityHelper;
import com.rentatix.rentatix2.views.RentatixGridView;
import com.rentatix.rentatix2.views.OverlayDetailsView;
import com.rentatix.rentatix2.views.OverlaySelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverlaysActivity extends Activity implements AugmentationEventHandler, OverlaySelectListener {

	/**
	 * LIBRARY shows the search and filter controls and pages through LibraryOverlaysAction; MY
	 * hides them, shows myOverlaysBar and loads the whole list through OverlayListAction.
	 */
	protected enum OVERLAY_SELECT_MODE {
		LIBRARY,
		MY;
	}
	protected final OVERLAY_SELECT_MODE getSelectMode() {
		return selectMode;
	}

	/**
	 * Set to 4 on tablets and 3 otherwise in onCreate, before being passed to the grid.
	 */
	int columns = 3;
	/**
	 * Number of overlays asked for per library page; onCreate sets it to 24.
	 */
	int pageSize;
	/**
	 * Set by loadPage when a load begins; a cache hit clears it at once and onResume clears it
	 * before reloading.
	 */
	boolean loading;
	int maxCount;
	/**
	 * Once true, loadOverlays skips the counts request and goes straight to loadPage(0).
	 */
	boolean filtersLoaded;
	boolean editMode;
	/**
	 * Key of overlayCache and the second query argument of LibraryOverlaysAction, kept apart from
	 * the search box text; starts as "".
	 */
	String searchQuery;

	RentatixGridView gridView;
	protected OVERLAY_SELECT_MODE selectMode;
	List<Overlay> overlays;
	Overlay detailsOverlay;
	/**
	 * Overlay returned by CreateOverlayActivity, held while the create-aura question is open.
	 */
	Overlay pendingOverlay;

    /**
     * elapsedRealtime in ms of the last ACTION_DOWN, used by dispatchTouchEvent to tell taps from
     * longer presses.
     */
    private long touchDownTime;

	private Dialog detailsDialog;
	private ProgressBar progressBar;
	private TextView emptyText;
	private LoadingDialog loadingDialog;
	OverlayDetailsView detailsView;
	/**
	 * Media most recently handed to CreateOverlayActivity.
	 */
	Upload pendingUpload;

	private EditText searchEdit;

	private Tracker tracker;
	
	LinearLayout filterAndFrameLayout;
	LinearLayout searchFilterLayout;
	ToggleButton filterButton;
	ToggleButton allFilterButton;
	LinearLayout filterLayout;
	LinearLayout myOverlaysBar;
	
	ToggleButton libraryTabButton;
	ToggleButton deviceTabButton;
	RelativeLayout topNavBar;
	LinearLayout breadcrumbs;
	LinearLayout tabButtons;
	/**
	 * Maps a searchQuery to a copy of the overlays loaded for it; emptied on every mode switch and
	 * on every pause.
	 */
	Map<String, List<Overlay>> overlayCache;
	
	boolean ready;
	
	/**
	 * At most one delete confirmation is kept; confirmDeleteOverlay dismisses the old one before
	 * making another.
	 */
	ConfirmDialog confirmDialog = null;

	/**
	 * The overlay request started by loadPage; the previous one is cancelled before a new one is
	 * assigned, and onDestroy cancels whatever is left.
	 */
	DataManagerAction<List<Overlay>> overlayAction = null;
	DataManagerAction<AugmentationCounts> countsAction = null;
	
	/**
	 * One listener instance shared by every overlay action this activity starts.
	 */
	private final ActionListener<List<Overlay>> actionListener = new OverlayLoadCallback(this);

	/**
	 * Once the show animation ends, the filter row is made visible and redrawn.
	 */
	final Animation.AnimationListener showListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			filterLayout.invalidate();
			filterLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Only redraws the filter row and leaves its visibility as it is.
	 */
	final Animation.AnimationListener hideListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			filterLayout.invalidate();
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference counts as true, so the activity opens in library mode by default.
        boolean myMode = ! prefs.getBoolean("show_overlay_library", true);

    	// DataManager state is restored here and again in onResume, before any
    	// DataManager.getInstance call in those methods.
    	DataManager.restoreInstance(getApplicationContext()); 
    	ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_activity_overlays_layout);
        ActivityHelper.setTitle(this, R.string.rentatix_create_workflow_name);
        
        pageSize = 24;
        loading = false;
        maxCount = 300;
        filtersLoaded = false;
        searchQuery = "";
        ready = true;
        selectMode = myMode ? OVERLAY_SELECT_MODE.MY : OVERLAY_SELECT_MODE.LIBRARY;

        // With the tabs gone, the user cannot move from personal mode to library mode in this
        // screen.
        if (myMode) { // Hide tabs
    		View bar = findViewById(R.id.rentatix_overlays_tab_buttons);
    		bar.setVisibility(View.GONE);
        }
        
        gridView = (RentatixGridView)findViewById(R.id.rentatix_overlaysGridView);
        if (ViewUtils.isTablet(this)) {
        	columns = 4;
        } else {
        	columns = 3;
        }
        gridView.setNumColumns(columns);
        gridView.setRecyclerListener(new OverlaysRecyclerListener(this));
        gridView.setOnScrollListener(new ScrollListener(this));
        
        progressBar = (ProgressBar)findViewById(R.id.rentatix_progress_large);
        progressBar.setIndeterminate(true);
        
        emptyText = (TextView)findViewById(R.id.rentatix_empty);
        
        allFilterButton = (ToggleButton)findViewById(R.id.rentatix_filter_all);
        
        overlayCache = new HashMap<String, List<Overlay>>();
        
        //Tooltips
        filterButton = (ToggleButton)findViewById(R.id.rentatix_overlay_filter_button);
        TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_overlays_filter_title, R.string.rentatix_tooltip_overlays_filter_content, filterButton, 502);
        
        ToggleButton helpButton = (ToggleButton)findViewById(R.id.rentatix_activity_title_help);
        helpButton.setOnCheckedChangeListener(new HelpCheckListener(this));
        
        filterAndFrameLayout = (LinearLayout)findViewById(R.id.rentatix_filter_and_frame_layout);
        tabButtons = (LinearLayout)findViewById(R.id.rentatix_overlays_tab_buttons);
        topNavBar = (RelativeLayout)findViewById(R.id.rentatix_topnavbar);
        breadcrumbs = (LinearLayout)findViewById(R.id.rentatix_overlays_breadcrumbs);
        
        TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_overlays_grid_title, R.string.rentatix_tooltip_overlays_grid_content, filterAndFrameLayout, 505);

        libraryTabButton = (ToggleButton)findViewById(R.id.rentatix_library_overlay_tab_button);
        deviceTabButton = (ToggleButton)findViewById(R.id.rentatix_device_overlay_tab_button);

        libraryTabButton.setOnCheckedChangeListener(new LibraryTabListener(this));
        deviceTabButton.setOnCheckedChangeListener(new DeviceTabListener(this));
        
      
        searchEdit = (EditText)findViewById(R.id.rentatix_overlay_search_edit);
        
        // Margins are given in dp and converted to px, 15 on the left and 10 on the right, so the
        // spacing looks the same on every screen density.
        LinearLayout.LayoutParams editparams = (LinearLayout.LayoutParams)searchEdit.getLayoutParams();
        editparams.setMargins((int)ViewUtils.dpToPx(this.getResources(), 15), 0, (int)ViewUtils.dpToPx(this.getResources(), 10), 0);
        
        //Obtain layout that contains search edit and filter button
        searchFilterLayout = (LinearLayout)findViewById(R.id.rentatix_search_filter_layout);
        searchFilterLayout.setOnTouchListener(new SearchTouchListener(this));
        
        filterButton.setOnCheckedChangeListener(new FilterCheckListener(this));
        
        // View.post defers the runnable to the view's message queue, so it runs only after
        // onCreate has returned.
        filterAndFrameLayout.post(new LayoutPostRunnable(this));
        
        searchEdit.setOnEditorActionListener(new SearchEditorListener(this));

        //Filter layout that holds all the buttons
        filterLayout = (LinearLayout)findViewById(R.id.rentatix_filter_layout);

        myOverlaysBar = (LinearLayout)findViewById(R.id.rentatix_my_overlays_bar);
        Button plusButton = (Button)myOverlaysBar.findViewById(R.id.rentatix_overlays_plus_button);
        ToggleButton editButton = (ToggleButton)myOverlaysBar.findViewById(R.id.rentatix_overlays_edit_button);

        plusButton.setOnClickListener(new OverlaysToggleClickListener(this, editButton));
        editButton.setOnCheckedChangeListener(new OverlaysCheckedChangeListener(this));

        // Only the plus button is shown at first; the edit toggle starts hidden.
        editButton.setVisibility(View.GONE);

        // Unlike switchToMyOverlays, this start-up path leaves filterButton visible.
        if (selectMode == OVERLAY_SELECT_MODE.MY) {
        	filterLayout.setVisibility(View.GONE);
        	searchFilterLayout.setVisibility(View.GONE);
            myOverlaysBar.setVisibility(View.VISIBLE);
        }
    }
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions carry index bits, match neither
        // case and fall to default.
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchDownTime = SystemClock.elapsedRealtime();
            break;
        case MotionEvent.ACTION_UP:
            {
                // For example, a press down at 1000 ms and up at 1120 ms gives 120, which counts
                // as a tap; one released at 1200 ms gives 200 and does not.
                long elapsedTouchTime = SystemClock.elapsedRealtime() - touchDownTime;
                if (elapsedTouchTime <= 150L) { 
                    // A short press counts as a tap
                    if (ViewUtils.isTouchOutside(event, searchEdit)) {
                        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        View focused = getCurrentFocus();
                        if (focused != null) {
                            im.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                } 
            }
        default: 
            break;
        }
        // Every event is still dispatched, so views receive the tap whether or not the keyboard
        // was closed.
        return super.dispatchTouchEvent(event);
    }

	/**
	 * loadOverlays reads selectMode, so the caller must set it to MY before calling, or the
	 * library path with its counts request runs instead.
	 */
	final void switchToMyOverlays() {
    	filterLayout.setVisibility(View.GONE);
    	searchFilterLayout.setVisibility(View.GONE);
    	filterButton.setVisibility(View.GONE);
        myOverlaysBar.setVisibility(View.VISIBLE);

        clearCache();
        loadOverlays();
        filterAndFrameLayout.post(new OverlaysLayoutRunnable(this));
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	if(!isFinishing()){
	    	// clearSource in onPause undoes this only when the activity is finishing.
	    	DataManager.getInstance().getAuraSyncer().setSource(8);
	    	// onPause released and nulled detailsView, so a details dialog left open is dismissed
	    	// rather than shown again with a released view.
	    	if(detailsDialog != null && detailsDialog.isShowing()){
	    		dismissDialog(1002);
	    	}
	    	DataManager.restoreInstance(getApplicationContext());
	    	// releaseResources stops the tracker and nulls it on every pause, so each resume
	    	// fetches it from DataManager and starts it again.
	    	if(tracker == null){
	    		tracker = (Tracker) DataManager.getInstance().getTracker();
	    		tracker.trackerStart();
	    		tracker.setEventHandler(this);
	    	}
	
	        // Cleared before reloading; loadPage sets it again when the new load begins.
	        loading = false;
	
	        //Load overlays
	        loadOverlays();
	        // In personal mode switchToMyOverlays also hides the library controls, clears the
	        // cache and calls loadOverlays once more.
	        if (selectMode == OVERLAY_SELECT_MODE.LIBRARY) {
	        	searchFilterLayout.invalidate();
	        } else {
	        	switchToMyOverlays();
	        }
    	}
    }
    
    @Override
    protected void onPause() {
    	// Cached results never survive a pause; releaseResources hides the grid, releases the
    	// details view, shuts down GridLoader and stops the tracker.
    	clearCache();
    	releaseResources();
    	// The source is cleared only when leaving for good, so a pause for a child activity such
    	// as CreateOverlayActivity keeps it.
    	if(isFinishing()){
    		DataManager.getInstance().getAuraSyncer().clearSource();
    	}
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	releaseResources();
    	if (overlayAction != null) {
    		overlayAction.cancel();
    		overlayAction = null;
    	}
    	if (countsAction != null) {
    		countsAction.cancel();
    		countsAction = null;
    	}
    	super.onDestroy();
    }

    /**
     * In personal mode, or once the filters are known, page 0 is requested at once; otherwise only
     * the loading state and the counts request start here, and no page is requested.
     */
    final void loadOverlays() {
		//Load searching filter lists
    	if (selectMode == OVERLAY_SELECT_MODE.MY || filtersLoaded) {
    		loadPage(0);
    	} else {
    		showLoadingState();
    		
    		FilterLoadCallback filterCallback = new FilterLoadCallback(this);
    		countsAction = new AugmentationCountsAction(filterCallback);
    		DataManager.getInstance().executeAction(countsAction);
    	}
    }
	
    @Override
	public void onBackPressed() {
    	releaseResources();
    	
    	// The caller gets RESULT_CANCELED along with the incoming "TabFrom" extra, which becomes 0
    	// when it is absent.
    	Intent i = new Intent();
    	i.putExtra("TabFrom", getIntent().getIntExtra("TabFrom", 0));
    	setResult(RESULT_CANCELED, i);
    	super.onBackPressed();
    }
    
    private void releaseResources() {
    	if(gridView != null){
    		gridView.setVisibility(View.GONE);
    	}
    	if(detailsView != null){
    		detailsView.release();
    		detailsView = null;
    	}
    	GridLoader.getInstance().shutdown();
    	if(tracker != null){
    		tracker.stop();
    		tracker.setEventHandler((AugmentationEventHandler) null);
    		tracker = null;
    	}
    }
    
    /**
     * With managed dialogs onCreateDialog runs once per id, and the dialog is then reused. Ids 3
     * and 4 both offer photo or video, 3 with capture listeners and 4 with pick listeners. Any
     * other id, such as R.string.rentatix_overlayCreationError from onActivityResult, gets the
     * generic error dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
        if(id == 0){
        	loadingDialog = new LoadingDialog(this);
        	dialog = loadingDialog;
        } else if(id == 1002){
        	// This is only an empty shell; onPrepareDialog fills in its content each time it is
        	// shown.
        	detailsDialog = new Dialog(this);
        	// Touching outside does not close the details, but Back does, because the dialog is
        	// cancelable.
        	detailsDialog.setCanceledOnTouchOutside(false);
        	detailsDialog.setCancelable(true);
        	detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	dialog = detailsDialog;
        } else if(id == 1003){
        	dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
        	dialog.setCanceledOnTouchOutside(true);
        	dialog.setCancelable(true);
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	dialog.setContentView(R.layout.rentatix_add_overlay_dialog);
        	
        	View cameraButton = dialog.findViewById(R.id.rentatix_cameraButton);
        	cameraButton.setOnClickListener(new CameraClickListener(this, dialog));
        	
        	View libraryButton = dialog.findViewById(R.id.rentatix_libraryButton);
        	libraryButton.setOnClickListener(new LibraryClickListener(this, dialog));
        	
        } else if(id == 3){
        	PhotoCaptureListener left = new PhotoCaptureListener(this);
        	VideoCaptureListener right = new VideoCaptureListener(this);
    		// The OK side is labelled photo and the cancel side video.
    		ConfirmDialog confirm = new ConfirmDialog(this, R.string.rentatix_chooseMedia, left, right);
            dialog = confirm;
			confirm.setOkButtonText(R.string.rentatix_photo);
			confirm.setCancelButtonText(R.string.rentatix_video);
			confirm.setCancelable(true);
        } else if(id == 4){
        	PhotoPickListener left = new PhotoPickListener(this);
        	VideoPickListener right = new VideoPickListener(this);
    		ConfirmDialog confirm = new ConfirmDialog(this, R.string.rentatix_chooseMedia, left, right);
            dialog = confirm;
			confirm.setOkButtonText(R.string.rentatix_photo);
			confirm.setCancelButtonText(R.string.rentatix_video);
			confirm.setCancelable(true);
        } else if(id == R.string.rentatix_overlayLoadingError){
        	// The overlay loading error is the only one that offers a retry.
        	dialog = new ErrorDialog(this, id, new RetryListener(this));
        } else if(id == R.string.rentatix_networkError || id == R.string.rentatix_videoTooLarge
        		|| id == R.string.rentatix_unsupportedVideoFormat) {
        	dialog = new ErrorDialog(this, id);
        } else {
        	dialog = new ErrorDialog(this, R.string.rentatix_error_dialog);
        }
        
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    	// This runs on every showDialog(1002), building a fresh OverlayDetailsView, so
    	// detailsOverlay must be set before the dialog is shown.
    	if(id == 1002){
    		dialog.setContentView(R.layout.rentatix_overlaydetailsview);
    		detailsView = (OverlayDetailsView) dialog.findViewById(R.id.rentatix_overlay_details_layout);
    		detailsView.setOverlay(detailsOverlay);
    		detailsView.setTracker(tracker);
    		detailsView.setOverlaySelectListener(this);
    		detailsView.populate();

    		dialog.setOnKeyListener(new DialogKeyListener(this));
    	}
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Media results need one of these four request codes, a result other than RESULT_CANCELED
		// and non-null data; anything else falls to the later branches.
		if (((requestCode == 1)
				|| (requestCode == 4)
				|| (requestCode == 7)
				|| (requestCode == 2))
				&& (resultCode != RESULT_CANCELED)
				&& (data != null)) {

			Upload upload = null;

			if (requestCode == 1) {
				try {
					// If an upload cannot be built, a creation error is shown and nothing is
					// handed to CreateOverlayActivity.
					upload = new ImageUpload(this, data,
							1024);
				} catch (Exception ex) {
					showDialog(R.string.rentatix_overlayCreationError);
					return;
				}
			}else if (requestCode == 2) {
				try {
					upload = new VideoUpload(this, data);
				} catch (Exception ex) {
					showDialog(R.string.rentatix_overlayCreationError);
					return;
				}
				// Size is checked before format, so an oversized file that is not MP4 reports only
				// "too large".
				if (((VideoUpload) upload).isTooLarge()) {
					showDialog(R.string.rentatix_videoTooLarge);
					return;
				}
				if (!((VideoUpload) upload).isMp4()) {
					showDialog(R.string.rentatix_unsupportedVideoFormat);
					return;
				}
					
			} else if (requestCode == 4) {
				// This code expects a Bitmap under the "data" extra and treats its absence as a
				// creation error.
				if (data.getExtras() == null
						|| data.getExtras().get("data") == null) {
						showDialog(R.string.rentatix_overlayCreationError);
					return;
				}

				Bitmap bitmap = (Bitmap) data.getExtras().get("data"); 
				upload = new ImageUpload(bitmap);			

			} else if (requestCode == 7) {
				
				// Handled exactly as request 2.
				try {
					upload = new VideoUpload(this, data);
				} catch (Exception ex) {
					showDialog(R.string.rentatix_overlayCreationError);
					return;
				}
				if (((VideoUpload) upload).isTooLarge()) {
					showDialog(R.string.rentatix_videoTooLarge);
					return;
				}
				if (!((VideoUpload) upload).isMp4()) {
					showDialog(R.string.rentatix_unsupportedVideoFormat);
					return;
				}

			} 

			pendingUpload = upload;
			Intent intent = new Intent(this, CreateOverlayActivity.class);
			intent.putExtra("overlayMedia", upload);
			// Its result comes back through the request 6 branch below.
			startActivityForResult(intent, 6);

		} else if(requestCode == 6
				&& resultCode != RESULT_CANCELED){
			// Only RESULT_OK asks the create-aura question; other non-cancelled results are
			// ignored.
			if (resultCode == RESULT_OK){
				Overlay result = (Overlay) data.getParcelableExtra("Overlay");
				pendingOverlay = result;
				CreateYesListener yesListener = new CreateYesListener(this);
				CreateNoListener noListener = new CreateNoListener(this);
		    	ConfirmDialog confirm = new ConfirmDialog(this, R.string.rentatix_createAuraQuestion, R.string.rentatix_createAura, yesListener, noListener);
				confirm.setOkButtonText(R.string.rentatix_yes);
				confirm.setCancelButtonText(R.string.rentatix_no);
				confirm.show();
			}
		} else if(requestCode == 1001){
			//Close this activity
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}
	}


	final void hideLoading() {
		//Hide emptyOverlayView
		progressBar.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.INVISIBLE);
	}

	/**
	 * overlays is dropped until the next load fills it again.
	 */
	private void showLoadingState() {
		//Show loadingView, set overlays back to null
		progressBar.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.rentatix_overlay_loading_overlays);
		overlays = null;
	}

	final void showEmptyState() {
		//Show emptyView to the user
		progressBar.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.rentatix_overlay_no_overlays);
	}

    /**
     * Start 0 means a fresh load. In library mode a cached searchQuery is served from the cache
     * with no request: a cached list of 10 shows the grid, while a cached empty list shows the
     * empty state. Later pages never check the cache and leave the grid visible. Personal mode
     * ignores start and pageSize.
     */
    void loadPage(int start){
    	loading = true;
    	if(start == 0){
    		gridView.setVisibility(View.GONE);
        	showLoadingState();
           	if (selectMode == OVERLAY_SELECT_MODE.LIBRARY && overlayCache.containsKey(searchQuery)) {
	        	// A copy, so later changes to overlays leave the cached list untouched.
	        	overlays = new ArrayList<Overlay>(overlayCache.get(searchQuery));
	        	if(overlays.size() == 0){
		        	showEmptyState();
		        	gridView.setVisibility(View.GONE);
	        	}else{
		        	hideLoading();
			        gridView.setVisibility(View.VISIBLE);
		        	((BaseAdapter)gridView.getAdapter()).notifyDataSetInvalidated();
	        	}
    	    	loading = false;
        	    return;
        	}
    	}
    	if (overlayAction != null) {
    		overlayAction.cancel();
    	}
    	if (selectMode == OVERLAY_SELECT_MODE.MY) {
    		overlayAction = new OverlayListAction(actionListener);
    	} else {
    		// Sends the search box text along with searchQuery, the page size and the offset, for
    		// example 24 items starting at 48 for the third page.
    		overlayAction = new LibraryOverlaysAction(searchEdit.getText().toString(), searchQuery, pageSize, start, actionListener);
    	}    		
    	DataManager.getInstance().executeAction(overlayAction);
    }
    
    private void setFilterListener(int buttonId, String filterValue)
    {
    	ToggleButton button = (ToggleButton)findViewById(buttonId);
    	
    	// Each filter button gets its own listener, which holds the button's id and the value it
    	// filters by.
    	button.setOnCheckedChangeListener(new FilterToggleListener(this, buttonId, filterValue));
    }

    void confirmDeleteOverlay(Overlay overlay) {
    	if (confirmDialog != null) {
    		confirmDialog.dismiss();
    	}
    	confirmDialog = new ConfirmDialog(this, R.string.rentatix_confirm_delete_overlay,
    			new ConfirmDeleteListener(this, overlay), null);
    	confirmDialog.setTitle(overlay.getName());
    	confirmDialog.show();
    }

    void deleteAuras(Overlay overlay, List auras) {
    	// Dialog 0 is the loading dialog, shown before the delete request starts.
    	showDialog(0);
    	ActionDeleteAuras deleteAction = new ActionDeleteAuras(auras, new DeleteAurasCallback(this, overlay));
    	DataManager.getInstance().executeAction(deleteAction);
    }

    void deleteOverlay(Overlay overlay, boolean flag) {
    	showDialog(0);
    	ActionDeleteOverlay deleteAction = new ActionDeleteOverlay(overlay, new DeleteOverlayCallback(this, flag, overlay));
    	DataManager.getInstance().executeAction(deleteAction);
    }

    /**
     * Only the type buttons whose counts say they are present become visible, and "all" always
     * does; with counts holding images only, just image and all show.
     */
    void onFiltersLoaded(AugmentationCounts counts) {
    	filtersLoaded = true;
    	findViewById(R.id.rentatix_filter_image).setVisibility(counts.hasImage() ? View.VISIBLE : View.GONE);
    	findViewById(R.id.rentatix_filter_Animation).setVisibility(counts.hasAnimation() ? View.VISIBLE : View.GONE);
    	findViewById(R.id.rentatix_filter_3d).setVisibility(counts.has3d() ? View.VISIBLE : View.GONE);
    	findViewById(R.id.rentatix_filter_all).setVisibility(View.VISIBLE);
    	setFilterListener(R.id.rentatix_filter_all, "");
    	setFilterListener(R.id.rentatix_filter_image, "image");
    	setFilterListener(R.id.rentatix_filter_Animation, "animation");
    	setFilterListener(R.id.rentatix_filter_3d, "modelagf");
    	// Checked after the listeners are attached, so if this changes the button's state its
    	// listener fires with the "" value.
    	allFilterButton.setChecked(true);
    }

    void uncheckOtherFilters(int checkedId) {
    	// Every child of filterLayout is cast to ToggleButton, so the row must hold only toggle
    	// buttons, and each uncheck fires that button's listener.
    	for (int index = 0; index < filterLayout.getChildCount(); index++) {
    		View child = filterLayout.getChildAt(index);
    		if (child.getId() != checkedId) {
    			((ToggleButton) child).setChecked(false);
    		}
    	}
    }

    void cacheOverlays(List<Overlay> loaded) {
    	// A later list for the same searchQuery replaces the stored copy.
    	overlayCache.put(searchQuery, new ArrayList<Overlay>(loaded));
    }

    /**
     * selectMode must already be LIBRARY, because loadOverlays reads it.
     */
    void switchToLibraryOverlays() {
    	filterLayout.setVisibility(View.VISIBLE);
    	searchFilterLayout.setVisibility(View.VISIBLE);
    	filterButton.setVisibility(View.VISIBLE);
    	myOverlaysBar.setVisibility(View.GONE);
    	clearCache();
    	loadOverlays();
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
    			RelativeLayout.LayoutParams.MATCH_PARENT);
    	int navBarHeight = topNavBar.getHeight();
    	// Frame sits below the nav bar (and the search bar when shown) and above the tabs and breadcrumbs
    	params.setMargins(0, (filterButton.isChecked() ? searchFilterLayout.getHeight() : 0) + navBarHeight, 0,
    			tabButtons.getHeight() + findViewById(R.id.rentatix_overlays_breadcrumbs).getHeight());
    	filterAndFrameLayout.setLayoutParams(params);
    	filterAndFrameLayout.invalidate();
    }

    @Override
    public final void onOverlaySelected(final Overlay overlay){
		selectOverlay(overlay, true);
    }

    /**
     * With closeDetails set, detailsView must be non-null, which holds only while the details
     * dialog is open.
     */
    protected final void selectOverlay(Overlay overlay, boolean closeDetails) {
		if (closeDetails) {
			 detailsView.release();
			 dismissDialog(1002);
		}
		Intent intent = new Intent(this, TakeTriggerPictureActivity.class);
		
		// The image is cleared on the passed object itself, not on a copy, before it is put in the
		// Intent.
		overlay.setImage(null);
		intent.putExtra("selectedOverlay", overlay);
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onAugmentationEvent(AugmentationEvent augmentationEvent) {
		if(augmentationEvent instanceof AugmentationErrorEvent){
			//Report the error to the user on the UI thread
			runOnUiThread(new UiThreadErrorRunnable(this));
		}
	}
    
    final void clearCache() {
        overlayCache.clear();
    }
}
