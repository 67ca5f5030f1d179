/*
 * Collects display and behaviour switches that start off and can only be turned on, plus two
 * nullable screenshot share strings. Each mutator sets one boolean to true and has a matching
 * does... query, and nothing in this class turns a flag back off. Several deprecated pairs keep no
 * state at all: their mutators do nothing and their queries return true whether or not the mutator
 * was called.
 */
package com.rentatix.rentatix;

public class CustomOptions
{
    /**
     * Every flag starts false and both strings start null, so a fresh instance asks for the
     * default behaviour everywhere.
     */
    public CustomOptions()
    {
        splashHidden = false;
        mainMenuButtonHidden = false;
        flashButtonHidden = false;
        tooltipsButtonHidden = false;
        trackingButtonsHidden = false;
        viewTargetHidden = false;
        scanningAnimationShown = false;
        standardAuraFiltersRemoved = false;
        standardFeaturedFiltersRemoved = false;
        locationUsageDisabled = false;
        startsInAuraMenu = false;
        screenshotFacebookString = null;
        screenshotTwitterString = null;
    }

    public void hideSplash()
    {
        splashHidden = true;
    }

    public boolean doesHideSplash()
    {
        return splashHidden;
    }

    public void hideMainMenuButton()
    {
        mainMenuButtonHidden = true;
    }

    public boolean doesHideMainMenuButton()
    {
        return mainMenuButtonHidden;
    }

    public void hideFlashButton()
    {
        flashButtonHidden = true;
    }

    public boolean doesHideFlashButton()
    {
        return flashButtonHidden;
    }

    public void hideTooltipsButton()
    {
        tooltipsButtonHidden = true;
    }

    public boolean doesHideTooltipsButton()
    {
        return tooltipsButtonHidden;
    }

    public void hideTrackingButtons()
    {
        trackingButtonsHidden = true;
    }

    public boolean doesHideTrackingButtons()
    {
        return trackingButtonsHidden;
    }

    /**
     * This is a no-op, and doesHideGuide reports true whether or not it is called.
     */
    @Deprecated
    public void hideGuide()
    {
    }

    @Deprecated
    public boolean doesHideGuide()
    {
        return true;
    }

    public void hideViewTarget()
    {
        viewTargetHidden = true;
    }

    public boolean doesHideViewTarget()
    {
        return viewTargetHidden;
    }

    public void showScanningAnimation()
    {
        scanningAnimationShown = true;
    }

    public boolean doesShowScanningAnimation()
    {
        return scanningAnimationShown;
    }

    /**
     * This is a no-op, and doesRemoveCreateFunctionality returns true unconditionally.
     */
    @Deprecated
    public void removeCreateFunctionality()
    {
    }

    @Deprecated
    public boolean doesRemoveCreateFunctionality()
    {
        return true;
    }

    /**
     * This is a no-op, and doesRemoveSearchTab returns true unconditionally.
     */
    @Deprecated
    public void removeSearchTab()
    {
    }

    @Deprecated
    public boolean doesRemoveSearchTab()
    {
        return true;
    }

    /**
     * Unlike the deprecated no-ops, this still records its flag, which
     * doesRemoveStandardAuraFilters reads back.
     */
    @Deprecated
    public void removeStandardAuraFilters()
    {
        standardAuraFiltersRemoved = true;
    }

    @Deprecated
    public boolean doesRemoveStandardAuraFilters()
    {
        return standardAuraFiltersRemoved;
    }

    /**
     * This also still records its flag, which doesRemoveStandardFeaturedFilters reads back.
     */
    @Deprecated
    public void removeStandardFeaturedFilters()
    {
        standardFeaturedFiltersRemoved = true;
    }

    @Deprecated
    public boolean doesRemoveStandardFeaturedFilters()
    {
        return standardFeaturedFiltersRemoved;
    }

    /**
     * This is a no-op, and doesHidePopularFeaturedContent returns true unconditionally.
     */
    @Deprecated
    public void hidePopularFeaturedContent()
    {
    }

    @Deprecated
    public boolean doesHidePopularFeaturedContent()
    {
        return true;
    }

    public void doNotUseLocation()
    {
        locationUsageDisabled = true;
    }

    /**
     * The query reads as a negative: true means location use has been switched off by
     * doNotUseLocation.
     */
    public boolean doesNotUseLocation()
    {
        return locationUsageDisabled;
    }

    public void startInAuraMenu()
    {
        startsInAuraMenu = true;
    }

    public boolean doesStartInAuraMenu()
    {
        return startsInAuraMenu;
    }

    public String getScreenshotFacebookString()
    {
        return this.screenshotFacebookString;
    }

    /**
     * The string is stored as given, null included, with no validation; the same holds for the
     * Twitter string setter.
     */
    public void setScreenshotFacebookString(String helpnessScreenshotFacebookString)
    {
        this.screenshotFacebookString = helpnessScreenshotFacebookString;
    }

    public String getScreenshotTwitterString()
    {
        return this.screenshotTwitterString;
    }

    public void setScreenshotTwitterString(String screenshotTwitterString)
    {
        this.screenshotTwitterString = screenshotTwitterString;
    }

    private boolean splashHidden;

    private boolean mainMenuButtonHidden;

    private boolean flashButtonHidden;

    private boolean tooltipsButtonHidden;

    private boolean trackingButtonsHidden;

    private boolean viewTargetHidden;

    private boolean scanningAnimationShown;

    private boolean standardAuraFiltersRemoved;

    private boolean standardFeaturedFiltersRemoved;

    private boolean locationUsageDisabled;

    private boolean startsInAuraMenu;

    private String screenshotFacebookString;

    private String screenshotTwitterString;
}
