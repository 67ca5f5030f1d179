/*
 * Shows one channel inside a tab group: a header with its icon, likes, author, description and
 * subscribe, like and share buttons, a paged grid of its auras, and an embedded map once any aura
 * has a location. onResume either loads the channel passed in the intent or first fetches it by
 * id; access$6400 then fills the header and hooks the grid to this activity. Aura pages are
 * requested by loadMoreAuras and appended by onAurasLoaded, which also hands new pages to the map
 * after mapReady is set. Each backend action is held in a field so onDestroy can cancel it, and
 * static helpers taking the activity set or clear single fields, build dialogs and route share
 * requests.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import obbenia.ShareMethod;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.AurasByChannelAction;
import com.rentatix.rentatix.actions.ChannelActionTask;
import com.rentatix.rentatix.actions.ChannelCountAction;
import com.rentatix.rentatix.actions.ChannelIconAction;
import com.rentatix.rentatix.actions.ChannelShareLinkAction;
import com.rentatix.rentatix.actions.ChannelSubscribeAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.OwnerNameAction;
import com.rentatix.rentatix.actions.TriggerThumbnailAction;
import com.rentatix.rentatix.addaura.ShareLinkCodec;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ConfirmDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.ActivityResultHandler;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.commonactivities.SocialShareActivity;
import com.rentatix.rentatix2.utils.GridLoader;
import com.rentatix.rentatix2.utils.ShareIntents;
import com.rentatix.rentatix2.utils.TwitterHelper;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.AKGridView;
import com.rentatix.rentatix2.views.AuraGridItemView;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;
import com.rentatix.rentatix2.views.GridScrollListener;
import com.rentatix.rentatix2.views.PositionAwareScrollView;
import com.facebook.internal.Utility;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the grid's data source through getAuraCount, getPageCount, getColumnCount and getView,
 * and as an ActivityGroup hosts the map activity under the id "cinf_map".
 */
public class ChannelInfoActivity extends ActivityGroup implements ActivityResultHandler, ShareSupport, GridScrollListener {

    /**
     * Page size for AurasByChannelAction. A page whose size differs from 12 marks the channel
     * fully loaded: 12 then 5 gives 17 auras and stops further requests.
     */
    private static final int AURA_PER_PAGE = 12;

	/**
	 * Dialog id whose onPrepareDialog binds the email, SMS, Twitter and Facebook buttons.
	 */
	private static final int SOCIAL_SHARE = 20;

	/**
	 * Shown by access$5000 while the share link is fetched.
	 */
	static final int LOADING_DIALOG = 10;

    /**
     * Any other id reaching onCreateDialog is treated as a string resource for an ErrorDialog, so
     * these ids must not equal a string id passed to showDialog.
     */
    static final int DIALOG_LARGE_AURA = 2001;
    static final int ERROR_NO_PASSIVE = 2002;

    static {
        // Fails class initialisation when the Facebook SDK is absent; a RuntimeException thrown
        // from a static initializer surfaces as ExceptionInInitializerError on first use of the
        // class.
        try {
            Class.forName("com.facebook.Session");
        } catch(ClassNotFoundException e) {
            throw new RuntimeException("Cannot find the Facebook sdk packages on the application classpath. This needs to be setup for Rentatix to work.", e);
        }
    }

    /**
     * 3 by default from onCreate, raised to 4 on tablets in access$6400; getPageCount divides by
     * it, so it must never be 0.
     */
    int columnCount;
	/**
	 * Null until the first page arrives and nulled again in onPause; its size is the offset of the
	 * next page request.
	 */
	List<Aura> auras;
	Channel channel;
	/**
	 * Each in-flight backend action stays here until cleared, so onDestroy can cancel whatever is
	 * still running.
	 */
	ChannelIconAction fetchAction = null;
	ChannelActionTask channelTask = null;
	LikeChannelAction likeAction = null;
	ChannelCountAction likesCountAction = null;
	ChannelSubscribeAction subscribeAction = null;
	AurasByChannelAction aurasPageAction = null;
	ActionDeleteAura deleteAuraAction = null;
	ChannelShareLinkAction loadAction = null;
	OwnerNameAction authorAction = null;
	/**
	 * Set by the first loaded page; access$6400 sets contentReady only while this is still false.
	 */
	boolean aurasLoaded = false;
	/**
	 * When true, onStop leaves the parent tab selection alone.
	 */
	boolean subscribeHandled = false;
	/**
	 * Blocks a second page request while one is running; access$3300 clears it.
	 */
	boolean loadingAuras = false;
	/**
	 * Set when a short page arrives and reset in onResume and onPause so paging can restart.
	 */
	private boolean allAurasLoaded = false;
	Dialog loadingDialog;
	Button likeButton;
	boolean following;
	Button shareButton;
	/**
	 * Keeps onAurasLoaded from building the map a second time.
	 */
	boolean mapShown = false;
	boolean hasMoreAuras;
	LinearLayout rightButtonLayout;
	LinearLayout authorLayout;
	LinearLayout fakeHeader;
	RelativeLayout loadingPlaceholder;
    private RelativeLayout aurasLoadingPlaceholder;
	LinearLayout purpleToolbar;
	AKGridView auraGrid;
    /**
     * From the "channelUID" extra; used for fetching and paging when no Parcelable channel was
     * passed.
     */
    private String channelUid;
    /**
     * Taken from the grid on the first getView call and reused for every later item.
     */
    private Pair<Integer, Integer> gridSize;
    private SimpleTabGroup tabGroup;
    /**
     * When non-null and no subscribe was handled, onStop selects this tab in the parent
     * OrganizerTabActivity.
     */
    String selectedTabId = null;
	RelativeLayout contentLayout;
	PositionAwareScrollView scrollView;
	CyclicViewFlipper auraFlipper;
	AurasMapView aurasMap;
	/**
	 * Until access$3700 sets this, onAurasLoaded does not pass pages to the map.
	 */
	boolean mapReady = false;
	boolean contentReady = false;

