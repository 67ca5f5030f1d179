/*
 * Holds the JSON body of an aura rating reply, mapping the score and liked fields by name.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AuraRatingResponse extends ApiResponse
{

    @JsonProperty(value = "score")
    public int score;

    @JsonProperty(value = "liked")
    public boolean liked;

}
