/*
 * Finds an aura's likes count. It first asks the repository for the aura, and when the aura has no
 * count it runs a separate CacheLookupRequest, whose answer is kept in two static maps for 216000
 * ms. mode picks the path. The constructor sets mode to 2, so doExecute fetches the aura,
 * CachedLookupListener inspects it, and resolveWithCache either reuses a fresh cached count or
 * starts the lookup. CachedLookupCallback stores and delivers the lookup's count.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.DataManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CachedLookupAction
extends DataManagerAction<Integer> {
    /**
     * Both maps are keyed by aura id and are static, so every instance shares them. This one holds
     * the time in ms of the last stored count. Both are created by the first constructor call.
     */
    static Map<String, Long> lastFetchTimes;
    static Map<String, Integer> cachedValues;
    /**
     * Set by CachedLookupListener when the fetched aura has a likes count of -1.
     */
    Aura aura;
    final DownloadListener listener;
    final CachedLookupCallback callback;
    final int mode;
    private String auraId;

    public CachedLookupAction(String auraId, ActionListener<Integer> actionListener) {
        // The byte argument only selects the private constructor.
        this(auraId, actionListener, (byte)0);
    }

    private CachedLookupAction(String auraId, ActionListener<Integer> actionListener, byte unused) {
        super(actionListener);
        this.listener = new CachedLookupListener(this);
        this.callback = new CachedLookupCallback(this, (byte)0);
        // Mode 2 starts with a repository fetch of the aura.
        this.mode = 2;
        this.auraId = auraId;
        if (lastFetchTimes == null) {
            lastFetchTimes = new HashMap<String, Long>();
        }
        if (cachedValues == null) {
            cachedValues = new HashMap<String, Integer>();
        }
    }

    @Override
    protected final void doExecute() {
        switch (this.mode) {
            case 0:
                // A count of -1 is treated as no count and leads to a fetch instead.
                if (this.aura != null && this.aura.getLikes() != -1) {
                    this.deliverResult(Integer.valueOf(this.aura.getLikes()));
                    break;
                }
                this.fetchFromServer();
                break;
            case 1:
                this.fetchFromServer();
                break;
            case 2:
            case 4:
                this.fetchFromServer();
                break;
            case 3:
                this.resolveWithCache();
                break;
            default:
                break;
        }
    }

    private void fetchFromServer() {
        if (this.aura != null) {
            // A held aura's uuid takes precedence over the id given to the constructor.
            this.dataManager.getRepository().getAura(this.aura.getUuid(), this.listener);
            return;
        }
        this.dataManager.getRepository().getAura(this.auraId, this.listener);
    }

    final void resolveWithCache() {
        // The current time in ms since the epoch, compared with the stored fetch time.
        long l2 = new Date().getTime();
        String string = this.aura == null ? this.auraId : this.aura.getUuid();
        // A cached value is reused while younger than 216000 ms, except in mode 4
        if (lastFetchTimes.containsKey(string) && l2 - lastFetchTimes.get(string) < 216000L && this.mode != 4) {
            // For example, a count stored 200000 ms ago is delivered from cachedValues, while one
            // stored 216000 ms ago or earlier is looked up again.
            this.deliverResult(cachedValues.get(string));
            return;
        }
        // The key must be set on the callback before the lookup so that the result is stored under
        // this aura's id.
        this.callback.setKey(string);
        CacheLookupRequest cacheLookupRequest = new CacheLookupRequest(string, this.callback);
        // The lookup runs as its own action, and its success or error reaches this action through
        // callback.
        DataManager.getInstance().executeAction(cacheLookupRequest);
    }
}
