package com.bralario.beans;

/**
 * The map icons of a species: the blue and the red pin.
 */
public class MobileIcons {

	private String blue;
	private String red;

	public String getBlue() {
		return blue;
	}

	public String getRed() {
		return red;
	}
}
