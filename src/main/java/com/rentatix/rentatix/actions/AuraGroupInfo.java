/*
 * Holds one group record that Jackson decodes from JSON, each field bound to its annotated key;
 * GlobalSearchNameCallback reads only id and name from it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

class AuraGroupInfo extends ApiResponse
{
		@JsonProperty("id")
		public String id;
	
		@JsonProperty("rev")
		public String rev;
	
		@JsonProperty("ownerId")
		public String ownerId;
	
		@JsonProperty("privacy")
		public String privacy;
	
		@JsonProperty("name")
		public String name;
	
		@JsonProperty("description")
		public String description;
	
		@JsonProperty("creationTime")
		public long creationTime;
	
		@JsonProperty("updateTime")
		public long updateTime;
		
			/**
			 * Private, so only Jackson creates instances, through reflection.
			 */
			private AuraGroupInfo()
			{
			}
			
}
