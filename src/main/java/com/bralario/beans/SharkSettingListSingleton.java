/*
 * Keeps one process-wide holder for a SharkInfoObject list and a SettingsSelectSharkAdapter, so
 * separate parts of the app can reach the same objects through getInstance. It only stores the
 * references it is given and never fills, copies or clears them.
 */
package com.bralario.beans;

import com.bralario.adapters.SettingsSelectSharkAdapter;
import com.bralario.objects.SharkInfoObject;

import java.util.ArrayList;

public class SharkSettingListSingleton {


	private SettingsSelectSharkAdapter selectSharkAdapter;




    public ArrayList<SharkInfoObject> sharkInfoObjects;

    public ArrayList<SharkInfoObject> getSharkInfoObjects() {
        return sharkInfoObjects;
    }

    public void setSharkInfoObjects(ArrayList<SharkInfoObject> sharkInfoObjects) {
        this.sharkInfoObjects = sharkInfoObjects;
    }



    private SharkSettingListSingleton() {

    }

    public static SharkSettingListSingleton settingListSingleton;

    /**
     * Creates the instance lazily. The outer null check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each creating one.
     */
    public static SharkSettingListSingleton getInstance(){

        if (settingListSingleton == null) {
            synchronized (SharkSettingListSingleton.class) {
                if (settingListSingleton == null) {
                    settingListSingleton = new SharkSettingListSingleton();
                }
            }
        }

        return settingListSingleton;
    }


	public SettingsSelectSharkAdapter getSelectSharkAdapter() {
		return selectSharkAdapter;
	}


	public void setSelectSharkAdapter(SettingsSelectSharkAdapter selectSharkAdapter) {
		this.selectSharkAdapter = selectSharkAdapter;
	}


}