	private Dialog largeAuraDialog;
	private Aura selectedAura;
	/**
	 * From the "TabFrom" extra, default 0; returned by getTabCode.
	 */
	private int tabFrom;
	private boolean fromMap;
	private View touchConsumer;
	private final View.OnTouchListener touchListener = new TouchConsumerListener(this);
	int counter = 0;
	/**
	 * Together with handler and delayedUpdate it forms the 800 ms debounce driven by access$2000
	 * and cancelled by access$2900.
	 */
	boolean delayedUpdatePending = true;
	final Runnable delayedUpdate = new DelayedUpdateRunnable(this);
	final Handler handler = new Handler();
	final ActionListener<String> stringCallback = new StringResultListener(this);
	final ActionListener<Integer> intCallback = new LikesCountListener(this);
	int scrollY = 0;

	/**
	 * Returns the value just stored so the caller can use it as an expression.
	 */
	static boolean access$1600(ChannelInfoActivity activity) {
		activity.subscribeHandled = true;
		return true;
	}

	/**
	 * Builds the login request shown before subscribing, in the tab group context; the dialog is
	 * stored in loadingDialog but not shown by this method.
	 */
	static void access$1800(ChannelInfoActivity activity) {
		LoginConfirmListener confirmListener = new LoginConfirmListener(activity);
		LoginCancelListener cancelListener = new LoginCancelListener(activity);
		activity.loadingDialog = new ConfirmDialog(SimpleTabGroup.getTabGroupContext(activity), R.string.rentatix_subsribe_login_request,
				confirmListener, cancelListener);
	}

	/**
	 * Removing the pending run before reposting means a burst of calls yields one run 800 ms after
	 * the last: calls at 0 and 500 ms run once at 1300 ms.
	 */
	static void access$2000(ChannelInfoActivity activity) {
		activity.delayedUpdatePending = true;
		activity.handler.removeCallbacks(activity.delayedUpdate);
		activity.handler.postDelayed(activity.delayedUpdate, 800L);
	}

	/**
	 * This and the similar helpers below clear a field once its action is done, so onDestroy no
	 * longer cancels it.
	 */
	static OwnerNameAction access$2600(ChannelInfoActivity activity) {
		activity.authorAction = null;
		return null;
	}

	static void access$2900(ChannelInfoActivity activity) {
		activity.delayedUpdatePending = false;
		activity.handler.removeCallbacks(activity.delayedUpdate);
	}

	static ChannelCountAction access$3100(ChannelInfoActivity activity) {
		activity.likesCountAction = null;
		return null;
	}

	static AurasByChannelAction access$3200(ChannelInfoActivity activity) {
		activity.aurasPageAction = null;
		return null;
	}

	/**
	 * Clearing the flag lets the next loadMoreAuras call issue a request.
	 */
	static boolean access$3300(ChannelInfoActivity activity) {
		activity.loadingAuras = false;
		return false;
	}

	/**
	 * Only pages loaded after this point reach the map through onAurasLoaded.
	 */
	static boolean access$3700(ChannelInfoActivity activity) {
		activity.mapReady = true;
		return true;
	}

	static ChannelShareLinkAction access$4000(ChannelInfoActivity activity) {
		activity.loadAction = null;
		return null;
	}

	static Dialog access$4100(ChannelInfoActivity activity) {
		activity.loadingDialog = null;
		return null;
	}

	/**
	 * Shows the loading dialog, then asks the backend for the channel's share link;
	 * ShareLinkListener receives the link together with the chosen share method.
	 */
	static void access$5000(ChannelInfoActivity activity, ShareMethod target) {
		activity.showDialog(LOADING_DIALOG);
		ShareLinkListener listener = new ShareLinkListener(activity, target);
		activity.loadAction = new ChannelShareLinkAction(activity.channel.getChannelId(), listener);
		DataManager.getInstance().executeAction(activity.loadAction);
	}

