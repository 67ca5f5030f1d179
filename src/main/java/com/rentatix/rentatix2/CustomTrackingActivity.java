/*
 * Runs the camera tracking screen: it builds and themes the overlay buttons, reacts to
 * tracking-state changes reported through the superclass, and moves the user between the organizer
 * and overlay screens through activity results. When a target is recognised, a GetAuraAction is
 * sent through DataManager, and the share and rate buttons are wired to the aura it returns.
 * Sharing goes through numbered dialogs: 20 picks a method, 1 shows progress while a
 * ChannelShareLinkAction fetches a link, and string-resource ids double as error dialog ids. A
 * "rate the app" dialog, 22, is offered after enough timed recognitions, with its state kept in
 * shared preferences. Pending actions are stored in fields so onDestroy can cancel them.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import obbenia.IntHolder;
import obbenia.ShareMethod;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ChannelIconAction;
import com.rentatix.rentatix.actions.ChannelShareLinkAction;
import com.rentatix.rentatix.actions.GetAuraAction;
import com.rentatix.rentatix.actions.HelpTextAction;
import com.rentatix.rentatix.actions.LikeAuraAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.addaura.AuraInfo;
import com.rentatix.rentatix.addaura.AuraLinkBuilder;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.trackingar.RentatixMainView;
import com.rentatix.rentatix.trackingar.MainActivity;
import com.rentatix.rentatix.trackingar.TorchHelper;
import com.rentatix.rentatix.trackingar.TrackingState;
import com.rentatix.rentatix.ui.ViewStackController;
import com.rentatix.rentatix2.addaura.OverlaysActivity;
import com.rentatix.rentatix2.commonactivities.SocialShareActivity;
import com.rentatix.rentatix2.organizer.OrganizerTabActivity;
import com.rentatix.rentatix2.utils.ShareIntents;
import com.rentatix.rentatix2.utils.TwitterHelper;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.GuideManager;
import com.facebook.internal.Utility;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;

public class CustomTrackingActivity extends MainActivity
{
    /**
     * Assigned in the static block only after the Facebook check has passed.
     */
    static final Logger2 logger;
    private ViewStackController viewStack;
    Button organizerButton;
    RentatixMainView mainView;
    Button shareAuraButton;
    Button screenshotButton;
    CompoundButton rateAuraButton;
    ToggleButton helpButton;
    private ToggleButton flashButton;
    private boolean torchAvailable;
    /**
     * Organizer tab to reopen. Result code 2 of request 2001 stores it, and it is sent as the
     * TabFrom extra when organizer tabs are on and no result intent is at hand.
     */
    private int tabFrom;
    /**
     * Set once a third timed recognition is counted. The default tracking-state branch keeps it
     * only if that recognition itself lasted long enough, and refreshControls reads it.
     */
    boolean shouldShowRateApp;
    /**
     * Holds -1 when no timed TRACKING session is running. It is stamped on TRACKING (only with
     * tracking buttons enabled) and reset to -1 by every state handled in the default branch.
     */
    private long trackingStartTime;
    /**
     * The most recently prepared dialog, so refreshControls can avoid opening the rate dialog over
     * one that is still showing.
     */
    private Dialog currentDialog;
    /**
     * Each pending action is kept here so onDestroy can cancel it; null means nothing is pending.
     */
    LikeChannelAction likeChannelAction;
    LikeAuraAction likeAuraAction;
    ChannelIconAction channelLikeCheckAction;
    ChannelIconAction channelCreatorLookupAction;
    HelpTextAction helpTextAction;
    ChannelShareLinkAction shareAuraAction;
    GetAuraAction getAuraAction;
    private final ActionListener<Aura> auraActionListener;
    private final DownloadObserverCallback downloadObserver;

    /**
     * Loading this class fails with a RuntimeException (wrapped by the JVM in an
     * ExceptionInInitializerError) when the Facebook session class is missing from the classpath.
     */
    static
    {
        try
        {
            Class.forName("com.facebook.Session");
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot find the Facebook sdk packages on the application classpath. This needs to be setup for Rentatix to work.", e);
        }
        logger = new Logger2("main");
    }

    public CustomTrackingActivity()
    {
        tabFrom = 0;
        
        shouldShowRateApp = false;
        
        trackingStartTime = -1L;
        
        currentDialog = null;
        
        likeChannelAction = null;
        likeAuraAction = null;
        channelLikeCheckAction = null;
        channelCreatorLookupAction = null;
        helpTextAction = null;
        shareAuraAction = null;

        getAuraAction = null;
        
        // Both callbacks are created once per instance, so every GetAuraAction and every resume
        // reuse the same objects.
        auraActionListener = new AuraLookupCallback(this);
        downloadObserver = new DownloadObserver(this);
    }

    /**
     * Persists shownRateApp=true. Both the default tracking branch and refreshControls check that
     * flag, so once this runs the rate dialog is never counted or offered again.
     */
    static void markRateAppShown(CustomTrackingActivity activity, DialogInterface dialog)
    {
        dialog.dismiss();
        SharedPreferences.Editor edit = DataManager.getInstance().getPreferences().edit();
        edit.putBoolean("shownRateApp", true);
        edit.apply();
        activity.shouldShowRateApp = false;
    }

    /**
     * Shows the progress dialog (id 1) before the request starts. The action is stored in
     * shareAuraAction so onDestroy can cancel it if the activity goes away first.
     */
    static void requestChannelShareLink(CustomTrackingActivity activity, ShareMethod method, String shareId)
    {
        activity.showDialog(1);
        // The method id travels in an IntHolder, so the success path can rebuild the ShareMethod
        // via ShareMethod.forId.
        ActionResultCallback callback = new ActionResultCallback(activity, new IntHolder(method.getId()), shareId);
        activity.shareAuraAction = new ChannelShareLinkAction(shareId, callback);
        DataManager.getInstance().executeAction(activity.shareAuraAction);
    }

    static void showShareAuraButton(CustomTrackingActivity activity, Aura aura)
    {
        // Does nothing when the layout has no share button, since findViewById then returned null.
        if (activity.shareAuraButton != null)
        {
            activity.shareAuraButton.setVisibility(View.VISIBLE);
            activity.shareAuraButton.setOnClickListener(new AuraChannelClickListener(activity, aura));
        }
    }

    static void applyTrackingState(CustomTrackingActivity activity, TrackingState state)
    {
        activity.setTrackingState(state, false, null, false);
    }

    /** The share choice of dialog 20 (1 email, 2 SMS, 3 Twitter, 4 Facebook) for the channel. */
    static void runChoice(CustomTrackingActivity activity, IntHolder choice, String channelId)
    {
        // The chosen id is turned back into a ShareMethod, so a dialog choice always goes through
        // the link fetch and its progress dialog before any share intent starts.
        requestChannelShareLink(activity, ShareMethod.forId(choice.getValue()), channelId);
    }

    static void handleChoiceSuccess(CustomTrackingActivity activity, IntHolder choice, String link)
    {
        // Clears the finished action first, so onDestroy does not cancel a completed request.
        clearShareAuraAction(activity);
        shareChannelLink(activity, ShareMethod.forId(choice.getValue()), link);
    }

    static void handleChoiceError(CustomTrackingActivity activity, IntHolder choice, String channelId)
    {
        clearShareAuraAction(activity);
        // No dedicated branch exists for this id, so the error appears through onCreateDialog's
        // generic ErrorDialog case.
        activity.showDialog(R.string.rentatix_sharingError);
    }

    static void hideProgress(CustomTrackingActivity activity)
    {
        // removeDialog discards the dialog instance rather than just hiding it, so the next
        // showDialog(1) builds a fresh LoadingDialog through onCreateDialog.
        activity.removeDialog(1);
    }

    /** The rate dialog's cancel: it is not offered again. */
    static void cancelDialog(CustomTrackingActivity activity, DialogInterface dialog)
    {
        // Cancelling counts as an answer: shownRateApp is saved just as the cancel button does.
        markRateAppShown(activity, dialog);
    }

    static void showAuraInteractivityButtons(CustomTrackingActivity activity, Aura aura)
    {
        showShareAuraButton(activity, aura);
        showRateAuraButton(activity, aura);
    }

    /** The window's title names the aura in view. */
    static void updateAuraDetails(CustomTrackingActivity activity, Aura aura)
    {
        activity.setTitle(aura.getName());
    }

    /**
     * Shows and wires the screenshot button for the named target, skipping layouts without one.
     */
    static void showScreenshotButton(CustomTrackingActivity activity, String name)
    {
        if (activity.screenshotButton != null)
        {
            activity.screenshotButton.setVisibility(View.VISIBLE);
            activity.screenshotButton.setOnClickListener(new ScreenshotClickListener(activity, name));
        }
    }

    //The third dash-separated part must not contain "bad"
    static boolean hasNoBadMarker(String value)
    {
        // For example, "a-b-bad1" gives parts[2]="bad1" and returns false, while "a-b" has only
        // two parts and returns true. split drops trailing empty strings, so "a-b-" also counts as
        // two parts.
        String[] parts = value.split("-");
        return parts.length < 3 || !parts[2].contains("bad");
    }

    static void showOrganizer(CustomTrackingActivity activity)
    {
        activity.openOrganizer(null);
    }

    /**
     * Method 4 uses the in-app Facebook share if the manifest has a Facebook application id.
     * Otherwise it falls through to the Twitter check, and a Twitter access token sends it to the
     * Twitter share. Anything left over, including email (1) and SMS (2), ends at a ShareIntents
     * intent.
     */
    static void shareChannelLink(CustomTrackingActivity activity, ShareMethod method, String link)
    {
        try
        {
            switch (method.getId())
            {
                case 4:
                    if (Utility.getMetadataApplicationId(activity) != null)
                    {
                        activity.shareResource(SocialShareActivity.ResourceType.FACEBOOK, link, R.string.rentatix_facebook_title);
                        return;
                    }
                    //Without a Facebook app id this falls through to the Twitter check
                case 3:
                    if (new TwitterHelper(activity).hasAccessToken())
                    {
                        activity.shareResource(SocialShareActivity.ResourceType.TWITTER, link, R.string.rentatix_twitter_title);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Reached by ids 1 and 2 and by any id other than 3 or 4, by 3 without a token, and by
            // 4 with neither a Facebook id nor a Twitter token. For example, id 4 on a device with
            // neither ends here with id 4.
            activity.startActivity(ShareIntents.createIntentForType(link, activity, method.getId()));
        }
        catch (UnsupportedEncodingException | MalformedURLException e)
        {
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Each new aura resets the button to unchecked and clickable before the new listener is
     * attached.
     */
    static void showRateAuraButton(CustomTrackingActivity activity, Aura aura)
    {
        if (activity.rateAuraButton != null)
        {
            activity.rateAuraButton.setVisibility(View.VISIBLE);
            activity.rateAuraButton.setClickable(true);
            activity.rateAuraButton.setChecked(false);
            activity.rateAuraButton.setOnClickListener(new ChannelFollowClickListener(activity, aura));
        }
    }

    /**
     * Same routing as shareChannelLink, but the in-app Facebook and Twitter paths first build an
     * aura link from the scheme and host string resources.
     */
    static void shareAuraLink(CustomTrackingActivity activity, ShareMethod method, String auraId)
    {
        try
        {
            switch (method.getId())
            {
                case 4:
                    if (Utility.getMetadataApplicationId(activity) != null)
                    {
                        String link = new AuraLinkBuilder(activity.getString(R.string.rentatix_share_link_scheme),
                                activity.getString(R.string.rentatix_share_link_host)).build(auraId).toString();
                        activity.shareResource(SocialShareActivity.ResourceType.FACEBOOK, link, R.string.rentatix_facebook_title);
                        return;
                    }
                    //Without a Facebook app id this falls through to the Twitter check
                case 3:
                    if (new TwitterHelper(activity).hasAccessToken())
                    {
                        String link = new AuraLinkBuilder(activity.getString(R.string.rentatix_share_link_scheme),
                                activity.getString(R.string.rentatix_share_link_host)).build(auraId).toString();
                        activity.shareResource(SocialShareActivity.ResourceType.TWITTER, link, R.string.rentatix_twitter_title);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // The fallback passes the raw aura id rather than a built link, leaving
            // ShareIntents.createShareIntent to form the shared content.
            activity.startActivity(ShareIntents.createShareIntent(auraId, activity, method.getId()));
        }
        catch (UnsupportedEncodingException | MalformedURLException e)
        {
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Always returns null after clearing the field.
     */
    static GetAuraAction clearTrackingAction(CustomTrackingActivity activity)
    {
        activity.getAuraAction = null;
        return null;
    }

    static ChannelShareLinkAction clearShareAuraAction(CustomTrackingActivity activity)
    {
        activity.shareAuraAction = null;
        return null;
    }

    /**
     * Views are looked up only after setContentView. Each optional control is either themed and
     * wired or hidden, according to its AppConfig switch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.rentatix_activity_tracking);

        viewStack = (ViewStackController) findViewById(R.id.rentatix_viewStack);
        
        organizerButton = (Button) findViewById(R.id.rentatix_organizerButton);

        // Restores the DataManager singleton before any getInstance call below depends on it.
        DataManager.restoreInstance(getApplicationContext());
        
        if(AppConfig.mainMenuButtonEnabled)
        {
            // A positive value is a drawable resource to use. Zero or less keeps the background
            // from the layout.
            int image = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonRentatixMenu);
            if (image > 0)
            {
                organizerButton.setBackgroundResource(image);
            }
            organizerButton.setOnClickListener(new ShowProgressClickListener(this));

            // Without the create feature, the tooltip drops its mention of creating.
            int content = R.string.rentatix_tooltip_organizer_button_content;
            if(!AppConfig.showCreate)
            {
                content = R.string.rentatix_tooltip_organizer_button_content_no_create;
            }
            TooltipManager.getInstance(this).showAt(R.string.rentatix_tooltip_organizer_button_title, content, organizerButton);
        }
        else
        {
            organizerButton.setVisibility(View.GONE);
        }

        helpButton = (ToggleButton) findViewById(R.id.rentatix_helpButton);
        if(AppConfig.tooltipsButtonEnabled)
        {
            DataManager dm = DataManager.getInstance();
            int tooltipImage = dm.getCustomImage(RentatixButtonType.ButtonTooltips);
            if (tooltipImage > 0)
            {
                helpButton.setBackgroundResource(tooltipImage);
            }
        }
        // The check listener is attached even when the tooltips button is disabled.
        // refreshControls handles its visibility separately.
        helpButton.setOnCheckedChangeListener(new UseChannelCheckedListener(this));

        StartUrlFetchRunnable helpAction = new StartUrlFetchRunnable(this);
        TooltipManager.getInstance(this).showAtWithCallback(R.string.rentatix_tooltip_help_button_title, R.string.rentatix_tooltip_help_button_content, helpButton, -1, helpAction);

        shareAuraButton = (Button) findViewById(R.id.rentatix_shareButton);
        screenshotButton = (Button) findViewById(R.id.rentatix_screenshotButton);
        rateAuraButton = (CompoundButton) findViewById(R.id.rentatix_rateAuraButton);

        if(AppConfig.trackingButtonsEnabled)
        {
            int shareImage = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonShareAura);
            if (shareImage > 0)
            {
                shareAuraButton.setBackgroundResource(shareImage);
            }
            int screenImage = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonScreenshot);
            if (screenImage > 0)
            {
                screenshotButton.setBackgroundResource(screenImage);
            }
            int likeImage = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonLike);
            if (likeImage > 0)
            {
                rateAuraButton.setBackgroundResource(likeImage);
            }
        }
        
        mainView = (RentatixMainView) findViewById(R.id.rentatix_mainView);

        TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_viewfinder_title, R.string.rentatix_tooltip_viewfinder_content, mainView, 505);

        flashButton = (ToggleButton) findViewById(R.id.rentatix_flashButton);

        // The torch is offered only with a main view, an open camera and the flash button enabled
        // in config. In every other case the flash button is hidden.
        if (mainView != null && mainView.getCamera() != null && AppConfig.flashButtonEnabled)
        {
            mainView.getCamera();
            torchAvailable = TorchHelper.isTorchAvailable();
        }
        else
        {
            torchAvailable = false;
        }
        
        if (torchAvailable)
        {
            DataManager dm = DataManager.getInstance();

            int tooltipImage = dm.getCustomImage(RentatixButtonType.ButtonFlash);
            if (tooltipImage > 0)
            {
                flashButton.setBackgroundResource(tooltipImage);
            }
            TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_torch_button_title, R.string.rentatix_tooltip_torch_button_content, flashButton, 503);
            flashButton.setOnCheckedChangeListener(new TrackingToggleListener(this));
        }
        else
        {
            flashButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the download observer on each resume; onPause clears it only when finishing.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        DataManager.restoreInstance(getApplicationContext()).getAddAuraHelper().setDownloadObserver(downloadObserver);

        // Transition 501 is consumed by removing the extra, so later resumes of the same intent do
        // not repeat it.
        int transition = getIntent().getIntExtra("transition",0);
        switch(transition)
        {
            case 501:
            {
                getIntent().removeExtra("transition");
                // With organizer tabs the organizer opens and the switch ends. Otherwise the fade
                // animation is applied and control falls through into the default branch's reset.
                if(AppConfig.useOrganizerTabs)
                {
                    openOrganizer(null);
                    break;
                }
                else
                {
                    overridePendingTransition(R.anim.rentatix_fade_in,R.anim.rentatix_fade_out);
                }
            }
            default:
            {
                // Posts EnableClickRunnable 1400 ms later, then resets both toggles and reapplies
                // control visibility.
                Runnable disableClickAction = new EnableClickRunnable( this );

                android.os.Handler h = new Handler();
                h.removeCallbacks(disableClickAction);
                h.postDelayed(disableClickAction, 1400);
                flashButton.setChecked(false);
                helpButton.setChecked(false);
                helpButton.setClickable(true);
                refreshControls(); 
            }
            break;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            // dismissDialog throws IllegalArgumentException when dialog 1 was never shown, which
            // is the normal case, so the exception is ignored.
            dismissDialog(1);
        }
        catch (IllegalArgumentException e)
        {
            //ignore
        }
        //hide all the tooltips
        TooltipManager.getInstance(this).dismissAll();
        // The download observer is detached and the DataManager shut down only when the activity
        // is really finishing, not on every pause.
        if(isFinishing())
        {
            DataManager.getInstance().getAddAuraHelper().setDownloadObserver(null);
            DataManager.getInstance().shutdown();
        }
    }

    /**
     * Cancels each still-pending action and nulls its field, so their callbacks do not reach a
     * destroyed activity. Then the overlay buttons are released.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(likeChannelAction!=null)
        {
            likeChannelAction.cancel();
            likeChannelAction = null;
        }
        if(likeAuraAction!=null)
        {
            likeAuraAction.cancel();
            likeAuraAction = null;
        }
        if(channelLikeCheckAction!=null)
        {
            channelLikeCheckAction.cancel();
            channelLikeCheckAction = null;
        }
        if(channelCreatorLookupAction!=null)
        {
            channelCreatorLookupAction.cancel();
            channelCreatorLookupAction = null;
        }
        if(helpTextAction!=null)
        {
            helpTextAction.cancel();
            helpTextAction = null;
        }
        if(shareAuraAction!=null)
        {
            shareAuraAction.cancel();
            shareAuraAction = null;
        }
        if(getAuraAction!=null)
        {
            getAuraAction.cancel();
            getAuraAction = null;
        }
        ViewUtils.releaseView(shareAuraButton);
        ViewUtils.releaseView(screenshotButton);
        ViewUtils.releaseView(rateAuraButton);
        ViewUtils.releaseView(helpButton);
        ViewUtils.releaseView(flashButton);
    }

    /**
     * The second argument goes into socialShareLink and the string id into socialShareName. The
     * share type is always CHANNEL, even when called from shareAuraLink.
     */
    final void shareResource(SocialShareActivity.ResourceType res, String nameKey, int titleStringId)
    {
        Intent intent = new Intent(this, SocialShareActivity.class);

        intent.putExtra("socialResource", res);
        intent.putExtra("socialShareType", SocialShareActivity.ShareType.CHANNEL);
        intent.putExtra("socialShareName", titleStringId);
        intent.putExtra("socialShareLink", nameKey);


        startActivity(intent);
    }

    @Override
    protected final void finishWithOk()
    {
        // With organizer tabs, finishing is replaced by opening the organizer. The real finish
        // comes later through result code 3 in onActivityResult.
        if(AppConfig.useOrganizerTabs)
        {
            openOrganizer(null);
        }
        else
        {
            super.finishWithOk();
        }
    }

    /**
     * Only TRACKING, TRACKING_FULLSCREEN and NON_TRACKING_INFO_PANE have their own branches. Every
     * other state runs the default branch, which ends a timed session and may mark the rate dialog
     * due.
     */
    @Override
    public final void onTrackingStateChanged(TrackingState newState, String name)
    {
        switch (newState)
        {
            case TRACKING_FULLSCREEN:
            {
                viewStack.hideView(R.id.rentatix_GLSurface);
                // The torch is switched off on entering fullscreen, but only if it was found to be
                // available in onCreate.
                if (torchAvailable)
                {
                    mainView.getCamera();
                    TorchHelper.setTorchOn(false);
                }
                break;
            }
            case TRACKING:
                viewStack.hideView(R.id.rentatix_GLSurface);
                TooltipManager.getInstance(this).hideStack();
                TooltipManager.getInstance(this).refreshAll();
                helpButton.setChecked(false);
                helpButton.setClickable(true);

                //If we recognise something then show the main guide
                GuideManager.showGuide("mainGuide",this);

                if(AppConfig.trackingButtonsEnabled)
                {
                    // Starts the recognition timer and replaces any earlier GetAuraAction, so only
                    // the latest target's lookup can answer.
                    shouldShowRateApp = false;
                    trackingStartTime = System.currentTimeMillis();
                    if(getAuraAction!=null)
                    {
                        getAuraAction.cancel();
                    }
                    getAuraAction = new GetAuraAction(name, auraActionListener );
                    //Need to store the states
                    getAuraAction.setUserData(new Pair<Boolean,String>(true,name));
                    DataManager.getInstance().executeAction(getAuraAction);
                }
                break;

            case NON_TRACKING_INFO_PANE:
            {
                // Hides the overlay controls while the info pane is open. refreshControls restores
                // them in the default branch.
                organizerButton.setVisibility(View.GONE);
                viewStack.showView(R.id.rentatix_bracesView);
                shareAuraButton.setVisibility(View.GONE);
                screenshotButton.setVisibility(View.GONE);
                rateAuraButton.setVisibility(View.GONE);
                viewStack.showView(R.id.rentatix_organizerButton);
                helpButton.setVisibility(View.GONE);
                flashButton.setVisibility(View.GONE);

                if(AppConfig.trackingButtonsEnabled)
                {
                    if(getAuraAction!=null)
                    {
                        getAuraAction.cancel();
                    }
                    shouldShowRateApp = false;
                    getAuraAction = new GetAuraAction(name,auraActionListener );
                    getAuraAction.setUserData(new Pair<Boolean,String>(false,name));
                    DataManager.getInstance().executeAction(getAuraAction);
                }
            }
            break;

            default:
            {
                // Counts only when a timer is running and more than 2000 ms have passed. For
                // example, started at 10000 and now 12500 gives 2500 > 2000, so it counts.
                boolean requiredRecognitionTime = trackingStartTime!=-1L && (System.currentTimeMillis()-trackingStartTime > TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS));
                trackingStartTime = -1;
                if(requiredRecognitionTime)
                {
                    SharedPreferences prefs = DataManager.getInstance().getPreferences();
                    if(!prefs.getBoolean("shownRateApp",false))
                    {
                        // For example, a stored count of 2 becomes 3, and 3 >= 3 sets
                        // shouldShowRateApp. The count is saved each time until the rate dialog
                        // has been answered.
                        int numSeen = prefs.getInt("numSeenAuras",0);
                        numSeen += 1;
                        shouldShowRateApp |= (numSeen>=3);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("numSeenAuras",numSeen);
                        edit.apply();
                    }
                }
                // A short recognition clears any earlier pending request, so the dialog follows
                // only a long one.
                shouldShowRateApp = shouldShowRateApp && requiredRecognitionTime;
                refreshControls();
            }
            break;
        }
    }

    /**
     * Reapplies button visibility from config and torch availability, then may open rate dialog
     * 22.
     */
    private void refreshControls()
    {
        viewStack.refreshLayout();
        organizerButton.setVisibility(AppConfig.mainMenuButtonEnabled ? View.VISIBLE : View.GONE);
        
        helpButton.setVisibility(AppConfig.tooltipsButtonEnabled ? View.VISIBLE : View.GONE);
        flashButton.setVisibility(torchAvailable ? View.VISIBLE : View.GONE);
        
        //If our rate app dialog is enabled, prior to rate, then show
        if(AppConfig.rateAppEnabled && shouldShowRateApp && (currentDialog == null || !currentDialog.isShowing()) )
        {
            boolean rated = DataManager.getInstance().getPreferences().getBoolean("shownRateApp",false);
            long nextRatedTime = DataManager.getInstance().getPreferences().getLong("rateWaitUntil",0);
            // rateWaitUntil defaults to 0, so without a stored delay any current time passes.
            if(!rated && System.currentTimeMillis() > nextRatedTime)
            {
                showDialog(22);
            }
        }
    }

    /**
     * Dialog ids: 1 progress, 20 share choice, 21 registration prompt, 22 rate app.
     * String-resource ids produce error dialogs.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog = null;
        if (id == 1)
        {
            dialog = new LoadingDialog(this);
            LoadingDialog loadingDialog = (LoadingDialog) dialog;
            loadingDialog.setCancelable(true);
        }
        else if (id == 20)
        {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_shareauradialog);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new ShareDialogDismissListener(this));
        }
        else if (id == 21)
        {
            RegistrationClickListener finishYes = new RegistrationClickListener(this);
            dialog = new ConfirmDialog(this, R.string.rentatix_registration_required_share, finishYes, null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new ShareDialogDismissListener(this));
        }
        else if (id == 22)
        {
            dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_rate_app_dialog);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            Button rateButton = (Button) dialog.findViewById(R.id.rentatix_rateNowButton);
            rateButton.setOnClickListener(new RateNowClickListener(this, dialog));

            Button laterButton = (Button) dialog.findViewById(R.id.rentatix_rateLaterButton);
            laterButton.setOnClickListener(new RateLaterClickListener(this, dialog));

            Button cancelButton = (Button) dialog.findViewById(R.id.rentatix_rateCancelButton);
            cancelButton.setOnClickListener(new CancelDialogClickListener(this, dialog));

            dialog.setOnCancelListener(new DialogCancelListener(this));
        }
        else if(id == R.string.rentatix_cameraBeingUsedError || id == R.string.rentatix_generalCameraError)
        {
            FinishWithResultRunnable finishYes = new FinishWithResultRunnable(this);
            dialog = new ErrorDialog(this,id,finishYes);
        }
        else if(id == R.string.rentatix_augErrorTracking)
        {
            StartDetectionRunnable startYes = new StartDetectionRunnable(this);
            dialog = new ErrorDialog(this,id,startYes);
        }
        else
        {
            // Any other id, such as the sharing error string, becomes a plain ErrorDialog that
            // shows that string.
            dialog = new ErrorDialog(this, id);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
        // Runs on every showDialog call, so currentDialog is always the latest shown dialog of any
        // id.
        currentDialog = dialog;
        switch (id)
        {
            case 20:
            {
                // Listeners are rebound on each showing, so the dialog always uses the channel id
                // passed with the current showDialog call.
                String shareID = null;
                if (args != null)
                {
                    shareID = args.getString("channelId");
                }
                View.OnClickListener failed = new SharedAuraFailureClickListener(this, dialog);
                
                Button shareButton = (Button) dialog.findViewById(R.id.rentatix_shareEmailButton);
                // Without a channelId in the arguments, every share button gets the failure
                // listener instead of a choice.
                if(shareID == null)
                {
                    shareButton.setOnClickListener(failed);
                }
                else
                {
                    shareButton.setOnClickListener(new ChoiceOneClickListener(this, shareID, dialog));
                }

                shareButton = (Button) dialog.findViewById(R.id.rentatix_shareSmsButton);
                DataManager dm = DataManager.getInstance();

                // The SMS button is hidden on devices without telephony, so it is never wired
                // there.
                if (dm.hasTelephony())
                {
                    if(shareID == null)
                    {
                        shareButton.setOnClickListener(failed);
                    }
                    else
                    {
                        shareButton.setOnClickListener(new ChoiceTwoClickListener(this, shareID, dialog));
                    }
                }
                else
                {
                    shareButton.setVisibility(View.GONE);
                }

                shareButton = (Button) dialog.findViewById(R.id.rentatix_shareTwitterButton);
                new TwitterHelper(this);

                if(shareID == null)
                {
                    shareButton.setOnClickListener(failed);
                }
                else
                {
                    shareButton.setOnClickListener(new ChoiceThreeClickListener(this, shareID, dialog));
                }
                shareButton = (Button) dialog.findViewById(R.id.rentatix_sharefacebookButton);
                shareButton.setVisibility(View.VISIBLE);
                if(shareID == null)
                {
                    shareButton.setOnClickListener(failed);
                }
                else
                {
                    shareButton.setOnClickListener(new ChoiceFourClickListener(this, shareID, dialog));
                }
                break;
            }
        }
    }

    @Override
    protected final Toast makeToast(String message, int duration)
    {
        return ToastMaker.makeToast(this, message);
    }

    /**
     * A result intent's TabFrom wins. Otherwise the stored tabFrom is sent, but only when
     * organizer tabs are enabled.
     */
    private void openOrganizer(Intent data)
    {
        Intent intent = new Intent(this, OrganizerTabActivity.class);
        if(data!=null)
        {
            intent.putExtra("TabFrom",data.getIntExtra("TabFrom",0));
        }
        else if(AppConfig.useOrganizerTabs)
        {
            intent.putExtra("TabFrom",tabFrom);
        }
        // Results come back under request 2001, handled in onActivityResult.
        startActivityForResult(intent, 2001);
    }

    /**
     * Formats the matching message with the aura's name. Any type other than TYPE_MY or
     * TYPE_SHARED returns an empty string.
     */
    protected final String buildAuraMessage(AuraInfo info)
    {
        String message = "";
        switch (info.getType())
        {
            case TYPE_MY:
            {
                message = String.format(getString(R.string.rentatix_auraCreated), info.getName());
                break;
            }
            case TYPE_SHARED:
            {
                message = String.format(getString(R.string.rentatix_sharedChannelNowSubscribed), info.getName());
                break;
            }
        }
        return message;
    }

    /**
     * Request 2001 (organizer): result 1 opens the overlays screen as request 500, 3 finishes, and
     * 2 stores the tab. Request 500 (overlays): cancel returns to the organizer, and OK shows the
     * create guide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 2001 && resultCode == 1)
        {
            Intent intent = new Intent(this, OverlaysActivity.class);
            if(data!=null)
            {
                intent.putExtra("TabFrom",data.getIntExtra("TabFrom",0));
            }
            else if(AppConfig.useOrganizerTabs)
            {
                intent.putExtra("TabFrom",tabFrom);
            }
            startActivityForResult(intent, 500);
        }
        else if (requestCode == 2001 && resultCode == 3)
        {
            // Calls the superclass directly, because this class's finishWithOk would reopen the
            // organizer when tabs are on.
            super.finishWithOk();
        }
        else if (requestCode == 2001 && resultCode == 2)
        {
            if(data!=null)
            {
                tabFrom = data.getIntExtra("TabFrom",0);
            }
        }
        else if (requestCode == 500 && resultCode == 0)
        {
            openOrganizer(data);
        }
        else if (requestCode == 500 && resultCode == Activity.RESULT_OK)
        {
            //Show the create guide when the overlays activity returns OK
            GuideManager.showGuide("createGuide",this);
        }
    }
}
