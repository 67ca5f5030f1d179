package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix2.TooltipManager;

/**
 * In-app guides: the first time a guide is due, the screen's help tooltips are shown and the guide
 * is counted as seen. The main guide is also the first-time guide of the start, and is due only
 * while that guide is enabled.
 */
public final class GuideManager {

    private GuideManager() {
    }

    public static void showGuide(String name, Activity activity) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE);
        String key = "rentatixSeenNewFirstTimeGuide_" + name;
        int seen = prefs.getInt(key, 0);
        if ((AppConfig.firstTimeGuideEnabled || !"mainGuide".equals(name)) && seen <= 0) {
            prefs.edit().putInt(key, seen + 1).apply();
            TooltipManager.attachWithParents(activity).hideAndReset();
        }
    }
}