	/**
	 * Type 4 opens the Facebook share only when the manifest metadata holds a Facebook application
	 * id. Otherwise it falls through to the Twitter check, as type 3 does. Anything not handled
	 * there, including both types when their check fails, goes to a generic link intent run as a
	 * child of the tab group. Encoding or URL errors show rentatix_sharingError through
	 * onCreateDialog's fallback branch.
	 */
	static void access$5100(ChannelInfoActivity activity, ShareMethod target, String link) {
		try {
			switch (target.getId()) {
			case 4:
				if (Utility.getMetadataApplicationId(activity) != null) {
					activity.shareResource(SocialShareActivity.ResourceType.FACEBOOK, link, R.string.rentatix_facebook_title);
					return;
				}
				// falls through to the Twitter check
			case 3:
				if (new TwitterHelper(activity).hasAccessToken()) {
					activity.shareResource(SocialShareActivity.ResourceType.TWITTER, link, R.string.rentatix_twitter_title);
					return;
				}
				break;
			default:
				break;
			}
			Intent shareIntent = ShareIntents.createIntentForType(link, activity, target.getId());
			activity.getTabGroup().startTabActivity(shareIntent, false, null);
		} catch (UnsupportedEncodingException | MalformedURLException e) {
			activity.showDialog(R.string.rentatix_sharingError);
		}
	}

	/**
	 * Asks for confirmation on the parent activity; only the confirm listener gets the aura and
	 * its grid position, and cancelling has no listener.
	 */
	static void access$5200(ChannelInfoActivity activity, Aura aura, int position) {
		DeleteAuraConfirmListener listener = new DeleteAuraConfirmListener(activity, position, aura);
		new ConfirmDialog(activity.getParent(), R.string.rentatix_confirm_delete_aura_request, listener, null).show();
	}

	/**
	 * Same routing as access$5100, but the link is built locally from the scheme and host
	 * resources instead of being fetched.
	 */
	static void access$5600(ChannelInfoActivity activity, ShareMethod target) {
		try {
			switch (target.getId()) {
			case 4:
				if (Utility.getMetadataApplicationId(activity) != null) {
					String link = new ShareLinkCodec(activity.getString(R.string.rentatix_share_link_scheme),
							activity.getString(R.string.rentatix_share_link_host)).encode("action=subscribe&channelid=" + activity.channel.getChannelId()).toString();
					activity.shareResource(SocialShareActivity.ResourceType.FACEBOOK, link, R.string.rentatix_facebook_title);
					return;
				}
				// falls through to the Twitter check
			case 3:
				if (new TwitterHelper(activity).hasAccessToken()) {
					String link = new ShareLinkCodec(activity.getString(R.string.rentatix_share_link_scheme),
							activity.getString(R.string.rentatix_share_link_host)).encode("action=subscribe&channelid=" + activity.channel.getChannelId()).toString();
					activity.shareResource(SocialShareActivity.ResourceType.TWITTER, link, R.string.rentatix_twitter_title);
					return;
				}
				break;
			default:
				break;
			}
			Intent shareIntent = ShareIntents.createIntentForType(new ShareLinkCodec(activity.getString(R.string.rentatix_share_link_scheme),
							activity.getString(R.string.rentatix_share_link_host)).encode("action=subscribe&channelid=" + activity.channel.getChannelId()).toString(), activity, target.getId());
			activity.getTabGroup().startTabActivity(shareIntent, false, null);
		} catch (UnsupportedEncodingException | MalformedURLException e) {
			activity.showDialog(R.string.rentatix_sharingError);
		}
	}

