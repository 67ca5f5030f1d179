package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionAddAura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.GetChannelsAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix2.ConfirmDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.ActivityHelper;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;

import java.util.List;

/**
 * This activity gives the users the option to enter a name for the aura, choose whether the aura
 * is public or private, and choose (otpionally) a channel this aura should belong to.
 *
 */
public class AddNameAndSelectChannelActivity extends Activity {

    static final Logger2 LOG = new Logger2("AddNameChanAct");

    // The currently uninitialized Aura
    AuraBeingCreated auraBeingCreated;
    // Is the aura to be marked public
    boolean publicChannel = false;
    boolean channelsSelected = false;
    // pointer to the channel selected in the channel list (value is index)
    int selectedChannelIndex;
    boolean channelLoaded = false;
    // window used to show loading pane
    LoadingDialog waitDialog = null;
    // action reference for triggered action to get all channels list
    GetChannelsAction channelListAction = null;
    // action reference for triggered action to add aura
    ActionAddAura pendingAction = null;
    // dialog currently shown by this activity
    Dialog currentDialog;
    // Input channel name
    EditText nameEdit;
    // list of user's channels boxes
    SparseArray<Channel> channelsById;
    // used for registering touch events to logic which hides standard keyboard upon touchEvent outside edittext area
    private long touchDownTime;
    // radio button group containing list of channels
    RadioGroup channelRadioGroup;
    // container for list of channels and related info
    LinearLayout channelListLayout;
    // list of channel (private vs public) filter options
    private RadioGroup useChannelRadios;
    // container for channel list filter selection
    LinearLayout channelToggleLayout;
    // toggle button to filter only private channels
    GothamToggleButton privateButton;
    // toggle button to filter only public channels
    GothamToggleButton publicButton;
    // create aura button
    GothamButton createAuraButton;

    // builds the confirmation dialog for the given id and keeps it as the current dialog
    static void createConfirmationDialog(AddNameAndSelectChannelActivity activity, int id) {
        ConfirmDialogOkListener okListener = new ConfirmDialogOkListener(activity);
        ConfirmDialogCancelListener cancelListener = new ConfirmDialogCancelListener(activity);
        // Only stored here, not shown; currentDialog holds the latest dialog built.
        activity.currentDialog = new ConfirmDialog(activity, id, okListener, cancelListener);
    }

