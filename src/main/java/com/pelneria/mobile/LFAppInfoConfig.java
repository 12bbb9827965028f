package com.pelneria.mobile;

/** The channel this build is published through, sent with orders and the H5 pages' user info. */
public class LFAppInfoConfig {
	public static final String SORUCEID = "1";
	public static final String SUB_SORUCEID = "0";
}
