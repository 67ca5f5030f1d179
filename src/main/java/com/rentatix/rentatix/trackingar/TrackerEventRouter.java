/*
 * Turns tracker events into activity state changes, UI work and posted events. onTrackerEvent
 * tests the event type and runs exactly one branch. World found and dropped keep the activity's
 * channelMap, userKey, active, paused and pendingUrl in step. Aura events build JSON with a
 * triggerEventId and pass it to MainActivity.postEvent. UI updates go through runOnUiThread as
 * small runnables that read this router's activity field.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.BrowseEvent;
import com.rentatix.rentatix.actions.TimestampedLookupAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.trackerevents.AnythingFinished;
import com.rentatix.rentatix.trackerevents.AnythingStarted;
import com.rentatix.rentatix.trackerevents.AuraStarted;
import com.rentatix.rentatix.trackerevents.AuraStateChangeEvent;
import com.rentatix.rentatix.trackerevents.FinishedAttachingEvent;
import com.rentatix.rentatix.trackerevents.StartedDetachingEvent;
import com.rentatix.rentatix.trackerevents.TrackerEvent;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldDropped;
import com.rentatix.rentatix.trackerevents.WorldFound;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrackerEventRouter
        implements TrackerEventHandler
{
    /**
     * This field is package-visible because the runnables posted from here reach the activity
     * through it.
     */
    final MainActivity activity;


    TrackerEventRouter(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    public final void onTrackerEvent(TrackerEvent event)
    {
        if (event instanceof WorldFound)
        {
            this.activity.active = true;
            // A random UUID with its hyphens removed, 32 hex characters, becomes this world's
            // session key.
            String sessionKey = UUID.randomUUID().toString().replaceAll("-", "");
            // Only a world found while userKey is null sets it. Later worlds keep the existing
            // userKey but still get their own key in channelMap.
            if (this.activity.userKey == null)
            {
                this.activity.userKey = sessionKey;
            }
            this.activity.channelMap.put(((WorldFound)event).getWorldId(), sessionKey);

            // Clearing paused lets the next AuraStarted start a lookup and the tracking UI.
            this.activity.paused = false;

            JSONObject data = new JSONObject();
            // A JSONException is swallowed, so the event is still posted with whatever fields were
            // already added.
            try
            {
                data.put("worldId", ((WorldFound)event).getWorldId());
                data.put("triggerEventId", MainActivity.getTriggerEventId(this.activity, ((WorldFound)event).getWorldId()));
            }
            catch (JSONException e)
            {
            }

            MainActivity.postEvent(1005, data.toString());

        }
        else if (event instanceof WorldDropped)
        {
            this.activity.active = false;

            JSONObject data = new JSONObject();
            try
            {
                data.put("worldId", ((WorldDropped)event).getWorldId());
                data.put("triggerEventId", MainActivity.getTriggerEventId(this.activity, ((WorldDropped)event).getWorldId()));
            }
            catch (JSONException e)
            {
            }

            this.activity.channelMap.remove(((WorldDropped)event).getWorldId());

            // When the last tracked world is dropped, the shared userKey is reset, so the next
            // WorldFound sets a fresh one.
            if (this.activity.channelMap.isEmpty())
            {
                this.activity.userKey = null;
            }

            // TrackingStateRunnable reads pendingUrl when it runs, so a run after this point sees
            // null.
            this.activity.pendingUrl = null;
            MainActivity.postEvent(1006, data.toString());

            this.activity.runOnUiThread(new WorldDroppedRunnable(this));

            // Each drop also sends a BrowseEvent, the same action HeartbeatRunnable sends.
            DataManager.getInstance().executeAction(new BrowseEvent());

        }
        else if (event instanceof FinishedAttachingEvent)
        {
            this.activity.runOnUiThread(new FinishedAttachingRunnable(this));

        }
        else if (event instanceof StartedDetachingEvent)
        {
            this.activity.runOnUiThread(new StartedDetachingRunnable(this));

        }
        else if (event instanceof AuraStateChangeEvent)
        {
            JSONObject data = new JSONObject();
            JSONArray stateAttributes = new JSONArray();
            try
            {
                data.put("auraId", ((AuraStateChangeEvent)event).getAuraId());
                data.put("triggerEventId", MainActivity.getTriggerEventId(this.activity, ((AuraStateChangeEvent)event).getWorldId()));

                // Null state elements give an empty state array rather than a missing key.
                if (((AuraStateChangeEvent)event).getStateElements() != null)
                {
                    for (AuraStateChangeEvent.AuraStateElement e : ((AuraStateChangeEvent)event).getStateElements())
                    {
                        JSONObject stateAttribute = new JSONObject();
                        stateAttribute.put("overlayId", e.getOverlayId());
                        stateAttribute.put("linkId", e.getLinkId());
                        stateAttributes.put(stateAttribute);
                    }
                }
                data.put("state", stateAttributes);
            }
            catch (JSONException e)
            {
            }

            MainActivity.postEvent(1009, data.toString());

        }
        else if (event instanceof AuraStarted)
        {
            // The "FixedAura" id is ignored entirely: it starts no lookup, changes no UI and posts
            // no event.
            if ("FixedAura".equals(((AuraStarted)event).getAuraId()))
            {
                return;
            }

            // paused works as a latch. Only the first AuraStarted after paused is cleared records
            // pendingUrl, runs a TimestampedLookupAction stamped with the current time and posts
            // TrackingStateRunnable; later ones only post their event.
            if (!this.activity.paused)
            {
                this.activity.pendingUrl = ((AuraStarted)event).getAuraId();

                DataManager.getInstance().executeAction(new TimestampedLookupAction(this.activity.pendingUrl, new Date()));

                this.activity.runOnUiThread(new TrackingStateRunnable(this));
                this.activity.paused = true;
            }

            JSONObject data = new JSONObject();
            try
            {
                data.put("auraId", ((AuraStarted)event).getAuraId());
                data.put("triggerEventId", MainActivity.getTriggerEventId(this.activity, ((AuraStarted)event).getWorldId()));
            }
            catch (JSONException e)
            {
                // Unlike the other branches, a JSON failure here skips postEvent altogether.
                return;
            }
            MainActivity.postEvent(1007, data.toString());

        }
        else if (event instanceof AnythingStarted)
        {
            // AnythingStarted calls setBusy with false and dismisses the info popup on the UI
            // thread, while AnythingFinished calls setBusy with true.
            MainActivity.setBusy(this.activity, false);
            this.activity.runOnUiThread(new PanelDismissRunnable(this));

        }
        else if (event instanceof AnythingFinished)
        {
            MainActivity.setBusy(this.activity, true);
        }
    }
}