	/**
	 * Fills the header once the channel is known, then binds the grid to this activity and reveals
	 * the content.
	 */
	static void access$6400(ChannelInfoActivity activity) {
		ImageView channelIcon = (ImageView) activity.findViewById(R.id.channel_info_icon);
		// Try the large icon first, then fall back to the small one
		Bitmap icon = activity.channel.getScaledIcon((int) ViewUtils.dpToPx(activity.getResources(), 400),
				(int) ViewUtils.dpToPx(activity.getResources(), 350));
		// A bitmap that is null or 0 pixels wide or high counts as failed, and the out-of-memory
		// apology is shown in place of the icon further down.
		if (icon == null) {
			icon = activity.channel.getScaledIcon((int) ViewUtils.dpToPx(activity.getResources(), 133),
					(int) ViewUtils.dpToPx(activity.getResources(), 117));
		}
		boolean iconShown;
		if (icon != null && icon.getWidth() != 0 && icon.getHeight() != 0) {
			channelIcon.setImageBitmap(icon);
			activity.scheduleIconLayout();
			ViewGroup.LayoutParams iconParams = channelIcon.getLayoutParams();
			channelIcon.post(new IconLayoutRunnable(activity, channelIcon, iconParams));
			iconShown = true;
		} else {
			iconShown = false;
		}

		// A like count of -1 means it is unknown, so it is fetched; exactly 1 selects the singular
		// string, e.g. 1 gives rentatix_single_like and 5 gives rentatix_likes.
		if (activity.channel.getLikes() != -1) {
			TextView likesView = (TextView) activity.findViewById(R.id.rentatix_channel_info_likes_tv);
			likesView.setText(activity.getResources().getString(
					activity.channel.getLikes() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes,
					Integer.valueOf(activity.channel.getLikes())));
			likesView.setVisibility(View.VISIBLE);
		} else {
			activity.loadLikesCount();
		}

		// The creator matching the signed-in account shows rentatix_me; otherwise a known username
		// is used, else it is fetched by creator id.
		if (activity.channel.getCreatorId().equals(DataManager.getInstance().getAccount().getUserId())) {
			activity.authorName.setText(R.string.rentatix_me);
		} else if (activity.channel.getOwnerUsername() != null) {
			activity.authorLayout.setVisibility(View.VISIBLE);
			activity.authorName.setText(activity.channel.getOwnerUsername());
		} else {
			activity.authorAction = new OwnerNameAction(activity.channel.getCreatorId(), new OwnerNameListener(activity));
			DataManager.getInstance().executeAction(activity.authorAction);
		}

		((TextView) activity.findViewById(R.id.channel_info_description_tv)).setText(activity.channel.getDescription());
		// Drops any stored dialog reference before the buttons are set up.
		activity.loadingDialog = null;

		Button subscribeButton = (Button) activity.findViewById(R.id.channel_info_subscribe);
		activity.following = activity.channel.isSubscribed();
		// Owners can't follow their own channel; for a followed channel the button gets the
		// following label and background, with 8 dp left and 40 dp right padding.
		if (activity.channel.getCreatorId().equals(DataManager.getInstance().getAccount().getUserId())) {
			subscribeButton.setVisibility(View.GONE);
		} else {
			if (activity.channel.isSubscribed()) {
				subscribeButton.setText(activity.getResources().getString(R.string.rentatix_Following));
				subscribeButton.setBackgroundResource(R.drawable.rentatix_follow_background_on);
				subscribeButton.setPadding((int) ViewUtils.dpToPx(activity.getResources(), 8), 0,
						(int) ViewUtils.dpToPx(activity.getResources(), 40), 0);
			}
			subscribeButton.setOnClickListener(new SubscribeClickListener(activity, subscribeButton));
		}

		activity.shareButton = (Button) activity.findViewById(R.id.channel_info_share);
		activity.shareButton.setOnClickListener(new ShareClickListener(activity));

		activity.likeButton = (Button) activity.findViewById(R.id.channel_info_like);
		// A liked channel gets a non-clickable button with the liked label; only an unliked
		// channel gets a click listener.
		if (activity.channel.isLiked()) {
			activity.likeButton.setClickable(false);
			activity.likeButton.setText(activity.getResources().getString(R.string.rentatix_liked_this));
		} else {
			activity.likeButton.setOnClickListener(new LikeClickListener(activity));
		}

		activity.auraGrid = (AKGridView) activity.findViewById(R.id.rentatix_aurasGridView);
		// The grid's direct parent must be the CyclicViewFlipper, otherwise this cast throws
		// ClassCastException.
		activity.auraFlipper = (CyclicViewFlipper) activity.auraGrid.getParent();
		activity.purpleToolbar = (LinearLayout) activity.findViewById(R.id.channel_info_purple_toolbar);
		TooltipManager.getInstance(activity).showAtWithPosition(R.string.rentatix_tooltip_channelinfo_auras_title,
				R.string.rentatix_tooltip_channelinfo_auras_content, activity.purpleToolbar, 505);
		activity.auraGrid.setAdapter(activity);
		activity.auraGrid.reset();
		activity.auraGrid.setGridListener(new GridEventListener(activity));

		// Only the channel's creator sees the edit toggle, reset to unchecked, and the add button.
		if (activity.channel.getCreatorId().equals(DataManager.getInstance().getAccount().getUserId())) {
			GothamToggleButton editToggle = (GothamToggleButton) activity.findViewById(R.id.channel_info_edit);
			editToggle.setChecked(false);
			editToggle.setVisibility(View.VISIBLE);
			editToggle.setOnCheckedChangeListener(new EditToggleListener(activity));
			GothamButton addButton = (GothamButton) activity.findViewById(R.id.channel_info_add);
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new AddAuraClickListener(activity, addButton));
		}

		float spacing = ViewUtils.dpToPx(activity.getResources(), 2);
		activity.auraGrid.setSpacing(spacing);
		// Set after the adapter is attached; getPageCount reads columnCount on each call, so the
		// grid sees 4 columns once it next asks.
		if (activity.tablet) {
			activity.columnCount = 4;
		}

