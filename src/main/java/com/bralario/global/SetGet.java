/*
 * Holds one shared set of shark detail values in static fields, so code anywhere in the process
 * can store a value with a setter and read it back with the matching getter. Because every field
 * is static there is a single copy, and a later set call replaces the value for all readers. Text
 * fields start as empty strings and the flag starts false, so a getter called before its setter
 * returns those defaults.
 */
package com.bralario.global;

public class SetGet {
    /**
     * Written by setDetails and read by getDetails; stays false until setDetails is called.
     */
    static  boolean setgetdetails = false;
    /**
     * Read and written by getId and setId, kept apart from the shark id in the next field.
     */
    static String setgetid= "";
    /**
     * Backs getsharkid and setsharkid.
     */
    static String setgetsharkid ="";
    /**
     * Backs getsharkname and setsharkname, although it lacks the shark part that the other shark
     * field names carry.
     */
    static String setgetname ="";



    /**
     * Each field from here down is backed by a getshark/setshark pair named after its suffix;
     * values are kept as raw strings, so length, weight and tag date are not parsed or checked
     * here.
     */
    static String setgetsharkspecies = "";
    static String setgetsharkgender = "";
    static String setgetsharkstageoflife = "";
    static String setgetsharklength = "";
    static String setgetsharkweight = "";
    static String setgetsharktagdate = "";
    static String setgetsharktagid = "";
    static String setgetsharktaglocation = "";
    static String setgetsharkdescription = "";
    static String setgetsharktagprofile = "";

    public static String getsharkspecies() {
        return setgetsharkspecies;
    }

    public static void setsharkspecies(String setgetsharkspecies) {
        SetGet.setgetsharkspecies = setgetsharkspecies;
    }

    public static String getsharktagprofile() {
        return setgetsharktagprofile;
    }

    public static void setsharktagprofile(String setgetsharktagprofile) {
        SetGet.setgetsharktagprofile = setgetsharktagprofile;
    }

    public static String getsharkdescription() {
        return setgetsharkdescription;
    }

    public static void setsharkdescription(String setgetsharkdescription) {
        SetGet.setgetsharkdescription = setgetsharkdescription;
    }

    public static String getsharktaglocation() {
        return setgetsharktaglocation;
    }

    public static void setsharktaglocation(String setgetsharktaglocation) {
        SetGet.setgetsharktaglocation = setgetsharktaglocation;
    }

    public static String getsharktagid() {
        return setgetsharktagid;
    }

    public static void setsharktagid(String setgetsharktagid) {
        SetGet.setgetsharktagid = setgetsharktagid;
    }

    public static String getsharktagdate() {
        return setgetsharktagdate;
    }

    public static void setsharktagdate(String setgetsharktagdate) {
        SetGet.setgetsharktagdate = setgetsharktagdate;
    }

    public static String getsharkweight() {
        return setgetsharkweight;
    }

    public static void setsharkweight(String setgetsharkweight) {
        SetGet.setgetsharkweight = setgetsharkweight;
    }

    public static String getsharklength() {
        return setgetsharklength;
    }

    public static void setsharklength(String setgetsharklength) {
        SetGet.setgetsharklength = setgetsharklength;
    }

    public static String getsharkstageoflife() {
        return setgetsharkstageoflife;
    }

    public static void setsharkstageoflife(String setgetsharkstageoflife) {
        SetGet.setgetsharkstageoflife = setgetsharkstageoflife;
    }

    public static String getsharkgender() {
        return setgetsharkgender;
    }

    public static void setsharkgender(String setgetsharkgender) {
        SetGet.setgetsharkgender = setgetsharkgender;
    }

    /**
     * Setters store the reference as given, so passing null makes the matching getter return null
     * instead of the empty-string default.
     */
    public static void setsharkname(String setgetname){
        SetGet.setgetname= setgetname;
    }
    public static String getsharkname()
    {
        return setgetname;
    }

    public static void setsharkid(String setgetsharkid){
        SetGet.setgetsharkid= setgetsharkid;
    }
    public static String getsharkid()
    {
        return setgetsharkid;
    }

    public static void setDetails(boolean details) {
        setgetdetails = details;
    }
    public static boolean getDetails()
    {
        return setgetdetails;
    }
    public static void setId(String setgetid) {
        SetGet.setgetid = setgetid;
    }
    public static String getId()
    {
        return setgetid;
    }
}
