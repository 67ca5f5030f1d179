/*
 * Handles the result of an aura fetch for CustomTrackingActivity. Both outcomes first clear the
 * activity's tracking action. The action's user data, when present, is a Pair: its first element
 * says whether to show the screenshot button, and its second is the aura id to use when no aura
 * came back. A fetched aura fills in the interactivity buttons and details, and may turn on the
 * activity's rate-app prompt.
 */
package com.rentatix.rentatix2;

import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

final class AuraLookupCallback
    implements ActionListener
{

    final CustomTrackingActivity activity;

    AuraLookupCallback(CustomTrackingActivity customaractivity)
    {
        activity = customaractivity;
    }

    /**
     * The screenshot button uses the fetched aura's uuid when there is one, and falls back to the
     * id in the user data otherwise.
     */
    public final void onSuccess(DataManagerAction datamanageraction, Object obj)
    {
        boolean flag = false;
        Aura aura = (Aura)obj;
        CustomTrackingActivity.clearTrackingAction(activity);
        // The action's user data pairs an "open interactivity" flag with the aura id
        if(datamanageraction != null && datamanageraction.getUserData() != null
                && ((Boolean)((Pair)datamanageraction.getUserData()).first).booleanValue())
        {
            flag = true;
        }

        if(aura != null)
        {
            CustomTrackingActivity.showAuraInteractivityButtons(activity, aura);
            CustomTrackingActivity.updateAuraDetails(activity, aura);
            if(flag)
                CustomTrackingActivity.showScreenshotButton(activity, aura.getUuid());
            Aura aura1 =  DataManager.getInstance().getTracker().getAura(aura.getUuid());
 
            // Once shouldShowRateApp is true it stays true. From false it turns true only if the
            // aura is a rating prompt and hasNoBadMarker accepts the revision of the tracker's
            // copy; the marker check runs only for rating prompts.
            if(! activity.shouldShowRateApp ) {
                if(! aura.isRatingPrompt()) 
                activity.shouldShowRateApp = false;
                else if(!CustomTrackingActivity.hasNoBadMarker(aura1.getAuraRev())) 
                activity.shouldShowRateApp = false;
                else activity.shouldShowRateApp = true;
            }
            else activity.shouldShowRateApp = true;
        }
        else
        if(flag)
            CustomTrackingActivity.showScreenshotButton(activity, (String)((Pair)datamanageraction.getUserData()).second);
    }

    /**
     * No aura views are touched here; only the screenshot button can appear, keyed by the id from
     * the user data.
     */
    public final void onError(DataManagerAction datamanageraction, LocalizedLabel localizedlabel)
    {
        CustomTrackingActivity.clearTrackingAction(activity);
        StringBuilder sb = new StringBuilder("Unable to show aura interactivity buttons. Getting aura failed, due to ");
        sb.append(localizedlabel.getText());
        String s = sb.toString();
        if(datamanageraction != null && datamanageraction.getUserData() != null && ((Boolean)((Pair)datamanageraction.getUserData()).first).booleanValue())
            CustomTrackingActivity.showScreenshotButton(activity, (String)((Pair)datamanageraction.getUserData()).second);
    }
}