    /**
     * Id 100 is the loading dialog. It is dismissed only while showing, which avoids the
     * IllegalArgumentException for an id never shown.
     */
    static void dismissWaitDialog(AddNameAndSelectChannelActivity activity) {
        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
            activity.dismissDialog(100);
        }
    }

    static Dialog clearCurrentDialog(AddNameAndSelectChannelActivity activity) {
        // Always returns null, matching the cleared field.
        activity.currentDialog = null;
        return null;
    }

    static GetChannelsAction clearChannelListAction(AddNameAndSelectChannelActivity activity) {
        // Always returns null, matching the cleared field.
        activity.channelListAction = null;
        return null;
    }

    /** Called when the activity is first created. */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also run in onResume, so DataManager is restored both on creation and on every return to
        // the foreground.
        DataManager.restoreInstance(getApplicationContext());
        ActivityHelper.prepareWindow(this);

        setContentView(R.layout.rentatix_activity_add_name_channel);

        ActivityHelper.setTitle(this, R.string.rentatix_create_workflow_name);

        // Null when the launching intent has no auraBeingCreated extra.
        auraBeingCreated = getIntent().getParcelableExtra("auraBeingCreated");

        // assign GUI control handles
        channelRadioGroup = (RadioGroup) findViewById(R.id.rentatix_optional_channel_radio_group);
        channelListLayout = (LinearLayout) findViewById(R.id.rentatix_optional_channel_list_layout);
        publicButton = (GothamToggleButton) findViewById(R.id.rentatix_create_public_button);
        privateButton = (GothamToggleButton) findViewById(R.id.rentatix_create_private_button);
        // default to only showing private channels
        publicButton.setChecked(false);
        privateButton.setChecked(true);
        createAuraButton = (GothamButton) findViewById(R.id.rentatix_add_channel_create_aura_button);
        // Shown on create, anchored to the create aura button.
        TooltipManager.attachWithParents(AddNameAndSelectChannelActivity.this)
                .showAtWithPosition(R.string.rentatix_addname_addchannel_title, R.string.rentatix_addname_addchannel_content,
                        createAuraButton, 502);

        // listeners for filter toggle buttons
        publicButton.setOnCheckedChangeListener(new PublicCheckedListener(this));
        privateButton.setOnCheckedChangeListener(new PrivateCheckedListener(this));

        // create aura button
        createAuraButton.setOnClickListener(new CreateAuraClickListener(this));
        // finish button
        Button finishButton = (Button)findViewById(R.id.rentatix_finish_create_aura_button);
        finishButton.setOnClickListener(new FinishCreateAuraClickListener(this));

        // setup edit text field for aura name
        nameEdit = (EditText) findViewById(R.id.rentatix_enter_name);
        nameEdit.setOnTouchListener(new NameTouchListener(this));

        ToggleButton helpButton = (ToggleButton)findViewById(R.id.rentatix_activity_title_help);
        helpButton.setOnCheckedChangeListener(new HelpToggleCheckedListener(this));
        TooltipManager.attachWithParents(AddNameAndSelectChannelActivity.this)
                .showAtWithPosition(R.string.rentatix_addname_name_title,R.string.rentatix_addname_name_content, nameEdit, 502);

        channelToggleLayout = (LinearLayout)findViewById(R.id.rentatix_use_channel_toggle_layout);
        useChannelRadios = (RadioGroup)findViewById(R.id.rentatix_use_channel_radios);
        useChannelRadios.setOnCheckedChangeListener(new UseChannelRadioListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.restoreInstance(getApplicationContext());

        // Null until assigned elsewhere, because onCreate never sets it. Otherwise the old entries
        // are dropped before the new request.
        if (null != channelsById) {
            channelsById.clear();
        }
        // Children are removed before filterChannels. Its loop then finds no buttons and never
        // reads channelsById on this path.
        channelRadioGroup.removeAllViews();
        // Reapplies the last filter and resets selectedChannelIndex to -1.
        filterChannels(publicChannel);

        // get list of user's channels
        channelListAction = new GetChannelsAction(channelsCallback);
        DataManager.getInstance().executeAction(channelListAction);
    }

    @Override
    protected void onDestroy() {
        // Both pending actions are cancelled and dropped before super.onDestroy().
        if (null != channelListAction) {
            channelListAction.cancel();
            channelListAction = null;
        }
        if (null != pendingAction) {
            pendingAction.cancel();
            pendingAction = null;
        }

        super.onDestroy();
    }

    /**
     * This should be the default behaviour in Android in responding to touch events that are outside editText fields,
     * they hide the standard keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN and ACTION_UP are timed; move and cancel pass through untouched.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_UP:
                long timeDifference = SystemClock.elapsedRealtime() - touchDownTime;
                // A tap counts when press to release is at most 150 ms. A press at 10,000 ms
                // released at 10,120 qualifies; one released at 10,200 does not.
                if (timeDifference <= 150L && !ViewUtils.isTouchInside(ev, nameEdit)) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus(); // check if window has a child view with focus
                    if(view != null) {
                        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                break;

        }

        // Always forwarded, so the keyboard check never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows only channel buttons whose privacy matches the filter and unchecks them all. Every
     * RadioButton child needs a channel in channelsById.
     */
    final void filterChannels(boolean showPublic) {
        publicChannel = showPublic;
        final ChannelPrivacy filterPrivacy = showPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE;
        // Clears the group's check, then unchecks each button as well.
        channelRadioGroup.clearCheck();
        for (int i = 0; i < channelRadioGroup.getChildCount(); i++) {
            if (channelRadioGroup.getChildAt(i) instanceof RadioButton) {
                final RadioButton channelButton = (RadioButton)channelRadioGroup.getChildAt(i);
                channelButton.setChecked(false);
                // Child index maps to key index + 1000: child 0 gives 1000, child 3 gives 1003.
                // The index counts every child, not only RadioButtons.
                int channelId = i + 1000;
                Channel channel = channelsById.get(channelId);
                boolean filter = (channel.getPrivacy() == filterPrivacy);
                // GONE removes hidden channels from the layout rather than leaving gaps.
                channelButton.setVisibility(filter ? View.VISIBLE : View.GONE);
            }
        }
        // -1 means no channel is selected after filtering.
        selectedChannelIndex = -1;
    }

    // Display progress dialog
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result;
        // Id 100 reuses one cancelable loading dialog across shows; any other id builds an
        // ErrorDialog from that id.
        if (id == 100) {
            // indicate waiting
            if (null == waitDialog){
                waitDialog = new LoadingDialog(this);
                // No cancel listener is attached here, unlike the overlay screen.
                waitDialog.setCancelable(true);
            }
            result = waitDialog;
        } else {
            result = new ErrorDialog(this, id);
        }

        return result;
    }

    /**
     * These field initializers run before onCreate, each holding this activity.
     */
    final ActionListener<String> nameCallback = new NameCallback(this);

    final Animation.AnimationListener showAnimationListener = new ShowAnimationListener(this);

    final Animation.AnimationListener hideAnimationListener = new HideAnimationListener(this);

    // listen for active channel list
    private final ActionListener<List<Channel>> channelsCallback = new ChannelsCallback(this);
}
