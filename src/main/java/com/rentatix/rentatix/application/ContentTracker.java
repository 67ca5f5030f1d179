/*
 * Answers content questions about auras and channels. Tracker lookups go straight to the tracker
 * held by DataManager. Channel flag checks are memoized in two static maps that every instance
 * shares. Content status tasks run on the executor supplied at construction.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ContentTracker {

	/** What the user sees of an aura's content. */
	public enum CONTENT_STATUS {
		CACHED,
		DOWNLOADING,
		DOWNLOADING_PROGRESS,
		SSM,
		UNSUBSRIBED_OR_UNKNOWN,
		IRRELEVANT
	}

	private final ExecutorService executor;

	public ContentTracker(ExecutorService contentService) {
		executor = contentService;
	}

	/** Whether the tracker holds that aura. */
	public static boolean isTracked(String auraId) {
		return DataManager.getInstance().getTracker().getAura(auraId) != null;
	}

	protected static TRACKER_CONTENT_STATUS getTrackerContentStatus2(String targetId) {
		return DataManager.getInstance().getTracker().getTrackerContentStatus(targetId);
	}
	
	/**
	 * Channel flag to cached match result, one map per flag kind. Entries stay until
	 * invalidateCache clears that kind.
	 */
	private static final Map superCache = new HashMap();
	private static final Map subscribedCache = new HashMap();
	
	/**
	 * On a miss, asks the repository once and stores the answer. Later calls for the same
	 * channelFlag return the stored Boolean even if the repository's data changes.
	 */
	private static boolean safeContains(String channelFlag,Map cache,ChannelFlags flags) {
		boolean contains;
		if (cache.containsKey(channelFlag)) {
			contains = ((Boolean)cache.get(channelFlag)).booleanValue();
		} else {
			contains = DataManager.getInstance().getRepository().matchesFlags(channelFlag,flags);
			cache.put(channelFlag,Boolean.valueOf(contains));
		}
		return contains;
	}
	
	public static boolean isSuper(String channelFlag) {
		return safeContains(channelFlag,superCache,ChannelFlags.SUPER);
	}

	public static boolean isSubscribed(String channelFlag) {
		return safeContains(channelFlag,subscribedCache,ChannelFlags.SUBSCRIBED);
	}
	
	/**
	 * Any flags value other than SUPER or SUBSCRIBED clears nothing.
	 */
	public static void invalidateCache(ChannelFlags flags) {
		if (ChannelFlags.SUPER.equals(flags)) {
			superCache.clear();
		} else if (ChannelFlags.SUBSCRIBED.equals(flags)) {
			subscribedCache.clear();
		}
	}
	
	public final void submitTask(String auraId,String channelId,ContentStatusTask task) {
		// The ids are set before submission because the task may start running as soon as the
		// executor has it.
		task.setIds(auraId,channelId);
		executor.submit(task);
	}

	/**
	 * What the tracker holds for an aura: everything, its tracking data with the rest still
	 * downloading, its tracking data only, or nothing.
	 */
	public enum TRACKER_CONTENT_STATUS {
		TRACKER_CONTENT_ALL_DATA,
		TRACKER_CONTENT_DOWNLOADING_DATA,
		TRACKER_CONTENT_TRACKING_DATA_ONLY,
		TRACKER_CONTENT_NONE
	}
}
