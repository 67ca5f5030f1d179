package com.rentatix.rentatix.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * A video picked from the gallery or recorded (the Intent's data), uploaded as an overlay. It is
 * copied to a temporary file, which the tracker takes over once the upload succeeds.
 */
public class VideoUpload extends FileUpload implements Parcelable {
    private static final long MAX_SIZE = 20L * 1024 * 1024;
    private int width;
    private int height;

    public VideoUpload(Context context, Intent data) throws IOException {
        super(copy(context, data), type(context, data));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            width = dimension(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = dimension(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // a file that can't be read as a video has no known frame
        } finally {
            retriever.release();
        }
    }

    private VideoUpload(Parcel in) {
        super(new File(in.readString()), in.readString());
        width = in.readInt();
        height = in.readInt();
    }

    private static File copy(Context context, Intent data) throws IOException {
        File copy = File.createTempFile("video", null, context.getCacheDir());
        FileUtils.copyInputStreamToFile(context.getContentResolver().openInputStream(data.getData()), copy);
        return copy;
    }

    /** The type the video's provider gives, else the one its name tells. */
    private static String type(Context context, Intent data) {
        String type = context.getContentResolver().getType(data.getData());
        return type != null ? type : URLConnection.guessContentTypeFromName(data.getData().getPath());
    }

    private static int dimension(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Whether the video is too large to upload. */
    public final boolean isTooLarge() {
        return file.length() > MAX_SIZE;
    }

    /** Whether the tracker can play the video's format (MP4). */
    public final boolean isMp4() {
        return "video/mp4".equals(getContentType());
    }

    /** The whole frame, or null when it is not known. */
    public final Rect getCropRect() {
        return width > 0 && height > 0 ? new Rect(0, 0, width, height) : null;
    }

    /** Height over width, 1 when the frame is not known. */
    public final double getAspectRatio() {
        return width > 0 && height > 0 ? (double) height / width : 1.0;
    }

    /** The copy of the video, for the tracker to take as the data of the overlay with that id. */
    public final String getTempFilePath(String overlayId) {
        return file.getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(file.getPath());
        out.writeString(getContentType());
        out.writeInt(width);
        out.writeInt(height);
    }

    public static final Parcelable.Creator<VideoUpload> CREATOR = new Parcelable.Creator<VideoUpload>() {
        @Override
        public VideoUpload createFromParcel(Parcel in) {
            return new VideoUpload(in);
        }

        @Override
        public VideoUpload[] newArray(int size) {
            return new VideoUpload[size];
        }
    };
}
