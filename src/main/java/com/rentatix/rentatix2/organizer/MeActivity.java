/*
 * Drives the "me" screen, an activity group that switches between a following list, a my-auras
 * grid with a map page, and a settings/account area. onCreate decodes the "TabFrom" extra into
 * profileMode and myAurasMode and wires the views to listener objects. onResume starts the
 * owned-channels load and calls switchMode, which sets every view's visibility and starts the
 * following load when that list is empty. Static helpers taking the activity let listener and
 * callback objects change its fields and dialogs. Loading flags live in a static array shared by
 * all instances, and every pending action is kept in a field so onDestroy can cancel it.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.actions.ActionDeleteChannel;
import com.rentatix.rentatix.actions.ChangeEmailAction;
import com.rentatix.rentatix.actions.ChannelsByFlagsAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.LogonAction;
import com.rentatix.rentatix.actions.OwnedChannelsAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.SyncAction;
import com.rentatix.rentatix.actions.TriggerThumbnailAction;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.AppTracker;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.AppContext;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix2.ConfirmDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.commonactivities.ActivityResultHandler;
import com.rentatix.rentatix2.addaura.URLLoadingImageView;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.utils.UserValidator;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.AurasMapView;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.RentatixGridView;
import com.rentatix.rentatix2.views.CyclicViewFlipper;
import com.rentatix.rentatix2.views.FlipperListener;
import com.rentatix.rentatix2.views.GothamTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeActivity
  extends ActivityGroup
  implements ActivityResultHandler, TabCodeProvider, FlipperListener
{
  static final Logger2 log = new Logger2("me");
  // Loading state per profile mode ordinal: 501 while loading, 500 once loaded
  static int[] loadingStates = {501, 501, 500};
  AurasMapView mapView;
  ProgressBar mapProgress;
  CyclicViewFlipper myAurasFlipper;
  private GothamTextView myAurasSubheading;
  private FrameLayout meFrame;
  ConfirmDialog confirmDialog;
  private Dialog channelInfoDialog;
  Aura largeAura;
  Button actionButton;
  LinearLayout registerContainer;
  RelativeLayout actionSwitchLayout;
  boolean isLoginMode;
  /**
   * Set by showAurasOnMap and read by switchMode to decide whether the map toggle must be
   * unchecked after a map reset.
   */
  boolean hasMapAuras;
  /**
   * Created in onCreate only when my auras are enabled, holding keys PUBLIC and PRIVATE only;
   * otherwise it stays null.
   */
  Map<MeActivity$MY_AURAS_MODE, List<Aura>> aurasByMode;
  /**
   * Must hold the same keys as aurasByMode, because onPause walks aurasByMode's keys and clears
   * the channel list for each one.
   */
  Map<MeActivity$MY_AURAS_MODE, List<Channel>> channelsByMode;
  Channel currentChannel;
  Channel selectedChannel;
  private ProgressBar loadingSpinner;
  private TextView loadingText;
  private LinearLayout myAurasTabBar;
  ToggleButton followingButton;
  ToggleButton myAurasButton;
  ToggleButton settingsButton;
  ToggleButton publicButton;
  ToggleButton privateButton;
  ToggleButton mapButton;
  ToggleButton editButton;
  Button addButton;
  RentatixBasicListView followingList;
  RentatixGridView myAurasGrid;
  private LinearLayout publicRegisterLayout;
  private LinearLayout loginLayout;
  private LinearLayout editDetailsLayout;
  private LinearLayout myAurasToolbar;
  private LinearLayout settingsTab;
  /**
   * Each running action is kept in its own field so onDestroy can cancel it; the static clear
   * helpers null these fields again without cancelling.
   */
  RegisterAction registerAction = null;
  LoginAction loginAction = null;
  LogonAction usernameCheckAction = null;
  DataManagerAction<List<Channel>> followingLoadAction = null;
  OwnedChannelsAction myAurasAction = null;
  SyncAction syncAction = null;
  ActionDeleteAura deleteAuraAction = null;
  ActionDeleteChannel pendingAction = null;
  ChangeEmailAction emailChangeAction = null;
  /**
   * Only a default; onCreate always overwrites it from the "TabFrom" extra.
   */
  MeActivity$PROFILE_MODE profileMode = MeActivity$PROFILE_MODE.FOLLOWING;
  MeActivity$MY_AURAS_MODE myAurasMode = MeActivity$MY_AURAS_MODE.NONE;
  boolean isRefreshing = false;
  /**
   * True only while onPause notifies and reclaims the grid's views, and false again once that
   * finishes.
   */
  boolean isClearingGrid = false;
  /**
   * Read from the intent and true when the extra is absent; when false, leaveGuestMode logs out a
   * guest account as soon as the user leaves settings or the activity pauses.
   */
  private boolean shouldAutoGuest = true;
  /**
   * Starts at -1; switchMode resets the map only while this holds 102.
   */
  int pendingRequestCode = -1;
  Animation.AnimationListener showListener = new ShowAnimationListener(this);
  Animation.AnimationListener hideListener = new HideAnimationListener(this);
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // DataManager.restoreInstance runs here and again in every onResume.
    DataManager.restoreInstance(getApplicationContext());
    setContentView(R.layout.rentatix_me_activity);
    
    // The tens digit selects the profile mode, the units digit the My Auras mode
    int tabFrom = getIntent().getIntExtra("TabFrom", 0);
    // Leaving this at true keeps guest sessions alive across pauses and mode switches.
    this.shouldAutoGuest = getIntent().getBooleanExtra("SHOULD_AUTO_GUEST_USER", true);
    // The tens digit of the code picks the profile mode. Example: 523 gives (523 % 100) / 10 = 2,
    // so MY_AURAS. A missing extra (0) or any other digit falls back to FOLLOWING.
    switch ((tabFrom % 100) / 10)
    {
    case 2: 
      this.profileMode = MeActivity$PROFILE_MODE.MY_AURAS;
      break;
    case 3: 
      this.profileMode = MeActivity$PROFILE_MODE.SETTINGS;
      break;
    default: 
      this.profileMode = MeActivity$PROFILE_MODE.FOLLOWING;
      break;
    }
    // Example: 523 % 10 = 3 gives PUBLIC. Digits 0, 1 and any others map to NONE, which is also
    // what getTabCode encodes as 1.
    switch (tabFrom % 10)
    {
    case 2: 
      this.myAurasMode = MeActivity$MY_AURAS_MODE.PRIVATE;
      break;
    case 3: 
      this.myAurasMode = MeActivity$MY_AURAS_MODE.PUBLIC;
      break;
    case 4: 
      this.myAurasMode = MeActivity$MY_AURAS_MODE.PUBLIC_NO_LOGIN;
      break;
    default: 
      this.myAurasMode = MeActivity$MY_AURAS_MODE.NONE;
    }
    this.loadingSpinner = ((ProgressBar)findViewById(R.id.rentatix_progress_large));
    this.loadingSpinner.setIndeterminate(true);
    this.loadingText = ((TextView)findViewById(R.id.rentatix_me_load_information));
    this.followingList = ((RentatixBasicListView)findViewById(R.id.rentatix_following_listiew));
    TooltipManager.attachWithParents(this).showAtWithPosition(R.string.rentatix_tooltip_myauras_following_title, R.string.rentatix_tooltip_myauras_following_content, this.followingList, 505);
    // When my auras are disabled, none of the views, buttons, maps or listeners below are set up
    // and those fields stay null, so later code repeats this flag test before touching them.
    if (AppConfig.myAurasEnabled)
    {
      this.myAurasGrid = ((RentatixGridView)findViewById(R.id.rentatix_myAuras_gridview));
      // Four columns on tablets, three otherwise.
      int numColumns = ViewUtils.isTablet(this) ? 4 : 3;
      this.myAurasGrid.setNumColumns(numColumns);
      this.myAurasGrid.setRecyclerListener(new RecycleListener(this));
      TooltipManager.attachWithParents(this).showAtWithPosition(R.string.rentatix_tooltip_myauras_myauras_title, R.string.rentatix_tooltip_myauras_myauras_content, this.myAurasGrid, 505);
      
      this.publicRegisterLayout = ((LinearLayout)findViewById(R.id.rentatix_public_register_layout));
      this.loginLayout = ((LinearLayout)findViewById(R.id.rentatix_me_login_layout));
      this.editDetailsLayout = ((LinearLayout)findViewById(R.id.rentatix_edit_details_layout));
      this.settingsTab = ((LinearLayout)findViewById(R.id.rentatix_settings_tab));
      this.editDetailsLayout.setOnClickListener(new EditDetailsClickListener(this));
      
      TooltipManager.attachWithParents(this).showAtWithPosition(R.string.rentatix_tooltip_myauras_account_title, R.string.rentatix_tooltip_myauras_account_content, this.loginLayout, 505);
      TooltipManager.attachWithParents(this).showAtWithPosition(R.string.rentatix_tooltip_myauras_account_loggedin_title, R.string.rentatix_tooltip_myauras_account_loggedin_content, this.editDetailsLayout, 505);
      
      this.myAurasTabBar = ((LinearLayout)findViewById(R.id.rentatix_me_auras_tabbar));
      this.myAurasToolbar = ((LinearLayout)findViewById(R.id.rentatix_my_auras_toolbar));
      this.myAurasSubheading = ((GothamTextView)findViewById(R.id.rentatix_my_auras_subheading));
      this.meFrame = ((FrameLayout)findViewById(R.id.rentatix_me_frame));
      this.myAurasFlipper = ((CyclicViewFlipper)findViewById(R.id.rentatix_my_auras_flipper));
      this.myAurasFlipper.setFlipperListener(this);
      // Only PUBLIC and PRIVATE get lists; PUBLIC_NO_LOGIN and NONE have no entry in either map.
      this.aurasByMode = new HashMap();
      this.aurasByMode.put(MeActivity$MY_AURAS_MODE.PUBLIC, new ArrayList());
      this.aurasByMode.put(MeActivity$MY_AURAS_MODE.PRIVATE, new ArrayList());
      this.channelsByMode = new HashMap();
      this.channelsByMode.put(MeActivity$MY_AURAS_MODE.PUBLIC, new ArrayList());
      this.channelsByMode.put(MeActivity$MY_AURAS_MODE.PRIVATE, new ArrayList());
      this.followingButton = ((ToggleButton)findViewById(R.id.rentatix_following_button));
      this.myAurasButton = ((ToggleButton)findViewById(R.id.rentatix_my_auras_button));
      this.settingsButton = ((ToggleButton)findViewById(R.id.rentatix_settings_button));
      this.publicButton = ((ToggleButton)findViewById(R.id.rentatix_public_button));
      this.privateButton = ((ToggleButton)findViewById(R.id.rentatix_private_button));
      this.mapButton = ((ToggleButton)findViewById(R.id.rentatix_my_auras_map_button));
      this.editButton = ((ToggleButton)findViewById(R.id.rentatix_my_auras_edit_button));
      this.addButton = ((Button)findViewById(R.id.rentatix_my_auras_add_button));
      // The three top-level buttons pass NONE, which makes switchMode keep the current my-auras
      // page instead of replacing it.
      this.followingButton.setOnClickListener(createModeListener(MeActivity$PROFILE_MODE.FOLLOWING, MeActivity$MY_AURAS_MODE.NONE));
      this.myAurasButton.setOnClickListener(createModeListener(MeActivity$PROFILE_MODE.MY_AURAS, MeActivity$MY_AURAS_MODE.NONE));
      this.settingsButton.setOnClickListener(createModeListener(MeActivity$PROFILE_MODE.SETTINGS, MeActivity$MY_AURAS_MODE.NONE));
      this.publicButton.setOnClickListener(createModeListener(MeActivity$PROFILE_MODE.MY_AURAS, MeActivity$MY_AURAS_MODE.PUBLIC));
      this.privateButton.setOnClickListener(createModeListener(MeActivity$PROFILE_MODE.MY_AURAS, MeActivity$MY_AURAS_MODE.PRIVATE));
      // The map toggle stays unclickable until onFlipperReady or showAurasOnMap enables it.
      this.mapButton.setClickable(false);
      this.mapButton.setOnCheckedChangeListener(new MapCheckedListener(this));
      this.editButton.setOnCheckedChangeListener(new EditCheckedListener(this));
      this.addButton.setOnClickListener(new AddButtonClickListener(this));
      // Initial checked states mirror the decoded modes; PUBLIC_NO_LOGIN checks the public button
      // just as PUBLIC does.
      this.followingButton.setChecked(this.profileMode == MeActivity$PROFILE_MODE.FOLLOWING);
      this.myAurasButton.setChecked(this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS);
      this.settingsButton.setChecked(this.profileMode == MeActivity$PROFILE_MODE.SETTINGS);
      this.publicButton.setChecked((this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) || (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC_NO_LOGIN));
      this.privateButton.setChecked(this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE);
      
      Button submitRegisterButton = (Button)findViewById(R.id.rentatix_register_button);
      submitRegisterButton.setOnClickListener(new RegisterButtonListener(this));
      
      // The map screen runs as a child activity under the id "myAurasMap", and its decor view
      // becomes a page of the flipper. mapView and mapProgress are set only when startActivity
      // returns a window; onResume and onPause test mapView for null before using it.
      Intent mapIntent = new Intent(SimpleTabGroup.getTabGroupContext(this), AurasMapActivity.class);
      Window window = getLocalActivityManager().startActivity("myAurasMap", mapIntent);
      if (window != null)
      {
        AurasMapActivity activity = (AurasMapActivity)(Object)getLocalActivityManager().getActivity("myAurasMap");
        this.mapView = activity.getMapView();
        this.mapProgress = activity.getProgressBar();
        this.mapView.init();
        this.myAurasFlipper.addView(window.getDecorView());
        this.mapView.setListener(new MapReadyCallback(this));
      }
      final EditText emailET = (EditText)findViewById(R.id.rentatix_email_et);
      // The no-suggestions flag replaces the field's whole input type.
      emailET.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      // Prefills the settings email field only when a current user exists.
      AppContext appContext = DataManager.getInstance().getCurrentUser();
      if (appContext != null) {
        emailET.setText(appContext.email);
      }
      emailET.setOnEditorActionListener(new EmailEditorActionListener(this));
      
      emailET.setOnFocusChangeListener(new EmailFocusListener(this));
      
      final EditText passwordET = (EditText)findViewById(R.id.rentatix_password_et);
      
      passwordET.setOnFocusChangeListener(new PasswordFocusListener(this));
      passwordET.setOnEditorActionListener(new PasswordEditorActionListener(this));
      
      final EditText newPasswordET = (EditText)findViewById(R.id.rentatix_new_password_et);
      newPasswordET.setOnEditorActionListener(new NewPasswordEditorActionListener(this));
      
      EditText confirmPasswordET = (EditText)findViewById(R.id.rentatix_confirm_password_et);
      confirmPasswordET.setOnEditorActionListener(new ConfirmPasswordEditorActionListener(this, newPasswordET));
      
      Button logoutButton = (Button)findViewById(R.id.rentatix_logout_button);
      logoutButton.setOnClickListener(new LogoutClickListener(this));
      
      // While false, submitAccountForm logs in and onCreateDialog turns invalid-credential errors
      // into a confirm dialog; while true, submitAccountForm registers instead.
      this.isLoginMode = false;
      
      // One listener instance is shared by the username, password and confirm-password fields.
      DpadCenterToEnterListener enterListener = new DpadCenterToEnterListener(this);
      ((EditText)findViewById(R.id.rentatix_txt_username)).setOnKeyListener(enterListener);
      ((EditText)findViewById(R.id.rentatix_txt_username)).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      ((EditText)findViewById(R.id.rentatix_txt_password)).setOnKeyListener(enterListener);
      ((EditText)findViewById(R.id.rentatix_txt_confirm_password)).setOnKeyListener(enterListener);
      EditText emailInput = (EditText)findViewById(R.id.rentatix_txt_email);
      emailInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      this.actionButton = ((Button)findViewById(R.id.rentatix_btnAction));
      
      emailInput.setOnKeyListener(new EmailKeyListener(this));
      TextView forgotPasswordButton = (TextView)findViewById(R.id.rentatix_forgot_password);
      forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
      
      this.actionButton.setOnClickListener(new ActionClickListener(this));
      
      this.registerContainer = ((LinearLayout)findViewById(R.id.rentatix_registerContainer));
      // Posting defers the runnable until the container has been laid out.
      this.registerContainer.post(new RegisterPostRunnable(this));
      this.actionSwitchLayout = ((RelativeLayout)findViewById(R.id.rentatix_action_btn_switch_layout));
      RadioGroup selectGroup = (RadioGroup)findViewById(R.id.rentatix_new_existing_radios);
      selectGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
    }
    else
    {
      // Without my auras only the following list is used, so the main tab bar is hidden.
      findViewById(R.id.rentatix_me_main_tabbar).setVisibility(View.GONE);
    }
  }
  
  /**
   * Wraps the target modes in a ModeClickListener bound to this activity.
   */
  private View.OnClickListener createModeListener(final MeActivity$PROFILE_MODE profileMode, final MeActivity$MY_AURAS_MODE myAurasMode)
  {
    return new ModeClickListener(this, profileMode, myAurasMode);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    DataManager.restoreInstance(getApplicationContext());
    if (AppConfig.myAurasEnabled)
    {
      // Each resume starts with the edit toggle unchecked.
      this.editButton.setChecked(false);
      
      // The my-auras flag is set to loading before the action starts, so updateLoadingText can
      // show the loading message at once.
      markLoading(MeActivity$PROFILE_MODE.MY_AURAS);
      MyAurasCallback callback = new MyAurasCallback(this);
      // Kept in myAurasAction so onDestroy can cancel it if it has not finished.
      this.myAurasAction = new MyAurasLoadCallback(this, callback);
      
      DataManager.getInstance().executeAction(this.myAurasAction);
      updateLoadingText();
      // force makes switchMode re-apply all visibilities even though the mode did not change.
      switchMode(this.profileMode, this.myAurasMode, true);
    }
    else
    {
      updateLoadingText();
      // With my auras disabled, the decoded modes are ignored and the following list is always
      // shown.
      switchMode(MeActivity$PROFILE_MODE.FOLLOWING, MeActivity$MY_AURAS_MODE.NONE, true);
    }
    if (this.mapView != null) {
      this.mapView.resume();
    }
  }
  
  @Override
  protected void onPause()
  {
    // May log out a guest and reload the tab before anything else is torn down.
    leaveGuestMode();
    if (this.mapView != null) {
      this.mapView.pause();
    }
    if (AppConfig.myAurasEnabled) {
      // The lists are emptied in place, so both maps keep the same list objects for the next load.
      for (MeActivity$MY_AURAS_MODE mode : this.aurasByMode.keySet())
      {
        List<Aura> auras = (List)this.aurasByMode.get(mode);
        auras.clear();
        List<Channel> channels = (List)this.channelsByMode.get(mode);
        channels.clear();
      }
    }
    // Emptying the following adapter here means the next switchMode into FOLLOWING finds it empty
    // and loads the subscribed channels again.
    this.followingList.setScrollContainer(false);
    ArrayList<View> discardedViews = new ArrayList();
    this.followingList.reclaimViews(discardedViews);
    if ((this.followingList.getAdapter() instanceof ArrayAdapter))
    {
      ((ArrayAdapter)this.followingList.getAdapter()).clear();
      ((ArrayAdapter)this.followingList.getAdapter()).notifyDataSetChanged();
    }
    if (AppConfig.myAurasEnabled)
    {
      // The flag brackets the grid refresh and view reclaim, so code that checks it can tell this
      // teardown apart from normal use.
      this.isClearingGrid = true;
      this.myAurasGrid.setScrollContainer(false);
      if (((this.myAurasGrid.getAdapter() instanceof BaseAdapter)) && (this.myAurasGrid.getAdapter() != null)) {
        ((BaseAdapter)this.myAurasGrid.getAdapter()).notifyDataSetChanged();
      }
      discardedViews = new ArrayList();
      this.myAurasGrid.reclaimViews(discardedViews);
      this.isClearingGrid = false;
    }
    super.onPause();
  }
  
  @Override
  protected void onDestroy()
  {
    // Every action still held is cancelled and dropped before the group is destroyed.
    if (this.registerAction != null)
    {
      this.registerAction.cancel();
      this.registerAction = null;
    }
    if (this.loginAction != null)
    {
      this.loginAction.cancel();
      this.loginAction = null;
    }
    if (this.usernameCheckAction != null)
    {
      this.usernameCheckAction.cancel();
      this.usernameCheckAction = null;
    }
    if (this.followingLoadAction != null)
    {
      this.followingLoadAction.cancel();
      this.followingLoadAction = null;
    }
    if (this.myAurasAction != null)
    {
      this.myAurasAction.cancel();
      this.myAurasAction = null;
    }
    if (this.syncAction != null)
    {
      this.syncAction.cancel();
      this.syncAction = null;
    }
    if (this.deleteAuraAction != null)
    {
      this.deleteAuraAction.cancel();
      this.deleteAuraAction = null;
    }
    if (this.pendingAction != null)
    {
      this.pendingAction.cancel();
      this.pendingAction = null;
    }
    if (this.emailChangeAction != null)
    {
      this.emailChangeAction.cancel();
      this.emailChangeAction = null;
    }
    super.onDestroy();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * Results routed in from outside go through the same path as results the framework delivers,
   * which here only calls super.
   */
  @Override
  public final void handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void startActivityForResult(Intent intent, int requestCode)
  {
    // Every activity started for a result from this screen goes through the tab group instead of
    // the framework, passing the request code along boxed.
    SimpleTabGroup.getTabGroup(this).startTabActivity(intent, true, Integer.valueOf(requestCode));
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back is handed to the parent tab group when there is one, and
    // every other key is handled here.
    return keyCode == KeyEvent.KEYCODE_BACK ? (getParent() != null) ? getParent().onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
  }
  
  /**
   * Picks at most one message resource; 0 means both the spinner and the text are hidden. Example:
   * FOLLOWING while loading shows the following-loading text with the spinner; once loaded with an
   * empty list it shows the no-following text without the spinner. SETTINGS never gets a message.
   */
  final void updateLoadingText()
  {
    int resource = 0;
    boolean hideSpinner = false;
    if (loadingStates[this.profileMode.ordinal()] == 501)
    {
      if (this.profileMode == MeActivity$PROFILE_MODE.FOLLOWING) {
        resource = R.string.rentatix_me_loading_following;
      } else if (this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) {
        resource = R.string.rentatix_me_my_auras_loading;
      }
    }
    else
    {
      if ((this.profileMode == MeActivity$PROFILE_MODE.FOLLOWING) && 
        (this.followingList.getAdapter() != null) && 
        (this.followingList.getAdapter().getCount() == 0))
      {
        resource = R.string.rentatix_me_no_following;
        
        hideSpinner = true;
      }
      // Only the PRIVATE page reports an empty grid; an empty PUBLIC page shows nothing.
      if ((this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && 
        (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE) && 
        (this.myAurasGrid.getAdapter() != null) && 
        (this.myAurasGrid.getAdapter().isEmpty()))
      {
        resource = R.string.rentatix_me_no_auras;
        
        hideSpinner = true;
      }
    }
    if (resource == 0)
    {
      this.loadingSpinner.setVisibility(View.GONE);
      this.loadingText.setVisibility(View.GONE);
    }
    else
    {
      this.loadingSpinner.setVisibility(hideSpinner ? View.GONE : View.VISIBLE);
      this.loadingText.setVisibility(View.VISIBLE);
      this.loadingText.setText(resource);
    }
  }
  
  /**
   * Writes the shared static flag, then refreshes the message at once.
   */
  private void markLoading(MeActivity$PROFILE_MODE mode)
  {
    loadingStates[mode.ordinal()] = 501;
    updateLoadingText();
  }
  
  /**
   * Applies a profile mode and my-auras mode to the whole screen and starts the following load
   * when needed; changeMode calls it unforced, onResume forced.
   */
  private void switchMode(MeActivity$PROFILE_MODE newProfileMode, MeActivity$MY_AURAS_MODE newMyAurasMode, boolean force)
  {
    if (newProfileMode == MeActivity$PROFILE_MODE.MY_AURAS) {
      // Without force, a tap on My Auras while it is already shown, or on the current page, does
      // nothing.
      if ((!force) && (this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && ((newMyAurasMode == MeActivity$MY_AURAS_MODE.NONE) || (newMyAurasMode == this.myAurasMode))) {
        return;
      }
      // A current mode of NONE always becomes PRIVATE, even when PUBLIC was requested. Otherwise a
      // PUBLIC request while logged out becomes PUBLIC_NO_LOGIN, and NONE keeps the current page.
      // Example: on PRIVATE and logged out, tapping public yields PUBLIC_NO_LOGIN.
      if (this.myAurasMode == MeActivity$MY_AURAS_MODE.NONE) {
        this.myAurasMode = MeActivity$MY_AURAS_MODE.PRIVATE;
      } else if ((newMyAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) && (!DataManager.getInstance().getAccount().isLoggedIn())) {
        this.myAurasMode = MeActivity$MY_AURAS_MODE.PUBLIC_NO_LOGIN;
      } else if (newMyAurasMode != MeActivity$MY_AURAS_MODE.NONE) {
        this.myAurasMode = newMyAurasMode;
      }
    }
    // Any switch away from settings, including a forced one from onResume, may log out a guest.
    if (newProfileMode != MeActivity$PROFILE_MODE.SETTINGS) {
      leaveGuestMode();
    }
    // Uses the edit-details layout's window token to hide the soft keyboard when leaving for a
    // non-settings mode.
    if ((newProfileMode != MeActivity$PROFILE_MODE.SETTINGS) && (AppConfig.myAurasEnabled)) {
      ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.editDetailsLayout.getWindowToken(), 0);
    }
    if ((AppConfig.myAurasEnabled) && 
      (this.pendingRequestCode == 102) && (
      (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE) || 
      (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC)))
    {
      this.mapView.reset();
      // The map toggle is unchecked after a reset if no loaded aura of the page shown has a location.
      if ((!this.hasMapAuras) && (this.mapButton.isChecked())) {
        this.mapButton.setChecked(false);
      }
    }
    // profileMode changes only here, after the early-return test above has compared against the
    // old value.
    this.profileMode = newProfileMode;
    if (AppConfig.myAurasEnabled)
    {
      this.myAurasTabBar.setVisibility((this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) ? View.VISIBLE : View.GONE);
      this.followingList.setVisibility((this.profileMode == MeActivity$PROFILE_MODE.FOLLOWING) ? View.VISIBLE : View.GONE);
      // The toolbar, grid and map are visible only on My Auras with a PUBLIC or PRIVATE page;
      // PUBLIC_NO_LOGIN hides them.
      this.myAurasToolbar.setVisibility(
      
        (this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && (
        (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) || (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE)) ? View.VISIBLE : View.GONE);
      // For other pages the subheading keeps its previous text.
      if (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) {
        this.myAurasSubheading.setText(getResources().getString(R.string.rentatix_myauras_toolbar_public_heading));
      } else if (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE) {
        this.myAurasSubheading.setText(getResources().getString(R.string.rentatix_myauras_toolbar_private_heading));
      }
      this.myAurasGrid.setVisibility(
      
        (this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && (
        (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) || (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE)) ? View.VISIBLE : View.GONE);
      this.mapView.setVisibility(
      
        (this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && (
        (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) || (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE)) ? View.VISIBLE : View.GONE);
      this.publicRegisterLayout.setVisibility((this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && (this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC_NO_LOGIN) ? View.VISIBLE : View.GONE);
      
      // The settings tab shows in SETTINGS and also on My Auras with PUBLIC_NO_LOGIN; in the
      // latter case both the edit-details and login layouts stay hidden, since they require
      // SETTINGS.
      this.settingsTab.setVisibility((this.profileMode != MeActivity$PROFILE_MODE.SETTINGS) && ((this.profileMode != MeActivity$PROFILE_MODE.MY_AURAS) || (this.myAurasMode != MeActivity$MY_AURAS_MODE.PUBLIC_NO_LOGIN)) ? View.GONE : View.VISIBLE);
      
      this.editDetailsLayout.setVisibility((this.profileMode == MeActivity$PROFILE_MODE.SETTINGS) && (DataManager.getInstance().getAccount().isLoggedIn()) ? View.VISIBLE : View.GONE);
      this.loginLayout.setVisibility((this.profileMode == MeActivity$PROFILE_MODE.SETTINGS) && (!DataManager.getInstance().getAccount().isLoggedIn()) ? View.VISIBLE : View.GONE);
    }
    else
    {
      // The flipper is looked up by id here because myAurasFlipper is only assigned when my auras
      // are enabled.
      this.followingList.setVisibility(View.VISIBLE);
      findViewById(R.id.rentatix_my_auras_flipper).setVisibility(View.GONE);
    }
    updateLoadingText();
    // A non-empty following adapter is reused as is; a missing or empty one starts a
    // subscribed-channels load, kept in followingLoadAction for cancelling.
    if (this.profileMode == MeActivity$PROFILE_MODE.FOLLOWING)
    {
      ArrayAdapter adapter = (ArrayAdapter)this.followingList.getAdapter();
      if ((adapter != null) && (!adapter.isEmpty()))
      {
        this.followingList.setVisibility(View.VISIBLE);
      }
      else
      {
        markLoading(MeActivity$PROFILE_MODE.FOLLOWING);
        ChannelLoadCallback callback = new ChannelLoadCallback(this);
        this.followingLoadAction = new ChannelsByFlagsAction(ChannelFlags.SUBSCRIBED, callback);
        
        DataManager.getInstance().executeAction(this.followingLoadAction);
      }
    }
    else if ((this.profileMode == MeActivity$PROFILE_MODE.MY_AURAS) && ((this.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC) || (this.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE)))
    {
      // The grid's data comes from the load started in onResume; here it is only redrawn.
      MyAurasAdapter adapter = (MyAurasAdapter)this.myAurasGrid.getAdapter();
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }
  
  @Override
  protected Dialog onCreateDialog(int id, Bundle args)
  {
    // Ids 0, 1 and 3 are the loading, logout-confirm and large-aura dialogs; the other ids are
    // string resources. The invalid-credentials id gets a confirm dialog with a different message
    // only while isLoginMode is false; while true it falls through to the plain error list. Any
    // unknown id shows a generic error.
    Dialog d = null;
    if (id == 0)
    {
      d = new LoadingDialog(getParent());
    }
    else if (id == 1)
    {
      LogoutDialogCallback callback = new LogoutDialogCallback(this);
      
      ConfirmDialog confirm = new ConfirmDialog(getParent(), R.string.rentatix_logout_question, callback, null);
      d = confirm;
      confirm.setCancelable(true);
    }
    else if ((id == R.string.rentatix_InvalidUsernameOrPassword) && (!this.isLoginMode))
    {
      LoginErrorCallback callback = new LoginErrorCallback(this);
      ConfirmDialog confirm = new ConfirmDialog(getParent(), R.string.rentatix_InvalidExistingUsernameOrPassword, callback, null);
      d = confirm;
      confirm.setCancelable(true);
    }
    else if ((id == R.string.rentatix_password_does_not_match_old) || 
      (id == R.string.rentatix_loginAuthenticationError) || 
      (id == R.string.rentatix_networkError) || 
      (id == R.string.rentatix_loginCookieError) || 
      (id == R.string.rentatix_basicDownloadManagerError) || 
      (id == R.string.rentatix_InvalidUsername) || 
      (id == R.string.rentatix_noMatchPassword) || 
      (id == R.string.rentatix_InvalidPassword) || 
      (id == R.string.rentatix_InvalidUsernameOrPassword) || 
      (id == R.string.rentatix_InvalidEmailAddress) || 
      (id == R.string.rentatix_LoginFailure) || 
      (id == R.string.rentatix_usernameTakenError) || 
      (id == R.string.rentatix_passwordPolicyError)) {
      d = new ErrorDialog(getParent(), id);
    } else if (id == 3)
    {
      // Built on the tab group context and kept in a field; the managed-dialog mechanism creates
      // it once and onPrepareDialog refills it on each show.
      this.channelInfoDialog = new Dialog(SimpleTabGroup.getTabGroupContext(this));
      // ColorDrawable(0) below gives a fully transparent background.
      this.channelInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.channelInfoDialog.setContentView(R.layout.rentatix_channelinfo_large_aura_bitmap);
      this.channelInfoDialog.setCancelable(true);
      this.channelInfoDialog.setCanceledOnTouchOutside(true);
      
      this.channelInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      d = this.channelInfoDialog;
    }
    else
    {
      d = new ErrorDialog(getParent(), R.string.rentatix_error_dialog);
    }
    return d;
  }
  
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    // Only the large-aura dialog needs refreshing per show; it reads largeAura, which
    // showLargeAura sets just before showDialog(3).
    switch (id)
    {
    case 3: 
      URLLoadingImageView realImage = (URLLoadingImageView)dialog.findViewById(R.id.rentatix_channelinfo_large_image);
      // The image is loaded from the URL built from the aura's world id, with the icon scaled to
      // the meFrame's current size as the extra bitmap argument.
      realImage.load(TriggerThumbnailAction.buildTrainingImageUrl(this.largeAura.getWorldId()), null, this.largeAura.getScaledIcon(this.meFrame.getWidth(), this.meFrame.getHeight()));
      
      TextView titleTxtView = (TextView)dialog.findViewById(R.id.rentatix_channelinfo_large_image_title);
      titleTxtView.setText(this.largeAura.getName());
      
      RelativeLayout container = (RelativeLayout)dialog.findViewById(R.id.rentatix_channel_info_large_image_layout);
      container.setOnClickListener(new LargeAuraClickListener(this, dialog));
    }
  }
  
  @Override
  public void onBackPressed()
  {
    // Back goes to the parent tab group when one exists.
    Activity parent = getParent();
    if (parent != null) {
      parent.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }
  
  /**
   * Acts only when auto-guest is off and the current account is a guest: logs out, clears user
   * data, records the logout and reloads the tab. The grandparent must be an OrganizerTabActivity
   * or the cast fails.
   */
  private void leaveGuestMode()
  {
    if ((!this.shouldAutoGuest) && (DataManager.getInstance().getAccount().isGuest()))
    {
      DataManager.getInstance().getAccount().logout();
      DataManager.getInstance().clearUserData();
      AppTracker.onLogout();
      ((OrganizerTabActivity)getParent().getParent()).reloadTab(getResources().getString(R.string.rentatix_me_tab_name));
    }
  }
  
  /**
   * Hides the soft keyboard using the window token of each account form field in turn.
   */
  final void hideKeyboard()
  {
    EditText username = (EditText)findViewById(R.id.rentatix_txt_username);
    EditText password = (EditText)findViewById(R.id.rentatix_txt_password);
    EditText email = (EditText)findViewById(R.id.rentatix_txt_email);
    InputMethodManager mgr = (InputMethodManager)getSystemService("input_method");
    
    mgr.hideSoftInputFromWindow(password.getWindowToken(), 0);
    mgr.hideSoftInputFromWindow(email.getWindowToken(), 0);
    mgr.hideSoftInputFromWindow(username.getWindowToken(), 0);
  }
  
  /**
   * Reads the account form and starts either a registration (username, password, email) or a login
   * (username, password), depending on isLoginMode. The action is kept in its field so onDestroy
   * can cancel it.
   */
  public final void submitAccountForm()
  {
    if (this.isLoginMode)
    {
      hideKeyboard();
      EditText username = (EditText)findViewById(R.id.rentatix_txt_username);
      EditText password = (EditText)findViewById(R.id.rentatix_txt_password);
      
      String usernameTxt = username.getText().toString();
      String passwordTxt = password.getText().toString();
      
      String newEmailTxt = ((EditText)findViewById(R.id.rentatix_txt_email)).getText().toString();
      
      this.registerAction = new RegisterTask(this, usernameTxt, passwordTxt, newEmailTxt);
      DataManager.getInstance().executeAction(this.registerAction);
    }
    else
    {
      hideKeyboard();
      EditText username = (EditText)findViewById(R.id.rentatix_txt_username);
      EditText password = (EditText)findViewById(R.id.rentatix_txt_password);
      
      String usernameTxt = username.getText().toString();
      String passwordTxt = password.getText().toString();
      this.loginAction = new LoginTask(this, usernameTxt, passwordTxt);
      DataManager.getInstance().executeAction(this.loginAction);
    }
  }
  
  // Same encoding as the "TabFrom" extra read in onCreate
  @Override
  public final int getTabCode()
  {
    // Example: SETTINGS with NONE gives 530 + 1 = 531, which onCreate decodes back to SETTINGS
    // (tens digit 3) and NONE (units digit 1).
    int code;
    switch (this.profileMode)
    {
    case SETTINGS: 
      code = 530;
      break;
    case MY_AURAS: 
      code = 520;
      break;
    default: 
      code = 510;
      break;
    }
    switch (this.myAurasMode)
    {
    case PUBLIC_NO_LOGIN: 
      code += 4;
      break;
    case PUBLIC: 
      code += 3;
      break;
    case PRIVATE: 
      code += 2;
      break;
    default: 
      // NONE, and any other mode, adds 1.
      code++;
      break;
    }
    return code;
  }
  
  @Override
  public final void onFlipperScroll(int position) {}
  
  @Override
  public final void onFlipperReady(int position)
  {
    // Once the flipper is ready the map toggle can be tapped; showAurasOnMap can also enable it.
    this.mapButton.setClickable(true);
  }
  
  /**
   * Drops the reference without cancelling; the return value is null in every case.
   */
  static ChangeEmailAction clearEmailChangeAction(MeActivity activity)
  {
    activity.emailChangeAction = null;
    return null;
  }
  
  /**
   * Drops the username-check action without cancelling it; returns null in every case.
   */
  static LogonAction clearUsernameCheckAction(MeActivity activity)
  {
    activity.usernameCheckAction = null;
    return null;
  }
  
  /**
   * Empties the three password fields of the edit-details form, not the login form's password
   * field.
   */
  static void clearPasswordFields(MeActivity activity)
  {
    EditText passwordET = (EditText)activity.findViewById(R.id.rentatix_password_et);
    EditText newPasswordET = (EditText)activity.findViewById(R.id.rentatix_new_password_et);
    EditText confirmPasswordET = (EditText)activity.findViewById(R.id.rentatix_confirm_password_et);
    
    passwordET.setText("");
    newPasswordET.setText("");
    confirmPasswordET.setText("");
  }
  
  /**
   * Drops the registration action without cancelling it; returns null in every case.
   */
  static RegisterAction clearRegisterAction(MeActivity activity)
  {
    activity.registerAction = null;
    return null;
  }
  
  /**
   * Drops the login action without cancelling it; returns null in every case.
   */
  static LoginAction clearLoginAction(MeActivity activity)
  {
    activity.loginAction = null;
    return null;
  }
  
  /**
   * The aura must be stored before showDialog(3), because onPrepareDialog reads largeAura when the
   * dialog is shown.
   */
  static void showLargeAura(MeActivity activity, Aura aura)
  {
    activity.largeAura = aura;
    activity.showDialog(3);
  }
  
  /**
   * The confirm dialog is built and shown directly, not managed by showDialog; its callback
   * carries the aura and its grid position.
   */
  static void confirmDeleteAura(MeActivity activity, Aura aura, int position)
  {
    DeleteAuraConfirmCallback callback = new DeleteAuraConfirmCallback(activity, position, aura);
    new ConfirmDialog(SimpleTabGroup.getTabGroupContext(activity), R.string.rentatix_confirm_delete_aura_request, callback, null).show();
  }
  
  /**
   * Same pattern as confirmDeleteAura, with the channel and its position given to the callback.
   */
  static void confirmDeleteChannel(MeActivity activity, Channel channel, int position)
  {
    DeleteChannelConfirmCallback callback = new DeleteChannelConfirmCallback(activity, position, channel);
    new ConfirmDialog(SimpleTabGroup.getTabGroupContext(activity), R.string.rentatix_confirm_delete_channel_request, callback, null).show();
  }
  
  /**
   * Counterpart of markLoading: marks the mode loaded in the shared array and refreshes the
   * message.
   */
  static void markLoaded(MeActivity activity, MeActivity$PROFILE_MODE mode)
  {
    loadingStates[mode.ordinal()] = 500;
    activity.updateLoadingText();
  }
  
  /**
   * Unforced, so a switch to the mode already shown is ignored.
   */
  static void changeMode(MeActivity activity, MeActivity$PROFILE_MODE profileMode, MeActivity$MY_AURAS_MODE myAurasMode)
  {
    activity.switchMode(profileMode, myAurasMode, false);
  }
  
  /**
   * The loading dialog goes up first. On a valid email it stays up while the change action runs;
   * on an invalid one it is dismissed and the invalid-email error is shown instead.
   */
  static void changeEmail(MeActivity activity, CharSequence email)
  {
    activity.showDialog(0);
    if (UserValidator.isValidEmail(email.toString()))
    {
      ChangeEmailCallback callback = new ChangeEmailCallback(activity);
      activity.emailChangeAction = new ChangeEmailAction(email.toString(), callback);
      DataManager.getInstance().executeAction(activity.emailChangeAction);
    }
    else
    {
      try
      {
        activity.dismissDialog(0);
      }
      catch (IllegalArgumentException e)
      {
        // the loading dialog was not showing
      }
      activity.showDialog(R.string.rentatix_InvalidEmailAddress);
    }
  }
  
  /**
   * Shows the loading dialog and starts a logon check with the given value, kept so onDestroy can
   * cancel it.
   */
  static void runUsernameCheck(MeActivity activity, String value)
  {
    activity.showDialog(0);
    UsernameCheckCallback callback = new UsernameCheckCallback(activity);
    activity.usernameCheckAction = new LogonAction(value, callback);
    DataManager.getInstance().executeAction(activity.usernameCheckAction);
  }
  
  // Enables the map toggle only when at least one aura has a location
  static void showAurasOnMap(MeActivity activity, List<Aura> auras)
  {
    // A null list changes nothing, including hasMapAuras and the toggle's visibility.
    if (auras == null) {
      return;
    }
    boolean hasLocation = false;
    for (Aura aura : auras) {
      if (aura.getLocation() != null)
      {
        hasLocation = true;
        break;
      }
    }
    if (hasLocation)
    {
      activity.hasMapAuras = true;
      activity.mapButton.setVisibility(View.VISIBLE);
      activity.mapView.setAuras(auras);
      activity.mapButton.setClickable(true);
      return;
    }
    // An empty list, or one where no aura has a location, lands here; INVISIBLE keeps the toggle's
    // space in the layout, and its clickable state is left as it was.
    activity.mapButton.setVisibility(View.INVISIBLE);
    activity.hasMapAuras = false;
  }
  
  /**
   * The new-password and confirm-password rows always take the same visibility.
   */
  static void setNewPasswordFieldsVisibility(MeActivity activity, int visibility)
  {
    LinearLayout newPasswordLayout = (LinearLayout)activity.findViewById(R.id.rentatix_new_password_linear_layout);
    LinearLayout confirmPasswordLayout = (LinearLayout)activity.findViewById(R.id.rentatix_confirm_password_linear_layout);
    newPasswordLayout.setVisibility(visibility);
    confirmPasswordLayout.setVisibility(visibility);
    View logoutLayout = activity.findViewById(R.id.rentatix_logout_linear_layout);
    // The logout row is shown whenever the password rows are not VISIBLE. For example, passing GONE
    // hides the rows and shows logout.
    if (visibility == View.VISIBLE) {
      logoutLayout.setVisibility(View.GONE);
    } else {
      logoutLayout.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * The public and private buttons are updated only on My Auras; PUBLIC_NO_LOGIN leaves both
   * unchecked here, unlike in onCreate.
   */
  static void syncModeButtons(MeActivity activity)
  {
    if (activity.profileMode == MeActivity$PROFILE_MODE.MY_AURAS)
    {
      activity.publicButton.setChecked(activity.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC);
      activity.privateButton.setChecked(activity.myAurasMode == MeActivity$MY_AURAS_MODE.PRIVATE);
    }
    activity.followingButton.setChecked(activity.profileMode == MeActivity$PROFILE_MODE.FOLLOWING);
    activity.myAurasButton.setChecked(activity.profileMode == MeActivity$PROFILE_MODE.MY_AURAS);
    activity.settingsButton.setChecked(activity.profileMode == MeActivity$PROFILE_MODE.SETTINGS);
  }
  
  /**
   * dismissDialog throws IllegalArgumentException when the loading dialog was never shown, so that
   * case is ignored.
   */
  static void dismissLoadingDialog(MeActivity activity)
  {
    try
    {
      activity.dismissDialog(0);
    }
    catch (IllegalArgumentException e)
    {
      // the loading dialog was not showing
    }
  }
  
  /**
   * Drops the following load without cancelling it; returns null in every case.
   */
  static DataManagerAction clearFollowingLoadAction(MeActivity activity)
  {
    activity.followingLoadAction = null;
    return null;
  }
  
  /**
   * Drops the owned-channels load without cancelling it; returns null in every case.
   */
  static OwnedChannelsAction clearMyAurasAction(MeActivity activity)
  {
    activity.myAurasAction = null;
    return null;
  }
  
  /**
   * Requires the grandparent to be an OrganizerTabActivity; the tab is found by the me tab's name
   * string.
   */
  static void reloadMeTab(MeActivity activity)
  {
    ((OrganizerTabActivity)activity.getParent().getParent()).reloadTab(activity.getResources().getString(R.string.rentatix_me_tab_name));
  }
  
  /**
   * Compares the edit-details password field's text with the account's password through the
   * account's own check.
   */
  static boolean passwordMatches(MeActivity activity)
  {
    EditText passwordET = (EditText)activity.findViewById(R.id.rentatix_password_et);
    return DataManager.getInstance().getAccount().checkPassword(passwordET.getText().toString());
  }
}
