/*
 * Runs the Explore screen: a refreshable grid that switches between three modes (auras, featured
 * channels, viewed items) via toggle buttons. Each mode's list is fetched through DataManager
 * actions whose callbacks fill this activity's fields; setGridMode pushes whatever is cached into
 * the adapter's per-mode GridModeData and commits it, or starts a load and shows progress. Cells
 * are bound lazily through bindObjectCell, bindAuraCell and bindChannelCell, which may start
 * per-cell actions tracked in maps. onResume registers channel and aura listeners and reapplies
 * the current mode; onPause unregisters them, cancels outstanding actions and drops most cached
 * lists so the next resume refetches. Listener callbacks keep the lists, grid data and
 * filter-button counts in step.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelAurasAction;
import com.rentatix.rentatix.actions.ChannelListAction;
import com.rentatix.rentatix.actions.GetAuraByNameAction;
import com.rentatix.rentatix.actions.GetAuraIdRevsAction;
import com.rentatix.rentatix.actions.ListNamesAction;
import com.rentatix.rentatix.actions.ThumbnailAction;
import com.rentatix.rentatix.actions.TriggerThumbnailAction;
import com.rentatix.rentatix.actions.UserInfoAction;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;
import com.rentatix.rentatix2.utils.Transformer;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.AuraRefreshHeaderView;
import com.rentatix.rentatix2.views.GothamTextView;
import com.rentatix.rentatix2.views.GothamToggleButton;
import com.rentatix.rentatix2.views.RefreshableGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExploreActivity extends Activity implements ChannelManagerListener, TrackerAuraListener, ShareSupport {
	
	final static Logger2 logger = new Logger2("Explore");
	/**
	 * Sentinel item kept in aurasList and the AURAS grid data when there are no auras; it is
	 * matched with equals/contains, its cell is left blank by bindObjectCell, and it is subtracted
	 * from the auras count.
	 */
	final static BasicCouchObject NO_AURAS_PLACEHOLDER = new BasicCouchObject("No Auras", "NoRev");
	
	private GridView gridView;
	ExploreGridAdapter gridAdapter;
	LinearLayout filterLayout;
	private GothamTextView loadInfoText;
	
	private GothamToggleButton aurasFilterButton;
	private GothamToggleButton featuredFilterButton;
	private AuraRefreshHeaderView headerView;
	
	// Target action for loading available auras
	GetAuraIdRevsAction aurasLoadAction = null;
	/**
	 * Held, like the two actions below it, so onPause can cancel it and null it; a null field
	 * means no load of that kind is outstanding.
	 */
	ListNamesAction viewedLoadAction = null;
	UserInfoAction featuredLoadAction = null;
	/**
	 * Started from setGridMode in auras mode when channels are enabled and pendingAuraIds is still
	 * null.
	 */
	ChannelListAction channelLoadAction = null;
	
	/**
	 * Per-cell actions keyed by id plus a suffix ("tr", "aura", "channel"), created lazily;
	 * onPause cancels every entry, but only this map is also cleared there.
	 */
	Map<String,ThumbnailAction> trackerActions = null;
	Map<String,GetAuraByNameAction> auraImageActions = null;
	Map<String,ChannelAurasAction> channelImageActions = null;
	
	/**
	 * Set in onCreate to 4 on tablets and 3 otherwise before being applied to the grid.
	 */
	private int columnCount = 3;
	
	/**
	 * Looked up when binding a cell and when preparing the large-image dialog; a null map or
	 * missing id makes bindObjectCell fetch the aura instead. Nulled in onPause.
	 */
	Map<String,Aura> aurasById = null;
	/**
	 * Items for the AURAS mode; when it holds only NO_AURAS_PLACEHOLDER the mode is treated as
	 * empty. Unlike the maps below, onPause keeps it, so a resume reuses it without reloading.
	 */
	List<BasicCouchObject> aurasList = null;
	/**
	 * Extra auras shown in AURAS mode when channels are enabled; their size is added to the auras
	 * count in updateAurasFilterText.
	 */
	List<BasicCouchObject> fallbackAuras = null;
	/**
	 * Ids consumed front-first by loadNextPendingChannel. While this is null, setGridMode in auras
	 * mode requests the channel list.
	 */
	List<String> pendingAuraIds = null;
	/**
	 * Count per id passed into ChannelAurasAction and its callback; an id with no entry uses 0.
	 */
	Map<String,Integer> retryCounts = null;
	
	List<BasicCouchObject> viewedObjects = null;
	
	/**
	 * Channels by id for bindChannelCell; updated by the channel listener callbacks and nulled in
	 * onPause.
	 */
	Map<String,Channel> channelsById = null;
	/**
	 * Items for FEATURED mode; null means not yet loaded, empty means loaded with nothing to show.
	 */
	List<BasicCouchObject> featuredObjects = null;
	
	private final boolean reserved = false;

	/**
	 * Set true while loadNextPendingChannel runs and left true once an action is started; set
	 * false only when the scan finds no untracked id.
	 */
	boolean loadingPending = false;
	
	/**
	 * Starts loading the auras of the first pending channel that isn't tracked yet,
	 * dropping the tracked ones from the pending list.
	 */
	final void loadNextPendingChannel()
	{
		// Stays 0 unless retryCounts has an entry for the chosen id.
		int count = 0;
		loadingPending = true;
		
		if (pendingAuraIds != null && !pendingAuraIds.isEmpty())
		{
			Iterator<String> iterator = pendingAuraIds.iterator();
			
			while (iterator.hasNext())
			{
				// Each tracked id is removed at the bottom of the loop, so when the first
				// untracked id is reached it is at index 0, which is why get(0) picks the same id
				// that next() just returned. Example: [a(tracked), b(untracked)] removes a, then b
				// is both next() and get(0).
				if (!ContentTracker.isTracked(iterator.next()))
				{
					String channelId = pendingAuraIds.get(0);
					
					if (retryCounts.containsKey(channelId))
						count = retryCounts.get(channelId).intValue();
					
					// The callback gets the same id and count so it can act on this page's result.
					ChannelAurasAction channelAction = new ChannelAurasAction(channelId, count, new AurasPageCallback(this, channelId, count));
					String key = channelId + "channel";
					// The user-data key matches the map key below, so a callback can find its
					// entry.
					channelAction.setUserData(key);
					
					if (channelImageActions == null)
						channelImageActions = new HashMap<String,ChannelAurasAction>();
					
					channelImageActions.put(key, channelAction);
					
					DataManager.getInstance().executeAction(channelAction);
					// Only one channel is loaded per call; later ids wait for another call.
					return;
				}
				
				iterator.remove();
			}
		}
		
		loadingPending = false;
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the DataManager singleton before anything below uses DataManager.getInstance().
        DataManager.restoreInstance(getApplicationContext());
        
        setContentView(R.layout.rentatix_activity_explore);
        
        gridView = (GridView) findViewById(R.id.rentatix_aurasGrid);
        
        if(ViewUtils.isTablet(this))
        {
        	columnCount = 4;
        }
        	else
        {
        	columnCount = 3;
        }
        
        gridView.setNumColumns(columnCount);
        
        gridAdapter = new ExploreActivityGridAdapter(this, gridView);
        // The scroll listener is only attached when channels are enabled, since the per-channel
        // loading it serves is tied to that setting.
        if (AppConfig.enableChannels)
        {
        	gridView.setOnScrollListener(new ScrollListener(this));
        }
        
        loadInfoText = (GothamTextView) findViewById(R.id.rentatix_explore_load_information);
        
        aurasFilterButton = (GothamToggleButton) findViewById(R.id.rentatix_filter_auras);
        featuredFilterButton = (GothamToggleButton) findViewById(R.id.rentatix_filter_featured);
        headerView = (AuraRefreshHeaderView) findViewById(R.id.rentatix_aurasHeader);
        ((RefreshableGridView)gridView).setHeaderView(headerView);
		
        // The extra encodes tab in the hundreds digit and mode ordinal in the tens digit, the same
        // form getTabCode returns. Example: 120 gives tabId 1 and modeCode 2; the units digit is
        // ignored. A missing extra gives 0, which falls to AURAS.
        int tabCode = this.getIntent().getIntExtra("TabFrom", 0);
        final int tabId = tabCode / 100;
        final int modeCode = (tabCode % 100) / 10;
        // Any tab other than 1 opens in AURAS mode with its button checked.
        if (tabId == 1)
        {
	        if (modeCode == GRID_MODE.FEATURED.ordinal()) {
	        	this.setGridMode(GRID_MODE.FEATURED);
				
		        ToggleButton featuredButton = (ToggleButton)findViewById(R.id.rentatix_filter_featured);
		        featuredButton.setChecked(true);
	        }
			else if (modeCode == GRID_MODE.VIEWED.ordinal())
			{
			    this.setGridMode(GRID_MODE.VIEWED);
				
			    ToggleButton viewedButton = (ToggleButton)findViewById(R.id.rentatix_filter_viewed);
			    viewedButton.setChecked(true);
			}
			else
			{
				this.setGridMode(GRID_MODE.AURAS);
				
				ToggleButton aurasButton = (ToggleButton)findViewById(R.id.rentatix_filter_auras);
				aurasButton.setChecked(true);
			}
        }
		else
		{
			this.setGridMode(GRID_MODE.AURAS);
			
			ToggleButton aurasButton = (ToggleButton)findViewById(R.id.rentatix_filter_auras);
			aurasButton.setChecked(true);			
		}
	
        this.filterLayout = (LinearLayout)findViewById(R.id.rentatix_major_filter_layout);
		// Listeners are bound after the initial mode is set, so that setup does not pass through
		// FilterClickListener.
		bindFilterButton(R.id.rentatix_filter_auras, GRID_MODE.AURAS);
		bindFilterButton(R.id.rentatix_filter_featured, GRID_MODE.FEATURED);
		bindFilterButton(R.id.rentatix_filter_viewed, GRID_MODE.VIEWED);
		
    }
	/**
	 * On Resume, refresh the grid for the current mode and the settings
	 */
	@Override
	protected void onResume()
	{
	   	super.onResume();
	   	
		((OrganizerTabActivity)SimpleTabGroup.getTabGroup(this).getParent()).toggleExploreListener(this);
		
		// Listeners are registered before the mode is reapplied, so changes that arrive during the
		// reload are not missed.
		DataManager.restoreInstance(getApplicationContext()).addChannelManagerListener(this);
		DataManager.getInstance().getTrackerAuraNotifier().addListener(this);
		
		// Reapplying the adapter's current mode reloads the lists that onPause nulled.
		setGridMode(gridAdapter.getMode());
		
		// Asks the aura syncer to refresh each time the screen returns.
		DataManager.getInstance().getAuraSyncer().refresh();
	}
	
	@Override
	protected void onPause()
	{
	    // Unregisters first so no channel or aura callback touches fields that are cancelled or
	    // cleared below.
	    DataManager.getInstance().removeChannelManagerListener(this);
	    DataManager.getInstance().getTrackerAuraNotifier().removeListener(this);
	    
	    if (gridAdapter != null)
	    	gridAdapter.pause();
	    
		if (trackerActions != null)
		{
			for (Map.Entry<String,ThumbnailAction> action : trackerActions.entrySet())
			{
				if (action.getValue() != null)
					action.getValue().cancel();
			}
			
			trackerActions.clear();
		}
		
		if (auraImageActions != null)
		{
			for (Map.Entry<String,GetAuraByNameAction> action : auraImageActions.entrySet())
			{
				if (action.getValue() != null)
					action.getValue().cancel();
			}
		}
		
		if (channelImageActions != null)
		{
			for (Map.Entry<String,ChannelAurasAction> action : channelImageActions.entrySet())
			{
				if (action.getValue() != null)
					action.getValue().cancel();
			}
		}
		
		if (this.viewedLoadAction != null)
		{
			this.viewedLoadAction.cancel();
			this.viewedLoadAction = null;
		}
		
		if (this.featuredLoadAction != null)
		{
			this.featuredLoadAction.cancel();
			this.featuredLoadAction = null;
		}
		
		if (this.aurasLoadAction != null)
		{
			this.aurasLoadAction.cancel();
			this.aurasLoadAction = null;
		}
		
		// Dropping these caches forces setGridMode to fetch them again on resume; aurasList,
		// fallbackAuras and pendingAuraIds are kept.
		this.featuredObjects  = null;
		this.viewedObjects = null;
		this.aurasById = null;
		this.channelsById  = null;
		
		((OrganizerTabActivity)SimpleTabGroup.getTabGroup(this).getParent()).toggleExploreListener(this);
		
	    // super.onPause is called last, after cleanup.
	    super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back presses go to the hosting parent, and its result is returned, so the tab container
	    // handles navigation.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	      if (getParent() != null)
	        return getParent().onKeyDown(keyCode, event);
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	private void bindFilterButton(int id, GRID_MODE mode)
	{
		// Each toggle gets a FilterClickListener carrying its own id and target mode.
		ToggleButton shareButton = (ToggleButton)findViewById(id);
		
		shareButton.setOnClickListener(new FilterClickListener(this,id,mode));
	}
	
	final void setGridMode(GRID_MODE mode)
	{
		// The pull-to-refresh header is told the mode before the data changes.
		if (this.headerView != null)
			this.headerView.setMode(mode);
		
		// Handle Featured vs Not Featured
		switch (mode)
		{
		// Featured: a cached non-empty list fills the grid, a cached empty list shows the
		// no-channels message, and a null list shows progress and starts a UserInfoAction.
		case FEATURED:
			{
				if (gridAdapter != null)
				{
					GridModeData modeData = gridAdapter.getModeData(GRID_MODE.FEATURED);
					
					// Try and populate with current data if there is any
					if (featuredObjects != null)
					{
						if (featuredObjects.size() > 0)
						{
							showGrid();
							
							modeData.replaceAll(featuredObjects);
						}
						else
							showLoadError(R.string.rentatix_explore_no_channels);
					}
					else
					{
						// Otherwise go get some
						showProgress();
			            featuredLoadAction = new UserInfoAction(new FeaturedChannelsCallback(this));
						((OrganizerTabActivity)SimpleTabGroup.getTabGroup(this).getParent()).setExploreListener(this);
			            DataManager.getInstance().executeAction(featuredLoadAction);
					}
					
					// Changes staged with replaceAll are applied only by commit.
					modeData.commit();
				}
				
				gridAdapter.setMode(mode);
				
				// Show tooltip for featured grid
				TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_featured_grid_title, R.string.rentatix_tooltip_featured_grid_content, gridView, 505);
				break;
			}
		// Viewed: a cached list is always applied, with the no-views message shown over an empty
		// one; a null list starts a ListNamesAction without showing progress.
		case VIEWED:
			{
				// Try and populate with current data if there is any
				if (gridAdapter != null)
				{
					GridModeData modeData = gridAdapter.getModeData(GRID_MODE.VIEWED);
					
					if (viewedObjects != null)
					{
						// Already set
						showGrid();
						
						modeData.replaceAll(viewedObjects);
						
						if (viewedObjects.size() == 0)
							showLoadError(R.string.rentatix_explore_no_views);
					}
					else
					{
						// Otherwise go get some
			            viewedLoadAction = new ListNamesAction(new ViewedItemsCallback(this));
			            ((OrganizerTabActivity)SimpleTabGroup.getTabGroup(this).getParent()).setExploreListener(this);
			            DataManager.getInstance().executeAction(viewedLoadAction);
					}
					
					modeData.commit();
				}
				
				gridAdapter.setMode(mode);
				// Show tooltip for viewed grid
				TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_viewed_grid_title, R.string.rentatix_tooltip_viewed_grid_content, gridView, 505);
				break;
			}
		// Auras mode, also reached for any mode not matched above.
		default:
			if (gridAdapter != null)
			{
				GridModeData modeData = gridAdapter.getModeData(GRID_MODE.AURAS);
				
				if (aurasList != null && aurasList.size() > 0)
				{
					// A list holding only the placeholder shows the no-auras message unless
					// fallbackAuras has items.
					if ((aurasList.contains(NO_AURAS_PLACEHOLDER) && aurasList.size() == 1))
					{
						if (fallbackAuras == null || fallbackAuras.size() == 0)
							showLoadError(R.string.rentatix_explore_no_auras);
						else
							showGrid();
					}
					else
					{
						// Remove the placeholder
						aurasList.remove(NO_AURAS_PLACEHOLDER);
						showGrid();
						
					}
					// Applied even when the list is only the placeholder, so the grid holds one
					// blank cell.
					modeData.replaceAll(aurasList);
					
					updateAurasFilterText();
				}
				else
				{
					// Kick off a load of the auras
					showProgress();
		            aurasLoadAction = new GetAuraIdRevsAction(new AurasResultCallback(this));
		            
		            DataManager.getInstance().executeAction(aurasLoadAction);
				}
				
				// With channels enabled, a null pendingAuraIds triggers a request for the SUPER
				// channel list; otherwise non-empty fallback auras are shown, with the placeholder
				// added first if absent.
				if (AppConfig.enableChannels)
				{
					if (pendingAuraIds == null)
					{
						channelLoadAction = new ChannelListAction(ChannelFlags.SUPER, new ExploreListCallback(this));
				        DataManager.getInstance().executeAction(channelLoadAction);
					}
					else if (fallbackAuras != null && fallbackAuras.size() > 0)
					{
						showGrid();
						
						modeData.addIfAbsent(NO_AURAS_PLACEHOLDER);
						
						modeData.replaceAll(fallbackAuras);
						
						updateAurasFilterText();
					}
				}
				
				modeData.commit();
			}
			
			gridAdapter.setMode(mode);
			
			// Show tooltip for auras grid
			TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_auras_title, R.string.rentatix_tooltip_auras_content, this.gridView, 505);
			break;
		}
	}
	
	/**
	 * Only reveals the progress bar; the grid and message keep their visibility.
	 */
	private void showProgress()
	{
		View viewProgress = findViewById(R.id.rentatix_aurasProgressBar);
		
		viewProgress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the message and progress bar so only the grid shows.
	 */
	final void showGrid()
	{
		findViewById(R.id.rentatix_explore_load_information).setVisibility(View.GONE);
		findViewById(R.id.rentatix_aurasProgressBar).setVisibility(View.GONE);
		
		this.gridView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides progress and shows the message; the grid's visibility is left as it was.
	 */
	final void showLoadError(int messageId)
	{
		View viewProgress = findViewById(R.id.rentatix_aurasProgressBar);
		
		viewProgress.setVisibility(View.GONE);
		
		loadInfoText.setText(messageId);
		loadInfoText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clears image background, click listener and name text first so nothing from an earlier
	 * binding of this cell remains, then returns early for the placeholder.
	 */
	final public void bindObjectCell(BasicCouchObject item, TaggedGridCell view)
	{
		view.refresh();
		
		// View should have image placeholder, folder icon and name text
		RelativeLayout icon = (RelativeLayout)view.findChildView(R.id.rentatix_folderGridImage);
		if (icon != null)
			icon.setBackgroundResource(0);
			
		view.setClickListener((View.OnClickListener)null);
		
		GothamTextView text = (GothamTextView)view.findChildView(R.id.rentatix_gridnameText);
		if (text != null)
			text.setText(null);
		
		if (NO_AURAS_PLACEHOLDER.equals(item))
		{
			return;
		}
		
		// Get the aura to bind onto the cell
		Aura theAura = aurasById == null ? null : aurasById.get(item.getId());
		if (theAura == null)
		{
			// Fire off an action for the aura
			ExploreActivity.this.loadAuraImage(new AuraCellCallback(ExploreActivity.this,view),item);
		}
		else
		{
			bindAuraCell(view,theAura);
		}
	}
	
	private void loadAuraImage(Transformer<Void,Aura> callback, BasicCouchObject item)
	{
		// The id and rev of the item identify the aura to fetch.
		GetAuraByNameAction aurasAction = new GetAuraByNameAction(item.getId(),item.getRev(),new AuraByNameCallback(this,item,callback));
        // A second request for the same id replaces the map entry under this key.
        String key = item.getId() + "aura";
        aurasAction.setUserData(key);
        
        if (auraImageActions == null)
        	auraImageActions = new HashMap<String,GetAuraByNameAction>();
        
        auraImageActions.put(key, aurasAction);
        
        DataManager.getInstance().executeAction(aurasAction);
	}
	
	final void bindAuraCell(TaggedGridCell view, Aura aura)
	{
		// View should have image placeholder, name text and loading bar
		TextView text = (TextView)view.findChildView(R.id.rentatix_gridnameText);
		if (text != null)
			text.setText(aura.getName());
	    
	    // Ask for an image to bind onto the view
	    DataManager.getInstance().getAuraSyncer().getContentTracker().submitTask(aura.getUuid(), aura.getChannelId(), new AuraImageCallback(this,view));
	    
	    if (! view.isLoaded())
	    {
	    	ThumbnailAction action = new ThumbnailAction(aura.getWorldId(), new ThumbnailCallback(this,view));
		
	        // Keyed by uuid with the "tr" suffix, so onPause can cancel it.
	        String key = aura.getUuid() + "tr";
	        action.setUserData(key);
	        
	        if (trackerActions == null)
	        	trackerActions = new HashMap<String,ThumbnailAction>();
	        
	        trackerActions.put(key, action);
	        
	        ((OrganizerTabActivity)SimpleTabGroup.getTabGroup(this).getParent()).setExploreListener(this);
	        DataManager.getInstance().executeAction(action);
	    }
	        
	    // The click listener is set last, after the cell's content requests are made.
	    view.setClickListener(new AuraClickListener(this,aura));
    }
	
	final public void bindChannelCell(BasicCouchObject view, TaggedGridCell layout)
	{
		layout.setClickListener((View.OnClickListener)null);
		
		// Looks up the channel for this item's id; the cell is reset when there is no channel or
		// no icon data, and otherwise shows the icon.
		Channel theChannel = this.channelsById.get(view.getId());
		
		if (theChannel == null)
		{
	    	layout.refresh();
		}
		else if (theChannel.getIconImageData() == null)
		{
			layout.refresh();
		}
		else
		{
	    	layout.setImage(theChannel.getIconImageData());
		}
		
		// Name, subscribed state and click listener are set only when the channel is known;
		// otherwise the cell stays without a listener.
		if (theChannel != null)
		{
	        // View should have image placeholder, folder icon and name text
	        GothamTextView text = (GothamTextView)layout.findChildView(R.id.rentatix_gridnameText);
	        if (text != null)
	        	text.setText(theChannel.getName());
	        
	        layout.setActive(theChannel.isSubscribed());
	
	        layout.setClickListener(new ChannelClickListener(this,theChannel));
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int which)
    {
	    Dialog currentDialog;
	    
	    // Dialog 0 is a loading dialog, 1 the large-image aura dialog, and any other id an
	    // ErrorDialog given that id; all use the tab group's context.
	    if (which == 0)
		{
	    	currentDialog = new LoadingDialog(SimpleTabGroup.getTabGroupContext(this));
		}
    	else if (which == 1)
    	{
    		currentDialog = new Dialog(SimpleTabGroup.getTabGroupContext(this));
    		
            // No title, cancelable by back or outside touch, and a transparent window so only the
            // layout shows.
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.rentatix_explore_aura_dialog);
            currentDialog.setCancelable(true);
            currentDialog.setCanceledOnTouchOutside(true);
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    	}
	    else
	    	currentDialog = new ErrorDialog(SimpleTabGroup.getTabGroupContext(this), which);
	    
	    return currentDialog;
	}
	
    @Override
    protected void onPrepareDialog(int which, Dialog dialog, Bundle args)
    {
    	// Only dialog 1 is refreshed; it reads "auraId" from args each time it is shown.
    	if (which == 1)
    	{
    		// Large image layout click to close dialog
	        RelativeLayout dialogLayout = (RelativeLayout)dialog.findViewById(R.id.rentatix_channel_info_large_image_layout);
	        
	        dialogLayout.setOnClickListener(new DialogClickListener(this,dialog));
	        
	        if (args != null)
	        {
	        	String auraId = args.getString("auraId");
	        	// With no cached aura for the id (for example after onPause nulled the map), the
	        	// views below are left as they were.
	        	Aura theAura = this.aurasById == null ? null : this.aurasById.get(auraId);
	        	
	        	if (theAura != null)
	        	{
			        // The aura's training image is loaded into the URL loading ImageView
			        URLLoadingImageView imgChannel = (URLLoadingImageView)dialog.findViewById(R.id.rentatix_explore_large_image);
			        
			        // Reset before loading so the previous aura's image isn't shown while the new
			        // one loads.
			        imgChannel.reset();
			        imgChannel.load(TriggerThumbnailAction.buildTrainingImageUrl(theAura.getWorldId()),null,null);
			        
			        // Same with the title
			        TextView title = (TextView)dialog.findViewById(R.id.rentatix_explore_large_image_title);
			        
			        title.setText(theAura.getName());
			        
			        View channelInfo = dialog.findViewById(R.id.rentatix_explore_channel_info_btn);
			        
			        // Make sure we have a click listener for the channel later
			        channelInfo.setOnClickListener(new ChannelInfoClickListener(this,theAura,dialog));
	        	}
	        }
    	}
    }

	
	@Override
	public final int getTabCode()
	{
		// Encodes tab 1 with the mode ordinal in the tens digit, the format onCreate decodes from
		// "TabFrom". Example: ordinal 2 gives 120; with no adapter the AURAS ordinal is used.
		return 100 + (10 * (gridAdapter != null ? gridAdapter.getMode().ordinal() : GRID_MODE.AURAS.ordinal()));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelUpdated(com.rentatix.rentatix.Channel)
	 */
	@Override
	public final void onChannelUpdated(Channel channel)
	{
		// Replaces only channels already in the map, then refreshes the featured label.
		if (channel != null && channelsById != null && channelsById.containsKey(channel.getChannelId()))
		{
			channelsById.put(channel.getChannelId(), channel);
			updateFeaturedFilterText();
		}
	}
	
	 /*
     * (non-Javadoc)
     * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelChanged(com.rentatix.rentatix.Channel)
     */
	@Override
	public final void onChannelChanged(Channel channel)
	{
		// Unlike onChannelUpdated, stores the channel even when its id is new.
		if (channel != null && channelsById != null)
		{
			channelsById.put(channel.getChannelId(),channel);
			updateFeaturedFilterText();
		}
	}
    
    /*
     * (non-Javadoc)
     * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelRemoved(com.rentatix.rentatix.Channel)
     */
    @Override
    public final void onChannelRemoved(Channel channel)
    {
		if (channel != null && channelsById != null)
		{
			String channelId = channel.getChannelId();
			
    	    channelsById.remove(channelId);
    	    
    	    // A new object with the channel id and "NoRev" is used to match the entry in
    	    // featuredObjects; the label is refreshed only when one was removed.
    	    BasicCouchObject couchObject = new BasicCouchObject(channelId,"NoRev");
    	    
    	    if (featuredObjects.remove(couchObject))
    	    {
    	    	updateFeaturedFilterText();
    	    }
		}
    }
    
    /*
     * (non-Javadoc)
     * @see com.rentatix.rentatix.interfaces.ChannelManagerListener#onChannelsRecommended(com.rentatix.rentatix.repository.ChannelFlags, java.util.List)
     */
	@Override
	public final void onChannelsRecommended(ChannelFlags flags, List<String> lstChannelIds)
    {
		// Only RECOMMENDED lists are merged, and only once featuredObjects is loaded.
		if (featuredObjects != null && lstChannelIds!= null && flags == ChannelFlags.RECOMMENDED)
		{
		    // add to featuredObjects if not there.
		    boolean changes = false;
		    // Ids not yet present are appended. Example: featured [A, B] with ids [B, C] adds C
		    // only, and the grid is rebuilt once.
		    for (String channelId : lstChannelIds)
		    {
		        BasicCouchObject couchObject = new BasicCouchObject(channelId, "NoRev");
		        
		        if (! featuredObjects.contains(couchObject))
		        {
		            featuredObjects.add(couchObject);
		            changes = true;
		        }
		    }
		    if (changes)
		    {
		        // replace contents
	            GridModeData modeData = gridAdapter.getModeData(GRID_MODE.FEATURED);
	            // The featured data is cleared and refilled from the merged list, then committed.
	            modeData.clear();
	            modeData.replaceAll(featuredObjects);
	            modeData.commit();
	            
	            updateFeaturedFilterText();
		    }
		}
    }
    
	@Override
	public final void onAuraAdded(Aura aura)
	{
		if (aura != null && aura.getUuid() != null && this.aurasList != null)
		{
			boolean found = false;
			
			// Skips the aura if an item with its uuid is already listed.
			for (BasicCouchObject object : this.aurasList)
			{
				if (object.getId().equals(aura.getUuid()))
				{
					found = true;
					break;
				}
			}
			
			if (! found)
			{
				// Add it into the list (and delete the placeholder if it's there)
				found = this.aurasList.remove(NO_AURAS_PLACEHOLDER);
				// found now records whether the placeholder was removed, meaning the list was
				// empty before this aura.
				BasicCouchObject newObject = new BasicCouchObject(aura.getUuid(),aura.getAuraRev());
				
				this.aurasList.add(newObject);
				
				if (gridAdapter != null)
				{
					GridModeData modeData = gridAdapter.getModeData(GRID_MODE.AURAS);
					
					modeData.insertItem(newObject);
					
					// The placeholder is dropped from the grid data too, so the new aura is not
					// next to a blank cell.
					modeData.removeById(NO_AURAS_PLACEHOLDER.getId());
					
					modeData.commit();
				}

				// The grid is shown only when the list was previously empty, which is when the
				// no-auras message may have been up.
				if (found)
					showGrid();
				
				updateAurasFilterText();
			}
		}
	}
	
	@Override
	public final void onAuraRemoved(String objectId)
	{
		if (objectId != null && this.aurasList != null)
		{
			boolean found = false;
			
			Iterator<BasicCouchObject> lister = this.aurasList.iterator();
			
			// Every item with the id is removed, not just the first.
			while (lister.hasNext())
			{
				BasicCouchObject aura = lister.next();
				
				if (aura.getId().equals(objectId))
				{
					lister.remove();
					found = true;
				}
			}
			
			if (found)
			{
				// An emptied list gets the placeholder back, and the no-auras message shows if
				// AURAS is the current mode.
				if (this.aurasList.isEmpty())
				{
					// Add the placeholder to the end of the list (if it's empty)
					this.aurasList.add(NO_AURAS_PLACEHOLDER);
					
					// If we're on the AURAS tab, say so
					if (this.gridAdapter.getMode() == GRID_MODE.AURAS)
						showLoadError(R.string.rentatix_explore_no_auras);
				}
				
				if (gridAdapter != null)
				{
					GridModeData modeData = gridAdapter.getModeData(GRID_MODE.AURAS);
					modeData.removeById(objectId);
					
					// The grid data gets the placeholder again once the removal leaves it empty.
					if (modeData.isEmpty())
						modeData.insertItem(NO_AURAS_PLACEHOLDER);
					
					modeData.commit();
				}
				
				updateAurasFilterText();
			}
		}
	}
	
	final void updateAurasFilterText()
	{
		StringBuilder builder = new StringBuilder(getResources().getString(R.string.rentatix_Filter_Auras));

		// The placeholder is not counted and fallback auras are added. Example: aurasList
		// [placeholder] with 3 fallback auras gives 0 + 3, shown as "(3)" after the label.
		int count = (this.aurasList == null ? 0 : (this.aurasList.contains(NO_AURAS_PLACEHOLDER) ? this.aurasList.size() - 1 : this.aurasList.size()))
				+ (this.fallbackAuras != null ? this.fallbackAuras.size() : 0);

		String filterText = builder.append(" (").append(count).append(")").toString();
		
		// On, off and current text are all set so toggling the button does not revert the count.
		this.aurasFilterButton.setTextOn(filterText);
		this.aurasFilterButton.setTextOff(filterText);
		this.aurasFilterButton.setText(filterText);
	}
	
	final void updateFeaturedFilterText()
	{
		StringBuilder builder = new StringBuilder(getResources().getString(R.string.rentatix_Filter_Featured));
		
		// The count is appended only once featuredObjects is loaded; until then the bare label
		// shows.
		if (this.featuredObjects != null)
		{
			builder.append(" (");
			builder.append(this.featuredObjects.size());
			builder.append(")");
		}
		
		this.featuredFilterButton.setTextOn(builder.toString());
		this.featuredFilterButton.setTextOff(builder.toString());
		this.featuredFilterButton.setText(builder.toString());
	}
}
