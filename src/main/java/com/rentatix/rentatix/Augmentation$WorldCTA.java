package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Augmentation$WorldCTA extends ApiResponse
{
    public Augmentation$CTATrigger trigger;
    public Augmentation$CTAEvent event;
    
    /**
     * The JSON is flat: "trigger" and "triggerValue" form the trigger, "type" and "value" the
     * event. This fails if a "random" event's value is not valid sub-event JSON.
     */
    public Augmentation$WorldCTA(@JsonProperty("trigger") final String triggerType, @JsonProperty("type") final String eventType, @JsonProperty("value") final String eventValue, @JsonProperty("triggerValue") final String triggerValue) throws InstantiationException {
        this.trigger = new Augmentation$CTATrigger(triggerType, triggerValue);
        this.event = new Augmentation$CTAEvent(eventType, eventValue);
    }
}
