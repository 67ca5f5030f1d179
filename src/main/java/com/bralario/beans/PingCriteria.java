package com.bralario.beans;

/**
 * The feed's pingCriteria object. The app reads none of its fields.
 */
public class PingCriteria {
}