		activity.loadingPlaceholder.setVisibility(View.GONE);
		if (iconShown) {
			channelIcon.setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.rentatix_channel_info_out_of_memory_apology).setVisibility(View.VISIBLE);
		}
		activity.rightButtonLayout.setVisibility(View.VISIBLE);
		// contentReady is only set when no aura page has arrived yet.
		if (!activity.aurasLoaded) {
			activity.contentReady = true;
		}
	}

	/**
	 * Checked means the channel is PUBLIC; the listener is attached after setChecked so the
	 * initial state fires no change.
	 */
	static void access$6500(ChannelInfoActivity activity) {
		activity.privacyToggle.setVisibility(View.VISIBLE);
		activity.privacyToggle.setChecked(activity.channel.getPrivacy() == ChannelPrivacy.PUBLIC);
		activity.privacyToggle.setOnCheckedChangeListener(new PrivacyToggleListener(activity));
	}

	static ChannelIconAction access$7300(ChannelInfoActivity activity) {
		activity.fetchAction = null;
		return null;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DataManager is restored before any intent data is read; requestWindowFeature must come
        // before setContentView, which Android requires.
        super.onCreate(savedInstanceState);
        DataManager.restoreInstance(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        tabFrom = getIntent().getIntExtra("TabFrom", 0);

        setContentView(R.layout.rentatix_channel_info);
        // Either the Parcelable channel or the channelUID extra is expected; onResume picks its
        // path by whether channel is null.
        channel = (Channel) getIntent().getParcelableExtra("channel");
        channelUid = getIntent().getStringExtra("channelUID");

        fromMap = getIntent().getBooleanExtra("isfrommap", false);

        this.touchConsumer = this.findViewById(R.id.channel_info_touch_consumer);
        this.touchConsumer.setOnTouchListener(touchListener);

        //Find controls by ID
        privacyToggle = (GothamToggleButton) this.findViewById(R.id.channel_public_private);
        fakeHeader = (LinearLayout) this.findViewById(R.id.channel_info_fake_header);
        rightButtonLayout = (LinearLayout) this.findViewById(R.id.channel_info_right_button_layout);
        authorLayout = (LinearLayout) this.findViewById(R.id.channel_info_author_layout);
        loadingPlaceholder = (RelativeLayout) this.findViewById(R.id.channel_info_loading_placeholder);
        aurasLoadingPlaceholder = (RelativeLayout) this.findViewById(R.id.channel_info_auras_loading_placeholder);
        authorName = (TextView) this.findViewById(R.id.channel_info_author_name);

        columnCount = 3;
        tablet = ViewUtils.isTablet(this);

    }
	boolean tablet;

	@Override
	public void onResume() {
		super.onResume();
        DataManager.restoreInstance(getApplicationContext());
        allAurasLoaded = false;

        ChannelLoader task = new ChannelLoader(this, (byte) 0);
        if (aurasMap != null) {
            aurasMap.resume();

        }

        final Channel channel = this.channel;
        final String channelUid = this.channelUid;
        final boolean mapView = fromMap;
        if (channel != null) {
            // The second argument is true when opened from the map or when the channel has a
            // location.
            task.load(channel, mapView ? true : channel.getLocation() != null);
        } else {
            // Opened from the map, the id comes from the "channelIdString" extra instead of
            // channelUID.
            String uid = mapView ? getIntent().getStringExtra("channelIdString") : channelUid;
            ChannelFetchListener listener = new ChannelFetchListener(this, task, mapView);
            // ChannelFetchListener receives the loader so the fetched channel goes through the
            // same load path as a passed one.
            fetchAction = new ChannelIconAction(uid, true, listener);
            DataManager.getInstance().executeAction(fetchAction);
        }

	}

	@Override
	public void onPause() {
		super.onPause();
		if (aurasMap != null) {
			aurasMap.pause();
		}
		// Dropping the list makes the next page request start from offset 0 after resume.
		if (auras != null) {
			allAurasLoaded = false;
			auras.clear();
			auras.clear();
			auras = null;
		}
        // Stops grid work and the flipper while the screen is hidden.
        GridLoader.getInstance().shutdown();
        if (auraFlipper != null) {
            auraFlipper.stop();
        }
	}

	@Override
	public void onStop() {

        if (selectedTabId != null && !subscribeHandled) {
            ((OrganizerTabActivity)getTabGroup().getTabParent()).selectTab(selectedTabId);
        }

        // Destroys the embedded map activity by the same id used when showAurasMap started it.
        getLocalActivityManager().destroyActivity("cinf_map", true);
        super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewUtils.releaseView(privacyToggle);
		ViewUtils.releaseView(likeButton);
		ViewUtils.releaseView(shareButton);

		ImageView channelIcon = (ImageView)findViewById(R.id.channel_info_icon);

		// Recycles the header icon bitmap unless it is already recycled, then releases the views.
		BitmapDrawable channelIconDrawable = (BitmapDrawable)channelIcon.getDrawable();
		if (channelIconDrawable != null) {
			if (channelIconDrawable.getBitmap() != null) {
				if (!channelIconDrawable.getBitmap().isRecycled()){
					channelIconDrawable.getBitmap().recycle();
				}
			}
		}
		
		ViewUtils.releaseView(findViewById(R.id.channel_info_icon));

		ViewUtils.releaseView(findViewById(R.id.channel_info_map));
		ViewUtils.releaseView(findViewById(R.id.channel_info_edit));
		
		//Kill any running backend requests.
		if (channelTask!=null){
			channelTask.cancel();
			channelTask = null;
		}
		if (fetchAction != null){
			fetchAction.cancel();
			fetchAction = null;
		}
		if (subscribeAction != null){
			subscribeAction.cancel();
			subscribeAction = null;
		}
		if (likeAction != null){
			likeAction.cancel();
			likeAction = null;
		}
		if (likesCountAction != null){
			likesCountAction.cancel();
			likesCountAction = null;
		}
		if (aurasPageAction != null){
			aurasPageAction.cancel();
			aurasPageAction = null;
		}
		if (deleteAuraAction != null){
			deleteAuraAction.cancel();
			deleteAuraAction = null;
		}
		if (loadAction != null){
			loadAction.cancel();
			loadAction = null;
		}
		if (authorAction != null){
			authorAction.cancel();
			authorAction = null;
		}
		
	}

    /**
     * Cached on first use; throws when the activity isn't running inside a SimpleTabGroup.
     */
    final SimpleTabGroup getTabGroup() {
        if (tabGroup == null) {
            tabGroup = SimpleTabGroup.getTabGroup(this);
        }
        if (tabGroup == null) {
            throw new RuntimeException("Channel info only ever supports tabhost context.");
        }
        return tabGroup;
    }


    /**
     * Starts AurasMapActivity as a child, wraps its decor view in a scroll view added to the aura
     * flipper and listens to map and scroll events. If startActivity returns no window nothing is
     * embedded, but mapShown is still set and the toggle still shown.
     */
    final void showAurasMap() {
        mapToggle = (ToggleButton) findViewById(R.id.channel_info_map);
        // Stays unclickable until onMapStateChanged receives state 0.
        mapToggle.setClickable(false);
        if (aurasMap == null) {
			Intent intent = new Intent(SimpleTabGroup.getTabGroupContext(this), AurasMapActivity.class);
			Window w = getLocalActivityManager().startActivity("cinf_map",intent);

        	if (w != null) {
        		aurasMap = ((AurasMapActivity)getLocalActivityManager().getActivity("cinf_map")).getMapView();
                mapProgress = ((AurasMapActivity)getLocalActivityManager().getActivity("cinf_map")).getProgressBar();
        		aurasMap.init();
        		scrollView = new PositionAwareScrollView(this);
        		scrollView.setVerticalScrollBarEnabled(false);
        		fakeHeader.post(new MapLayoutRunnable(this));

        		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
        		scrollView.setLayoutParams(p);
        		scrollView.addView(w.getDecorView());
        		auraFlipper.addView(scrollView);
        		scrollView.setScrollListener(new ScrollPositionListener(this));
        		aurasMap.setListener(new MapEventListener(this));
        	}
		}
        mapShown = true;

        mapToggle.setVisibility(View.VISIBLE);
    	mapToggle.setOnCheckedChangeListener(new MapToggleListener(this));
	}

    /**
     * Schedules the icon layout work on the header's layout queue.
     */
	final void scheduleIconLayout() {
		fakeHeader.post(new HeaderLayoutRunnable(this));
    }

    /**
     * intCallback receives the count for the header's likes text.
     */
    final void loadLikesCount(){
    	likesCountAction = new ChannelCountAction(channel, intCallback, (byte) 0) ;
    	DataManager.getInstance().executeAction(likesCountAction);
    }

	/**
	 * The offset is the number of auras already held: with 24 loaded the request asks for 12 from
	 * offset 24. The channel id is preferred over channelUid, and nothing is requested when both
	 * are null.
	 */
	final void loadMoreAuras() {
        String ownerUUID = null;

        if (channel != null) {
            ownerUUID = channel.getChannelId();
        } else {
            ownerUUID = channelUid;
        }

		//Load more Auras please
		//Only do this if we're not already loading more AND there is more to load!
		if (!loadingAuras && !allAurasLoaded && ownerUUID!=null){
			loadingAuras = true;
            aurasPageAction = new AurasByChannelAction(ownerUUID, AURA_PER_PAGE, auras == null ? 0: auras.size(), true, new AurasPageListener(this));

			//Load more auras
			DataManager.getInstance().executeAction(aurasPageAction);
		}
	}

	/**
	 * Appends a page, updates the count label, feeds the map, shows the map on the first located
	 * aura, then refreshes the grid.
	 */
	protected final void onAurasLoaded(List<Aura> newMoreAuras) {

		aurasLoaded = true;
		//We now have some auras...
		if (auras == null){
			//Create the list!
			auras = new ArrayList<Aura>();
		}

		auras.addAll(newMoreAuras);

        // Uses != rather than <, so any page size other than 12 ends paging.
        if (newMoreAuras.size() != AURA_PER_PAGE) {
            allAurasLoaded = true;
        }

		//Set the aura count
        int auraCount = auras.size();
        TextView auraCountView = (TextView) findViewById(R.id.channel_info_aura_more);
        StringBuilder viewText;
        // A full page of 12 shows "12+ Auras"; a following page of 5 shows "17 Auras", plus ", "
        // and the distance text when that is non-empty.
        viewText = new StringBuilder(auraCount + "");
        viewText.append(allAurasLoaded ? "" : "+");
        viewText.append(auraCount == 1 ? " Aura" : " Auras");
        if (channel!=null && channel.getDistanceText() !=null && !"".equals(channel.getDistanceText())) {
            viewText.append(", " + channel.getDistanceText());
        }
        auraCountView.setText(viewText.toString());
        auraCountView.setVisibility(View.VISIBLE);

		
		// Auras are passed to the map here only when mapReady is set.
		if (mapReady) {
			aurasMap.addAuras(newMoreAuras);
		}

		//Now, if ANYTHING is geolocated, show the map
        boolean hasAuraLocation = false;
        if (newMoreAuras != null) {
            for (Aura a : newMoreAuras) {
                if (a != null) {
                    if (a.getLocation() != null) {
                        hasAuraLocation = true;
                    }
                }
            }
        }

        // One aura with a location in any page is enough to build the map, once.
        if (hasAuraLocation && !mapShown) {
            showAurasMap();

        }

        aurasLoadingPlaceholder.setVisibility(View.GONE);
        auraGrid.refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key events go to the containing tab group.

		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back is handed to the tab group so it can pop its own activity stack.
			return getTabGroup().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public final int getAuraCount() {
		return auras.size();
	}

	/**
	 * Counts grid rows, rounding up: 7 auras in 3 columns give 3 rows, 6 give 2, and a null list
	 * gives 0.
	 */
	@Override
	public final int getPageCount() {
        if (auras == null) {
            return (0);
        } else if ((auras.size() % columnCount) == 0) {
            return  (auras.size() / columnCount);
        } else {
            // there will be a partially full set
            return  (auras.size() / columnCount) + 1;
        }
	}

	@Override
	public final int getColumnCount() {
		return columnCount;
	}

	/**
	 * Reuses the recycled item view when given one; positions at or past the list size get the
	 * view back without binding.
	 */
	@Override
	public final View getView(int position, View root, ViewGroup parent) {
        if (gridSize == null) {
            gridSize = auraGrid.getItemSize();
        }

        AuraGridItemView currentView;
        if (root == null) {
            currentView = new AuraGridItemView(parent.getContext(), false, gridSize);
        } else {
            currentView = (AuraGridItemView) root;
        }

        if (position < auras.size()) {
            Aura aura = auras.get(position);

            currentView.setPosition(position);
            currentView.setItemSize(gridSize);
            currentView.setAura(aura, position);
            currentView.setTitle(aura.getName());
            // Each item gets listeners bound to its own aura and position.
            currentView.bindActions(hasMoreAuras, new AuraPositionListener(this, aura, position), new AuraActionListener(this, aura));
            currentView.updateViews();
            currentView.loadThumbnail(aura.getUuid());

        }

		return currentView;
	}

	/**
	 * onPrepareDialog reads selectedAura when the large aura dialog is shown.
	 */
	@Override
	public final void onAuraClicked(int position) {
        if (auras != null && position < auras.size()) {
            selectedAura = auras.get(position);
            showDialog(DIALOG_LARGE_AURA);
        }
	}

    @Override
    public final void onLoadMore() {
		loadMoreAuras();
	}

	/**
	 * State 0 unlocks scrolling, re-enables the map toggle and clears scrolling; state 1 refreshes
	 * the map, locks scrolling and animates from the current scroll position. Other states are
	 * ignored.
	 */
	public final void onMapStateChanged(int state) {
		switch(state) {
		case 0:
			scrollView.setScrollLocked(false);
			mapToggle.setClickable(true);
			scrolling = false;
			break;
		case 1:
			aurasMap.refresh();
			scrollView.setScrollLocked(true);
					
			Animation slide = new ScrollAnimation(this, -scrollView.getScrollPosition(), (fakeHeader.getHeight() + fakeHeader.getWidth()) - auraGrid.getHeight());
			slide.setAnimationListener(new ScrollAnimationListener(this));
			scrollView.startAnimation(slide);
			break;
		}
	}

	/**
	 * In state 0 the grid's scroll offset is mirrored into the outer scroll view, capped at the
	 * content height minus 5 dp and the toolbar height: offset -300 scrolls to 300 unless the cap
	 * is smaller. Locking around scrollTo keeps the scroll listener from reacting to this move.
	 */
	public final void onMapScrolled(int state) {
		switch (state) {
		case 0:
			if (scrollView == null) {
			} else {
				scrolling = true;
				scrollY = -auraGrid.getScrollOffset();
				scrollView.setScrollLocked(true);
				int someOffset = (int)ViewUtils.dpToPx(getResources(), 5);
				scrollView.scrollTo(0, Math.min(-auraGrid.getScrollOffset(), contentLayout.getLayoutParams().height - (someOffset + purpleToolbar.getHeight())));
				scrollView.setScrollLocked(false);
			}
			break;
		case 1:
		case 2:
			break;
		}
	}

	boolean scrolling = false;
    ToggleButton mapToggle;
    ProgressBar mapProgress;
    GothamToggleButton privacyToggle;
    TextView authorName;

    /**
     * All dialogs are created in the tab group context; any id not matched here is used as the
     * message resource of an ErrorDialog, which is how rentatix_sharingError is shown.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
        if (id == LOADING_DIALOG)
        {
            dialog = new LoadingDialog(SimpleTabGroup.getTabGroupContext(this));
        }
        else if (id == SOCIAL_SHARE)
        {
            //new Dialog to ask which to use: email, SMS, Twitter or Facebook
            dialog = new Dialog(SimpleTabGroup.getTabGroupContext(this));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_shareauradialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new ShareDialogDismissListener(this));
        } else if (id == DIALOG_LARGE_AURA) {
            largeAuraDialog = new Dialog(SimpleTabGroup.getTabGroupContext(this));
            largeAuraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            largeAuraDialog.setContentView(R.layout.rentatix_channelinfo_large_aura_bitmap);
            largeAuraDialog.setCancelable(true);
            largeAuraDialog.setCanceledOnTouchOutside(true);
            largeAuraDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog = largeAuraDialog;
        } else if (id == ERROR_NO_PASSIVE) {
            dialog = new ErrorDialog(SimpleTabGroup.getTabGroupContext(this), R.string.rentatix_thatcher);
		} else {
			dialog = new ErrorDialog(SimpleTabGroup.getTabGroupContext(this), id);
		}
		
		return dialog;
	}
	
	/**
	 * Runs on every show, so listeners are rebound to the current dialog each time; the SMS button
	 * is hidden without telephony.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch(id) {
        case SOCIAL_SHARE:
            Button fbButton = (Button)dialog.findViewById(R.id.rentatix_shareEmailButton);
            fbButton.setOnClickListener(new EmailShareClickListener(this, dialog));
            Button smsButton = (Button)dialog.findViewById(R.id.rentatix_shareSmsButton);
            DataManager manager = DataManager.getInstance();
            if(manager.hasTelephony()) {
                smsButton.setOnClickListener(new SmsShareClickListener(this, dialog));
            } else {
                smsButton.setVisibility(View.GONE);
            }
            Button twButton = (Button)dialog.findViewById(R.id.rentatix_shareTwitterButton);
            twButton.setOnClickListener(new TwitterShareClickListener(this, dialog));
            Button faceButton = (Button)dialog.findViewById(R.id.rentatix_sharefacebookButton);
            faceButton.setOnClickListener(new FacebookShareClickListener(this, dialog));
            break;
        case DIALOG_LARGE_AURA:
            URLLoadingImageView largeImage = (URLLoadingImageView) dialog.findViewById(R.id.rentatix_channelinfo_large_image);
            largeImage.reset();
            String url = TriggerThumbnailAction.buildTrainingImageUrl(selectedAura.getWorldId());
            // The aura's icon, scaled to the grid size, is passed along with the training image
            // URL, and the dialog title is the aura name.
            largeImage.load(url, new LargeImageLoadListener(this), selectedAura.getScaledIcon(auraGrid.getWidth(), auraGrid.getHeight()));
            TextView title = (TextView) dialog.findViewById(R.id.rentatix_channelinfo_large_image_title);
            title.setText(selectedAura.getName());
            RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.rentatix_channel_info_large_image_layout);
            layout.setOnClickListener(new LargeImageClickListener(this, dialog));
            break;
        }
	}

	/**
	 * Open the social share activity, and wrangle all the data for the send.
	 */
	private void shareResource(SocialShareActivity.ResourceType res, String id, int name) {
        // Started from this activity directly, not through the tab group as the generic share
        // intents are.
        Intent sendItIntent = new Intent(this, SocialShareActivity.class);
        sendItIntent.putExtra("socialResource", res);
        sendItIntent.putExtra("socialShareType", SocialShareActivity.ShareType.CHANNEL);
        sendItIntent.putExtra("socialShareName", name);
        sendItIntent.putExtra("socialShareLink", id);
        startActivity(sendItIntent);
    }

	@Override
	public final int getTabCode() {
		return tabFrom;
	}
}
