package com.bralario.Instagram;

/**
 * Http response encapsulation object.
 */
public class HttpResponseObject {
	/**
	 * Both fields are public and stay null until assigned.
	 */
	public String	status;
	public String	message;
}
