package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

/** 
 * Base class for couch db objects
 * contains an ID and Rev 
 */

public class BasicCouchObject extends ApiResponse {
	
	/** The couch ID */
	private final String id;

	/** The couch revision */
	private final String rev;
	
	/**
	 * Constructor
	 * @param id The couch ID
	 * @param rev The couch revision
	 */
	public BasicCouchObject(@JsonProperty("id") String id, @JsonProperty("rev") String rev) {
		
		this.id = id;
		this.rev = rev;
	}
	
	/**
	 * Gets the ID
	 * @return The ID
	 */
	public final String getId() {
		return this.id;
	}
	
	/**
	 * Gets the revision
	 * @return The revision
	 */
	public final String getRev() {
		return this.rev;
	}

	/**
	 * Combines id and rev with the usual multiplier 31 and treats null as 0, which keeps it
	 * consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((rev == null) ? 0 : rev.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a plain
		// BasicCouchObject with the same id and rev.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BasicCouchObject other = (BasicCouchObject) obj;
		// Two null ids count as equal, and the same holds for rev below.
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (rev == null) {
			if (other.rev != null) {
				return false;
			}
		} else if (!rev.equals(other.rev)) {
			return false;
		}
		return true;
	}


}
