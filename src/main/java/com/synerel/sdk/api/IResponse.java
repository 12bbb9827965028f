/*
 * Closeable HTTP response exposing the body as bytes, text, a reader or a stream, along with
 * status, URL, timing and any exception raised.
 */
package com.synerel.sdk.api;

import java.io.Closeable;
import java.io.InputStream;
import java.io.Reader;

public interface IResponse extends Closeable {

    boolean isSuccessful();

    byte[] bytes();

    String string();

    Reader reader();

    InputStream inputStream();

    String url();

    int code();

    String message();

    long startTimeStamp();

    int duration();

    Exception exception();

}
