/*
 * Plain holder for a public status string and a public message string.
 */
package com.bralario.objects;

public class HttpResponseObject {
	public String status;
	public String message;
}
