package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix2.utils.BitmapConsumer;

import obbenia.DownloadListener;
import obbenia.RawDownloadRequest;

/**
 * Image view that shows a placeholder while it downloads the image at a URL, then the image.
 */
public class URLLoadingImageView extends ImageView implements DownloadListener {

    private RawDownloadRequest request;
    private BitmapConsumer listener;

    public URLLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the image and any download still running. */
    public final void reset() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        setImageDrawable(null);
    }

    /**
     * Shows the placeholder (may be null) and downloads the URL; the listener (may be null) hears
     * the image, or null when it could not be had.
     */
    public final void load(String url, BitmapConsumer listener, Bitmap placeholder) {
        reset();
        this.listener = listener;
        setImageBitmap(placeholder);
        if (url == null) {
            onProgress(0);
            return;
        }
        request = new RawDownloadRequest(ServerType.NONE, url);
        request.setListener(this);
        DataManager.getInstance().getSessionManager().sendRequest(0, request);
    }

    @Override
    public void onResult(Object result) {
        byte[] data = (byte[]) result;
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        request = null;
        if (image != null) {
            setImageBitmap(image);
        }
        if (listener != null) {
            listener.onBitmapLoaded(image);
        }
    }

    @Override
    public void onProgress(int error) {
        request = null;
        if (listener != null) {
            listener.onBitmapLoaded(null);
        }
    }
}
