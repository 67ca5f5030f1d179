package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action performed on a trigger. Only the "random" type has its value parsed; for every other
 * type subEvents stays null.
 */
public class Augmentation$CTAEvent extends ApiResponse
{
    public String type;
    public String value;
    public Augmentation$CTAEvent[] subEvents;
    
    public Augmentation$CTAEvent(final String type, final String value) throws InstantiationException {
        this.type = type;
        this.value = value;
        this.subEvents = null;
        // A "random" event carries a JSON array of sub-events as its value
        if ("random".equals(type)) {
            try {
                final JSONArray array = new JSONArray(this.value);
                // Sub-events go through this same constructor, so a "random" entry nests further.
                // A missing "type" or "value" key surfaces as InstantiationException.
                this.subEvents = new Augmentation$CTAEvent[array.length()];
                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject jsonObject = array.getJSONObject(i);
                    this.subEvents[i] = new Augmentation$CTAEvent(jsonObject.getString("type"), jsonObject.getString("value"));
                }
            }
            catch (JSONException ex) {
                throw new InstantiationException(ex.getMessage());
            }
        }
    }
}
