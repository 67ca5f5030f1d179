/*
 * Turns a YouTube GData JSON feed into a Feed of Entry objects, and holds the shared key and URL
 * constants, title and upload-date comparators, and duration and elapsed-time formatters.
 * parseentryListFeed walks feed → entry and copies the text fields. For each entry it picks one
 * thumbnail and formats the duration with getDurationString. It keeps only entries with a
 * duration, sorts them by title, and can put two title-only rows in front through addTopTwoItems.
 * Every member except the accessLayer field is static, so MainActivity uses the class without
 * creating it.
 */
package com.example.youtubevideo;

import com.bralario.beans.Entry;
import com.bralario.beans.Feed;
import com.bralario.beans.MediaGroup;
import com.bralario.beans.Thumbnail;
import com.bralario.database.video.VideoDatabaseAccessLayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant {
    public static final String SELECTED_TAB = "selected_tab";
    public static final String SELECTED_IMAGE_INDEX = "selected_image";

    /**
     * Ends with a slash so that a playlist id can be appended directly.
     */
    public static final String VIDEO_PLAYLIST = "http://gdata.youtube.com/feeds/api/playlists/";
    /**
     * The playlist listing that MainActivity fetches; alt=json with v=2 asks for the JSON shape
     * parseentryListFeed reads, where text values sit under "$t" keys.
     */
    public static final String YOUTUBE_LISTING = "https://gdata.youtube.com/feeds/api/users/SampleChannel/playlists?alt=json&v=2";
    public static final String ERROR = "error";
    public static final String SUCCESS = "success";
    /**
     * Intent extra names: MainActivity puts PLAYLIST_ID, PLAYLIST_TITLE, IS_MOST_POPULAR and
     * IS_FAVOURITE on the Intent that opens YoutubeVideoList, so whoever reads those extras must
     * use these same constants.
     */
    public static final String VIDEO_ID = "video_id";
    public static final String IS_MOST_POPULAR = "is_most_popular";
    public static final String PLAYLIST_ID = "playlistId";
    public static final String IS_FAVOURITE = "is_favourite";
    public static final String PLAYLIST_TITLE = "playlistTitle";
    public static final String ENTRY_ID = "entry_id";

    public static final String NETWORK_CONNECTIVIY_MSG = "Network connectivity not available.Please check your connection and try again.";

    /**
     * Uploads ordered by view count, limited to the first 50 results, in the same JSON format as
     * YOUTUBE_LISTING.
     */
    public static final String MOST_POPULAR = "http://gdata.youtube.com/feeds/api/users/SampleChannel/uploads?orderby=viewCount&start-index=1&max-results=50&alt=json&v=2";

    /**
     * Shared static list that MainActivity sets to null on every row click; parseentryListFeed
     * fills a local list of the same name, not this field.
     */
    public static ArrayList<Entry> entryList;
    VideoDatabaseAccessLayer accessLayer;



    /**
     * Returns null for a null response, for JSON without a "feed" key, or on any JSONException. A
     * feed without "entry" yields a Feed whose entry list is never set. Otherwise it stores the
     * kept entries, sorted by title and optionally topped with the two synthetic rows. accessLayer
     * is only forwarded to Entry.isNewest and may be null, which is what MainActivity passes.
     */
    public static Feed parseentryListFeed(final String response,
                                          boolean isNeedToAddFavouritePopularEntry, VideoDatabaseAccessLayer accessLayer) {
		/*
		 * Parsing JSON array from JSON Object based on "entry";
		 */
        Feed ListFeed = null;
        try {
            if (response != null) {
                // Malformed text makes this constructor throw JSONException, which the catch below
                // turns into a null result.
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has("feed")) {
                    JSONObject feedJson =  (JSONObject)jsonObj.get("feed");
                    ListFeed = new Feed();
                    if (feedJson.has("entry")) {
                        JSONArray entryJsonArray = feedJson.getJSONArray("entry");
                        ArrayList<Entry> entryList = new ArrayList<Entry>();
                        for (int i = 0; i < entryJsonArray.length(); i++) {
                            // In org.json, getJSONObject throws for an element that is not an
                            // object rather than returning null. Such an element therefore ends
                            // the whole parse with null.
                            if (entryJsonArray.getJSONObject(i) != null) {
                                JSONObject entry = entryJsonArray.getJSONObject(i);
                                if (entry != null) {
                                    Entry youtubePlaylistEntry = new Entry();
                                    // id, published, updated, title and link are read with the
                                    // throwing getters. One entry missing any of them makes the
                                    // method return null instead of skipping that entry.
                                    JSONObject id = entry.getJSONObject("id");
                                    youtubePlaylistEntry.setId(id.getString("$t"));
                                    JSONObject published = entry.getJSONObject("published");
                                    youtubePlaylistEntry.setPublished(published.getString("$t"));
                                    JSONObject updated = entry.getJSONObject("updated");
                                    youtubePlaylistEntry.setUpdated(updated.getString("$t"));
                                    JSONObject title = entry.getJSONObject("title");
                                    youtubePlaylistEntry.setTitle(title.getString("$t"));
                                    JSONArray linkArray = entry.getJSONArray("link");
                                    // Only the first link's href is kept; an empty link array
                                    // throws and fails the parse.
                                    String videoLink = linkArray.getJSONObject(0).getString("href");
                                    youtubePlaylistEntry.setVideoLink(videoLink);
                                    // Optional: entries without yt$playlistId leave the id unset.
                                    if (entry.has("yt$playlistId")) {
                                        youtubePlaylistEntry.setYt$playlistId(entry.getJSONObject("yt$playlistId").getString("$t"));
                                    }

                                    if (entry.has("media$group")) {
                                        JSONObject media$group = entry
                                                .getJSONObject("media$group");
                                        // A MediaGroup is built and attached only when
                                        // "media$group" exists.
                                        MediaGroup g = new MediaGroup();
                                        if (media$group.has("media$thumbnail")) {
                                            JSONArray media$thumbnailArray = media$group
                                                    .getJSONArray("media$thumbnail");
                                            // Takes the first thumbnail in array order that
                                            // matches any rule, then breaks, so array position
                                            // decides and not the order of the checks. It accepts
                                            // a trimmed yt$name of sddefault, hqdefault, mqdefault
                                            // or default in any case. It also accepts any other
                                            // thumbnail whose trimmed url ends in 0.jpg, 1.jpg,
                                            // 2.jpg or 3.jpg. Example: if default is listed before
                                            // sddefault, default is kept. When nothing matches,
                                            // this loop assigns no thumbnail. url, height and
                                            // width are required on the chosen item; only time is
                                            // optional.
                                            for (int iterartor1 = 0; iterartor1 < media$thumbnailArray
                                                    .length(); iterartor1++) {
                                                JSONObject media$content = media$thumbnailArray.getJSONObject(iterartor1);
                                                //sddefault,hqdefault,mqdefault,default.
                                                if (media$content.has("yt$name")
                                                        && media$content.getString("yt$name").trim().equalsIgnoreCase("sddefault")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");
                                                    if(media$content.has("time")) {
                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                else if (media$content.has("yt$name")
                                                        && media$content.getString("yt$name").trim().equalsIgnoreCase("hqdefault")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");
                                                    if(media$content.has("time")) {
                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                else if (media$content.has("yt$name")
                                                        && media$content.getString("yt$name").trim().equalsIgnoreCase("mqdefault")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");
                                                    if(media$content.has("time")) {

                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                else if (media$content.has("yt$name")
                                                        && media$content.getString("yt$name").trim().equalsIgnoreCase("default")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");

                                                    if(media$content.has("time")) {
                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                // Reached only when yt$name is missing or is not one
                                                // of the four names above. A missing url throws here
                                                // and fails the whole parse.
                                                if (media$content.getString("url").trim().endsWith("0.jpg")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");

                                                    if(media$content.has("time")) {
                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                else if (media$content.getString("url").trim().endsWith("1.jpg")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");
                                                    if(media$content.has("time")) {

                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                else if (media$content.getString("url").trim().endsWith("2.jpg")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");

                                                    if(media$content.has("time")) {
                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                                else if (media$content.getString("url").trim().endsWith("3.jpg")) {
                                                    g.thumbnails = new Thumbnail();
                                                    g.thumbnails.url = media$content.getString("url");
                                                    g.thumbnails.height = media$content.getString("height");
                                                    g.thumbnails.Width = media$content.getString("width");

                                                    if(media$content.has("time")) {
                                                        g.thumbnails.time = media$content.getString("time");
                                                    }

                                                    break;

                                                }
                                            }
                                        }

                                        if (media$group.has("media$title") && media$group.has("media$title")) {
                                            g.mediaTitle = media$group.getJSONObject("media$title").getString("$t");
                                        }

                                        if (media$group.has("yt$duration") && media$group.has("yt$duration")) {
                                            JSONObject jsonDuration = media$group.getJSONObject("yt$duration");
                                            // Trimmed, then parsed; a blank value leaves
                                            // mediaDuration unset, which drops the entry below.
                                            // Example: "3725" becomes "01 : 02 : 05". Non-numeric
                                            // text throws NumberFormatException, which is not a
                                            // JSONException and so passes out of this method.
                                            String timeDuration = jsonDuration.getString("seconds").trim();
                                            if(timeDuration != null && timeDuration.length() > 0) {
                                                int intDuration = Integer.parseInt(timeDuration);
                                                g.mediaDuration = getDurationString(intDuration);
                                            }
                                        }

                                        if (media$group.has("yt$uploaded") && media$group.has("yt$uploaded")) {
                                            JSONObject jsonUploadDate = media$group.getJSONObject("yt$uploaded");
                                            g.mediaUploaded = jsonUploadDate.getString("$t");
                                        }
                                        if (media$group.has("yt$videoid") && media$group.has("yt$videoid")) {
                                            JSONObject jsonVideoId = media$group.getJSONObject("yt$videoid");
                                            g.mediaVideoId = jsonVideoId.getString("$t");
                                        }

                                        youtubePlaylistEntry.setMediaGroup(g);
                                    }

                                    // getDurationString never returns an empty string, so this
                                    // test in effect keeps only entries whose media group had a
                                    // non-blank yt$duration seconds value.
                                    MediaGroup group = youtubePlaylistEntry.getMediaGroup();
                                    if(group.mediaDuration != null && group.mediaDuration.length() > 0) {
                                        youtubePlaylistEntry.isNewest(accessLayer);
                                        entryList.add(youtubePlaylistEntry);
                                    }
                                }
                            }
                        }

                        // String.compareTo is case-sensitive and compares UTF-16 code units, so
                        // uppercase titles come first: "Zoo" sorts ahead of "apple".
                        Collections.sort(entryList, new AtoZComparator());

                        // Added after sorting, so the two synthetic rows stay on top whatever
                        // their titles.
                        if (isNeedToAddFavouritePopularEntry) {
                            entryList = addTopTwoItems(entryList);
                        }

                        ListFeed.setEntry(entryList);
                    }
                }
            }
        } catch (JSONException e) {
            // Discards any entries parsed so far; MainActivity shows "No data found" for the null
            // result.
            e.printStackTrace();
            return null;
        }
        return ListFeed;
    }

    public static class AtoZComparator implements Comparator<Entry> {

        @Override
        public int compare(Entry arg0, Entry arg1) {
            int position = arg0.getTitle().compareTo(arg1.getTitle());
            return position;
        }
    }

    /**
     * Reverses AtoZComparator and reduces the result to -1, 0 or 1: "apple" against "Zoo" gives a
     * positive compareTo, which becomes -1, so "apple" comes first.
     */
    public static class ZtoAComparator implements Comparator<Entry> {

        @Override
        public int compare(Entry arg0, Entry arg1) {
            int position = arg0.getTitle().compareTo(arg1.getTitle());
            if (position > 0)
                position = -1;
            else if (position < 0)
                position = 1;

            return position;
        }
    }

    /**
     * Earliest upload first. It parses mediaUploaded on every comparison with a SimpleDateFormat
     * created per call, so no formatter instance is shared. Both entries need a MediaGroup with
     * mediaUploaded set.
     */
    public static class OldestComparator implements Comparator<Entry> {

        @Override
        public int compare(Entry arg0, Entry arg1) {
            SimpleDateFormat formater = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date oldPostedDate = null, newPostedDate = null;
            try {
                // Replacing "T" with a space matches the pattern. parse reads only the leading
                // part it recognises, so trailing text such as ".000Z" is ignored and the time is
                // read in the default time zone.
                oldPostedDate = formater.parse(arg0.getMediaGroup().mediaUploaded.replace("T", " "));
                newPostedDate = formater.parse(arg1.getMediaGroup().mediaUploaded.replace("T", " "));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int position = oldPostedDate.compareTo(newPostedDate);
            return position;
        }
    }

    /**
     * Same parsing as OldestComparator with the sign flipped to -1, 0 or 1, giving the latest
     * uploads first.
     */
    public static class NewestComparator implements Comparator<Entry> {

        @Override
        public int compare(Entry arg0, Entry arg1) {
            SimpleDateFormat formater = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date oldPostedDate = null, newPostedDate = null;
            try {
                oldPostedDate = formater.parse(arg0.getMediaGroup().mediaUploaded.replace("T", " "));
                newPostedDate = formater.parse(arg1.getMediaGroup().mediaUploaded.replace("T", " "));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int position = oldPostedDate.compareTo(newPostedDate);
            if (position > 0)
                position = -1;
            else if (position < 0)
                position = 1;

            return position;
        }
    }

    /**
     * Inserts two title-only entries at the front of the given list and returns that same list, so
     * the caller's list changes in place. Counting down and inserting at index 0 keeps array
     * order: index 2 inserts "Most Popular", then index 1 puts "My Favourites" before it.
     * MainActivity matches clicks against these exact titles.
     */
    static ArrayList<Entry> addTopTwoItems(ArrayList<Entry> entryList) {
        String[] toptwoItmes = new String[] { "My Favourites", "Most Popular" };

        int index = toptwoItmes.length;
        do {
            Entry entry = new Entry();
            entry.setTitle(toptwoItmes[index - 1]);
            entryList.add(0, entry);
            index--;
        } while (index > 0);
        return entryList;
    }

    /**
     * Example: 3725 gives 3725/3600 = 1 hour, (125)/60 = 2 minutes and 5 seconds, so "01 : 02 :
     * 05". Hours are not capped: 90000 gives "25 : 00 : 00".
     */
    public static String getDurationString(int durationInSeconds) {

        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;
        int seconds = durationInSeconds % 60;

        return twoDigitString(hours) + " : " + twoDigitString(minutes) + " : "
                + twoDigitString(seconds);
    }

    /**
     * miliseconds picks the wording, and LatestPingDate is only formatted. Integer division
     * truncates: 5,400,000 ms is 5400 s and gives "1 hrs 30 mins ago". 90,000 ms gives "1 mins
     * ago". 30,000 ms gives " few mins ago", with its leading space.
     */
    public static String getDurationZPingString(long miliseconds, Date LatestPingDate) {

        int durationInSeconds = (int) (miliseconds / 1000);
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;

        // Needs at least 25 whole hours, so a gap from 24 h to 24 h 59 m still reads "24 hrs …
        // mins ago". In the date form, the pattern's double space becomes " at ", between the day
        // and the 12-hour time.
        if (hours > 24) {

            SimpleDateFormat formater = new SimpleDateFormat("MMM dd  hh:mm aaa");
            return formater.format(LatestPingDate).replace("  ", " at ");

        }
        else if (hours < 1 && minutes >= 1) {
            return minutes + " mins ago";
        }
        else if (hours < 1) {
            return " few mins ago";
        }
        else {
            return hours + " hrs " + minutes + " mins ago";
        }
    }

    /**
     * Pads 0 to 9 with one zero: 0 → "00", 7 → "07", 42 → "42". Values of 100 or more print in
     * full.
     */
    public static String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

}
