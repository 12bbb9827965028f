/*
 * Holds local broadcast action names built from this class name plus a dot, so the success action
 * reads as the class name followed by "..QUESTION_REFRESH_SUCCESS".
 */
package com.britenix.lafaso.acsservice.config;

/**
 * 用做广播事件
 */
public class PelneRiaAcsBroadCastEvent {

    protected static final String PREFIX = PelneRiaAcsBroadCastEvent.class.getName() + ".";

    public static final String QUESTION_REFRESH_SUCCESS = PREFIX + ".QUESTION_REFRESH_SUCCESS";
    public static final String QUESTION_REFRESH_FAIL = PREFIX + ".QUESTION_REFRESH_FAIL";

}
