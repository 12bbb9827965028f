package com.synerel.sdk.statistics;

/**
 * State of the statistics client: isStart is set while Statistics runs its upload timer and
 * cleared when the records are closed.
 */
public class CpClient {

    public static boolean isStart = false;
}
