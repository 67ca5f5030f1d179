/*
 * Wraps one MobileIcons reference behind a getter and setter. It starts null.
 */
package com.bralario.beans;

public class SpeciesIcons {

	private MobileIcons mobile;

	public MobileIcons getMobile() {
		return mobile;
	}

	public void setMobile(MobileIcons mobile) {
		this.mobile = mobile;
	}
}
