/*
 * Holds app-wide values: plain mutable static fields shared across screens, SQL for a
 * shark-tracking schema of Z-prefixed tables, column names and intent extra keys. The two methods
 * render a view to an image file for sharing. The mutable statics have no synchronization and
 * return to their initial values whenever the process is recreated.
 */
package com.bralario.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralario.beans.Images;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class Constants {

    public static Context _appContext;
    public static boolean _appContextbollean = false;

    public enum TAB_TYPE {
        YOUTUBE, INSTAGRAM
    }

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static File snapShotFile;
    /**
     * Ends with a space so the table name can be appended directly.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    /**
     * These mutable statics act as process-wide shared state between screens, not as constants.
     */
    public static String sharkTitleForDetail = "";
    public static boolean IS_MAP_REFRESHED = false;
    public static boolean IS_TRACK_SHARK_CLICKED = false;

    public static String SHARK_NAME = "";
    public static String SHARK_URL = "";

    public static String PUSH_PING_SHARK_ID;
    public static final int SPLASH_SCREEN_SLEEP_TIME = 2000;

    // Base URL
    public static final String BASE_URL = "http://www.sharktracker.example";

    public static final String NETWORK_CONNECTIVIY_MSG = "Network connectivity not available.Please check your connection and try again.";

    public static boolean launchedFromSettingTab = false;

    // Web site url
    public static final String WEB_URL = "http://www.sharktracker.example/tracker/mobile";
    // Image url
    public static final String IMAGE_URL_PATH = "http://www.sharktracker.example/tracker/phpThumb/phpThumb.php?h=300&src=/tracker/public/images/uploads/";
    public static final String IMAGE_URL_PATH_FULL = "http://www.sharktracker.example/tracker/phpThumb/phpThumb.php?src=/tracker/public/images/uploads/";


    /* Shark Table */
    public static final String CREATE_TABLE_ZSHARK = "CREATE TABLE ZSHARK ( Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZISSELECTED INTEGER, "
            + "ZSHARKID INTEGER, ZTAGIDNUMBER INTEGER, ZLATESTPING TIMESTAMP, ZTAGDATE TIMESTAMP, ZGENDER VARCHAR, "
            + "ZLENGTH VARCHAR, ZNAME VARCHAR, ZSHARKDESCRIPTION VARCHAR, ZSPECIES VARCHAR, ZSTAGEOFLIFE VARCHAR, "
            + "ZTAGLOCATION VARCHAR, ZWEIGHT VARCHAR," + "ZPING VARCHAR )";

    /* Ping Table */
    public static final String CREATE_TABLE_ZPING = "CREATE TABLE ZPING ( Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZPINGID INTEGER, "
            + "ZSHARK INTEGER, ZDATETIME TIMESTAMP, ZLATITUDE FLOAT, ZLONGITUDE FLOAT )";

    /* Image Table */
    public static final String CREATE_TABLE_ZIMAGE = "CREATE TABLE ZIMAGE ( Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZISPRIMARY INTEGER, "
            + "ZSHARK INTEGER, ZHREF VARCHAR, ZIMAGEDESCRIPTION VARCHAR )";

    /**
     * Same layout as ZIMAGE except that the link column is ZVHREF instead of ZHREF.
     */
    public static final String CREATE_TABLE_ZVIDEO = "CREATE TABLE ZVIDEO ( Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZISPRIMARY INTEGER, "
            + "ZSHARK INTEGER, ZVHREF VARCHAR, ZIMAGEDESCRIPTION VARCHAR )";

    /* Metadata table */
    public static final String CREATE_TABLE_Z_METADATA = "CREATE TABLE Z_METADATA (Z_VERSION INTEGER PRIMARY KEY, Z_UUID VARCHAR(255), Z_PLIST BLOB)";

    /* Primary key table */
    public static final String CREATE_TABLE_PRIMARYKEY = "CREATE TABLE Z_PRIMARYKEY (Z_ENT INTEGER PRIMARY KEY, Z_NAME VARCHAR, Z_SUPER INTEGER, Z_MAX INTEGER)";

    /* Retrieve All Shark */
    public static final String RETRIEVE_SHARK_ALL_LIST = " ZSHARK ORDER BY ZLATESTPING  DESC";

    public static final String RETRIEVE_SHARK_ALL_LIST_ORDER_BY_NAME = " ZSHARK ORDER BY ZNAME ASC";

    /* Retrieve Zpings and Shark Table records according ShardId */
    public static final String RETRIEVE_SHARK_WHERE_HAVE_I_BEEN = "  ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID=";

    /* Retrieve Zpings and Shark Table records according ShardId (Performance) */
    public static final String RETRIEVE_SHARK_WHERE_HAVE_I_BEEN_PERFORMANCE = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, "
            + "sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable"
            + " INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID=";

    /* Retrieve Shark with Pings records */
    public static final String RETRIEVE_SHARK_WITH_ZPING = "ZSHARK WHERE ZPING IS NOT NULL AND TRIM(ZPING) != \"\"";

    /* Retrieve Images according ShardId */
    public static final String RETRIEVE_SHARK_IMAGE_BY_ID = " ZIMAGE WHERE ZSHARK=";

    /* Retrieve encrypted Name according to ZHREF */
    public static final String RETRIEVE_SHARK_IMAGE_ENCRYPTED = "ZIMAGE WHERE ZHREF=";

    /* Retrieve Video according ShardId */
    public static final String RETRIEVE_SHARK_VIDEO_BY_ID = "ZVIDEO WHERE Z_PK IN (SELECT MIN(Z_PK) FROM ZVIDEO GROUP BY ZSHARK, ZVHREF) AND ZSHARK=";

    /* Retrieve record form Shark according ShardId */
    public static final String RETRIEVE_SHARK_BY_ID = " ZSHARK WHERE ZSHARKID=";

    /* Retrieve record form Shark according ZTAGIDNUMBER */
    public static final String RETRIEVE_SHARK_BY_ZTAGIDNUMBER = " ZSHARK WHERE ZTAGIDNUMBER=";

    /* Retrieve pings according ShardId */
    public static final String RETRIEVE_SHARK_PING_BY_ID = " ZPING WHERE ZSHARK=";

    /* Selected sharks table */
    public static final String ZSELECTED_SHARK = "SELECTED_SHARKS";

    /* Retrieve record form selected shark according ShardId */
    public static final String RETRIEVE_ZSELECTED_SHARK_BY_ID = "SELECTED_SHARKS WHERE ZSHARKID=";

    /* Last time stamp table */
    public static final String RETRIEVE_LAST_TIME_STAMP = "ZTIMESTAMP";
    public static final String ZLASTTIMESTAMP = "ZLASTTIMESTAMP";

    public static final String NEW_SHARK_COUNT = "newSharkCount";
    public static final String PUSHNOTIFICATION = "pushnotification";


    public static final String ENCRYPTED_NAME = "ENCRYPTED_NAME";

    public static boolean IS_COMING_FROM_PUSHNOTIFICATION = false;

    // Tables name
    public static final String TABLE_NAME_Z_PRIMARYKEY = "Z_PRIMARYKEY";
    public static final String TABLE_NAME_Z_METADATA = "Z_METADATA";
    public static final String TABLE_NAME_ZTIMESTAMP = "ZTIMESTAMP";
    public static final String TABLE_NAME_ZSHARK = "ZSHARK";
    public static final String TABLE_NAME_ZPING = "ZPING";
    public static final String TABLE_NAME_ZIMAGE = "ZIMAGE";
    public static final String TABLE_NAME_ZVIDEO = "ZVIDEO";

    // Shark Table
    public static final String ZGENDER = "ZGENDER";
    public static final String ZLENGTH = "ZLENGTH";
    public static final String ZNAME = "ZNAME";
    public static final String ZSHARKDESCRIPTION = "ZSHARKDESCRIPTION";
    public static final String ZSPECIES = "ZSPECIES";
    public static final String ZSTAGEOFLIFE = "ZSTAGEOFLIFE";
    public static final String ZTAGLOCATION = "ZTAGLOCATION";
    public static final String ZWEIGHT = "ZWEIGHT";
    public static final String ZISSELECTED = "ZISSELECTED";
    public static final String ZSHARKID = "ZSHARKID";
    public static final String ZTAGDATE = "ZTAGDATE";
    public static final String ZTAGIDNUMBER = "ZTAGIDNUMBER";
    public static final String ZLATESTPING = "ZLATESTPING";
    public static final String ZPING = "ZPING";

    // Ping Table
    public static final String ZLATITUDE = "ZLATITUDE";
    public static final String ZLONGITUDE = "ZLONGITUDE";
    public static final String ZDATETIME = "ZDATETIME";
    public static final String ZPINGID = "ZPINGID";

    // Image Table
    public static final String ZIMAGE_ID = "ZIMAGE_ID";
    public static final String ZHREF = "ZHREF";
    public static final String ZISPRIMARY = "ZISPRIMARY";
    public static final String ZIMAGEDESCRIPTION = "ZIMAGEDESCRIPTION";
    public static final String ZVHREF = "ZVHREF";

    // Z_Primary Key Table
    public static final String Z_ENT = "Z_ENT";
    public static final String Z_SUPER = "Z_SUPER";
    public static final String Z_NAME = "Z_NAME";
    public static final String Z_MAX = "Z_MAX";

    // Z_Meta data Table
    public static final String Z_VERSION = "Z_VERSION";
    public static final String Z_UUID = "Z_UUID";
    public static final String Z_PLIST = "Z_PLIST";

    public static final String Z_PK = "Z_PK";

    public static final String Z_OPT = "Z_OPT";

    public static final String Z_ORANGE_ICON = "ZSHARK_ORANGE_ICON";
    public static final String Z_BLUE_ICON = "ZSHARK_BLUE_ICON";
    public static final String ZSPECIES_TABLE = "ZSPECIES";
    public static final String ZSPECIES_TABLE_SPECIE_NAME = "specie_name";
    public static final String ZSPECIES_TABLE_BLUE = "blue_icon";
    public static final String ZSPECIES_TABLE_RED = "red_icon";
    public static String message;
    public static ArrayList<Images> imageArrayListById;
    public static final String Z_PROFILE = "Z_PROFILE";


    public static boolean stopMapDraw;
    public static boolean tempStopMapDraw;

    // Keys for passing shark data
    public static final String INT_EXT_SHARK_DESCRIPTION = "sharkDescription";
    public static final String INT_EXT_SHARK_GENDER = "sharkGender";
    public static final String INT_EXT_SHARK_ID = "sharkId";
    public static final String INT_EXT_SHARK_LENGTH = "sharkLength";
    public static final String INT_EXT_SHARK_NAME = "sharkName";
    public static final String INT_EXT_SHARK_PROFILE = "sharkProfile";
    public static final String INT_EXT_SHARK_SPECIES = "sharkSpecies";
    public static final String INT_EXT_SHARK_STAGE_OF_LIFE = "sharkStageOfLife";
    public static final String INT_EXT_SHARK_TAG_DATE = "sharkTagDate";
    public static final String INT_EXT_SHARK_TAG_ID = "sharkTagID";
    public static final String INT_EXT_SHARK_TAG_LOCATION = "sharkTagLocation";
    public static final String INT_EXT_SHARK_WEIGHT = "sharkWeight";

    /**
     * Writes the layout's drawing-cache bitmap to share.jpg on external storage, replacing any
     * previous file. The data is PNG-encoded despite the .jpg name, and the quality value of 100
     * has no effect on PNG. The File is returned even when writing failed, because exceptions are
     * only printed. The method is synchronized on the class, but getViewBitmap writes to the same
     * path without that lock.
     */
    public static synchronized File snapShot(RelativeLayout mlLayout) {
        Bitmap mBitmap = mlLayout.getDrawingCache();
        File mFile = new File(Environment.getExternalStorageDirectory(), "share.jpg");
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            boolean saved = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (saved == true) {
                Log.e("snapShot", "New file created");
            }
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }

    /**
     * Nine ARGB colour values. The six-digit strings passed to parseColor produce fully opaque
     * colours, the same as the literal 0xFF-prefixed ints.
     */
    public static final int[] colorCodes = {0xFFFFFFFF, Color.parseColor("#00ff00"),
            Color.parseColor("#ffff00"), Color.parseColor("#00ffff"),
            Color.parseColor("#f84eaa"),  Color.parseColor("#c7ed91"),  0xFFff1493, 0xFFFF00FF, Color.parseColor("#ED872D")};
    public static String SHARK_SERVICE = "shark_prefs";
    public static boolean isMapDrawNeeded = true;

    public static boolean IS_SHARK_FOR_DELETE = false;
    public static boolean IS_PING_FOR_DELETE= false;


    /**
     * Forces the view to measure at exactly its current width and height and lays it out at the
     * origin, then draws it into a new ARGB_8888 bitmap. That bitmap is saved as JPEG at quality
     * 100 to the same share.jpg file that snapShot uses.
     */
    public static File getViewBitmap(View screenCapView){
        int w = screenCapView.getWidth();
        int h = screenCapView.getHeight();

        int widthMS = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightMS = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        screenCapView.measure(widthMS, heightMS);

        screenCapView.layout(0, 0, screenCapView.getMeasuredWidth(), screenCapView.getMeasuredHeight());

        // A view that has not been laid out reports width or height 0, and createBitmap throws for
        // a zero dimension.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        screenCapView.draw(c);
        if (b != null) {
            File mFile = new File(Environment.getExternalStorageDirectory(), "share.jpg");
            if (mFile.exists()) {
                mFile.delete();
            }
            try {
                OutputStream out = new FileOutputStream(mFile);
                boolean saved = b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (saved == true) {
                    Log.e("snapShot", "New file created");
                }
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returned even when compress or the stream failed, because those exceptions are only
            // printed, so the file may be missing or partial.
            return mFile;
        } else {
            return null;
        }
    }
}
