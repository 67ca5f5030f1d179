/*
 * Rating reply for a channel, carrying its score and the liked flag.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Rating extends ApiResponse {

   @JsonProperty("score")
   public int score;

   @JsonProperty("liked")
   public boolean liked;

}
