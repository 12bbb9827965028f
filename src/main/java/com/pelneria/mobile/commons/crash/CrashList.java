/*
 * JSON wrapper for the crash records CrashHandler stores and posts.
 */
package com.pelneria.mobile.commons.crash;

import java.util.ArrayList;
import java.util.List;

/**
 * crash 日志列表
 */
public class CrashList {
	public List<Crash> strackList = new ArrayList<Crash>();
}
