/*
 * Turns data requests from the tracker into network actions and reports their results back to it.
 * An instance is handed to each ThreadedTracker that DataManager.getTracker builds, and
 * onDataRequiredEvent handles two kinds of event. An augmentation request runs through runAction,
 * so it does not wait for the manager to be ready. An overlay request runs through executeAction,
 * which throws before readiness. The static callbacks either copy a downloaded file into the
 * tracker or raise an error event on the tracker's handler.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.GetOverlayAction;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;
import com.rentatix.rentatix.dataevents.DataEvent;
import com.rentatix.rentatix.dataevents.OverlayGetDataRequired;
import com.rentatix.rentatix.interfaces.TrackerInterface;

public class AugmentationDataLoader {

	static final Logger2 logger = new Logger2("augData");

	public AugmentationDataLoader() {
	}

	static void onAugmentationDataRetrieved(AugmentationDataRequired augDataRequired, String tempFilePath) {
		String message = (new StringBuilder("Retrieved data for augmentation type: ")).append(augDataRequired.getType()).append(
				" id: ").append(augDataRequired.getAugmentationDataId()).toString();
		// Moves the temp file into the tracker under the request's id and data tag, passing false
		// as the last argument.
		DataManager.getInstance().getTracker().copyAugmentationDataFromTempFile(tempFilePath,
				augDataRequired.getAugmentationDataId(), augDataRequired.getDataTag(), false);
	}

	/**
	 * No event is raised when suppressError is set, when there is no tracker, or when the tracker
	 * has no event handler.
	 */
	static void onAugmentationDataFailed(String augmentationDataId, boolean suppressError) {
		TrackerInterface tracker = DataManager.getInstance().getTracker();
		if (!suppressError && tracker != null) {
			AugmentationErrorEvent event = new AugmentationErrorEvent(augmentationDataId);
			AugmentationEventHandler handler = tracker.getAugmentationEventHandler();
			if (handler != null) {
				handler.onAugmentationEvent(event);
			}
		}
	}
    
	public void onDataRequiredEvent(DataEvent e) {
		if (e instanceof AugmentationDataRequired) {
			AugmentationDataRequired augDataRequired = (AugmentationDataRequired) e;
			final String augmentationDataId = augDataRequired.getAugmentationDataId();
			final boolean isOnlyWifi = augDataRequired.isOnlyWifi();
			// This check also fails when there is no network, because isWifi is then false. Such a
			// request is reported as failed and nothing is downloaded.
			if (isOnlyWifi && !DataManager.getInstance().isWifi()) {
				DataManager.getInstance().getTracker().notifyFailedToLoadOverlayData(augmentationDataId);
				return;
			}
			final AugmentationType type = augDataRequired.getType();
			String url = augDataRequired.getUrl();
			// A null or empty url is replaced by a relative path chosen by type. For example, a
			// Video with id "abc" gets "/videos/abc-0/video_ep_128k.mp4". Every type other than
			// Video and Animation, Unknown included, gets the getAugData path.
			if ((url == null) || (url.equals(""))) {
				switch (type) {
					case Image :
						url = "/augmentation/getAugData?augId=" + augmentationDataId;
						break;
					case Video :
						url = "/videos/" + augmentationDataId + "-0/video_ep_128k.mp4";
						break;
					case Animation :
						url = "/videos/" + augmentationDataId + "-0/animation.tar";
						break;
					default :
						url = "/augmentation/getAugData?augId=" + augmentationDataId;
				}
			}
			String message = (new StringBuilder("Requesting data for augmentationData: ")).append(augmentationDataId).append(
					" of type ").append(type).toString();
			AugmentationDataAction action = new AugmentationDataAction(this, url, augmentationDataId, isOnlyWifi, augDataRequired, augmentationDataId, isOnlyWifi);
			DataManager.getInstance().runAction(action);
			return;
		}
		if (e instanceof OverlayGetDataRequired) {
			OverlayGetDataRequired overlayDataRequired = (OverlayGetDataRequired) e;
			String overlayId = overlayDataRequired.getOverlayId();
			boolean isHighRes = overlayDataRequired.isHighRes();
			// The second argument is 4 for a high-res request and 1 otherwise.
			GetOverlayAction getDataAction = new GetOverlayAction(overlayId, isHighRes ? 4 : 1, new OverlayDataCallback(this, overlayId, isHighRes));
			DataManager.getInstance().executeAction(getDataAction);
		}
	}

}
