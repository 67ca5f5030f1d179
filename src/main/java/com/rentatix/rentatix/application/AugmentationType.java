/*
 * Lists augmentation kinds, each with a fixed integer code. The codes are not in declaration
 * order, but all are distinct, so a lookup matches at most one constant and falls back to Unknown.
 */
package com.rentatix.rentatix.application;

public enum AugmentationType {
	
	Unknown(0),
	Image(1),
	Video(2),
	StaticModel(3),
	AnimatedModel(4),
	SlamDunk(1000),
	App_Crossword(2000),
	App_WonkaFactory(5),
	Animation(6),
	Application(7),
	ModelAGF(8),
	Web(10),
	Empty(11),
	Audio(12),
	Script(13);
	
	private final int cVal;
	
	private AugmentationType(int val) {
		cVal = val;
	}
	
	public final int getValue() {
		return cVal;
	}
	
	/**
	 * Scans in declaration order. An unmatched code such as 9 ends the loop with Unknown, whose
	 * code is 0.
	 */
	public static AugmentationType fromValue(int val) {
		AugmentationType at[] = values();
		AugmentationType ret;
		int i = 0;
		int j = at.length;
		do {
			if (i >= j) {
				ret = Unknown;
				break;
			}
			ret = at[i];
			if (ret.cVal == val) {
				break;
			}
			i++;
		} while (true);
		return ret;
	}
	
	/**
	 * Compares constant names ignoring case, so "video" gives Video. A null or unmatched name
	 * gives Unknown.
	 */
	public static AugmentationType fromName(String val) {
		AugmentationType at[] = values();
		AugmentationType ret;
		int i = 0;
		int j = at.length;
		do {
			if (i >= j) {
				ret = Unknown;
				break;
			}
			ret = at[i];
			if (ret.name().equalsIgnoreCase(val)) {
				break;
			}
			i++;
		} while (true);
		return ret;
	}
	
}
