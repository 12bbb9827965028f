package com.synerel.sdk.statistics.db;

/**
 * Where Statistics keeps its records until they are sent.
 */
public interface DataStrategyImpl {

    /** Keeps one record (a param object, a map or a JSON string). */
    void cache(Object log);

    /** true when no record waits to be sent. */
    boolean empty();

    /** Stores the records kept in memory, so they survive until the next start. */
    void save();

    /** Sends the waiting records; a record whose sending failed stays for a later try. */
    void send();
}
