/*
 * Turns an aura's content state into a ContentTracker.CONTENT_STATUS and hands it to the subclass
 * through updateStatus. setIds must run first: without an aura id the result is
 * UNSUBSRIBED_OR_UNKNOWN, an unsubscribed super channel yields SSM, and otherwise the tracker's
 * content status is mapped.
 */
package com.rentatix.rentatix.application;

public abstract class ContentStatusTask implements Runnable {
    private String auraId = null;
    private String channelId = null;

    protected abstract void updateStatus(final ContentTracker.CONTENT_STATUS contentStatus);

    @Override
    public final void run() {
        if (this.auraId == null) {
            updateStatus(ContentTracker.CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN);
            return;
        }

        final boolean isSuper = ContentTracker.isSuper(this.channelId);
        final boolean subscribed = ContentTracker.isSubscribed(this.channelId);

        // The subscription check comes before the tracker lookup, so an unsubscribed super channel
        // reports SSM whatever the tracker holds.
        if (!subscribed && isSuper) {
            updateStatus(ContentTracker.CONTENT_STATUS.SSM);
            return;
        }


        switch (ContentTracker.getTrackerContentStatus2(this.auraId)) {
            case TRACKER_CONTENT_ALL_DATA:
                updateStatus(ContentTracker.CONTENT_STATUS.CACHED);
                break;
            case TRACKER_CONTENT_DOWNLOADING_DATA:
                updateStatus(ContentTracker.CONTENT_STATUS.DOWNLOADING_PROGRESS);
                break;
            case TRACKER_CONTENT_TRACKING_DATA_ONLY:
                updateStatus(ContentTracker.CONTENT_STATUS.DOWNLOADING);
                break;
            // Any other tracker status, including ones added later, reports
            // UNSUBSRIBED_OR_UNKNOWN.
            default:
                updateStatus(ContentTracker.CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN);
                break;
        }
    }

    protected final void setIds(final String auraId, final String channelId) {
        this.auraId = auraId;
        this.channelId = channelId;
    }
}
