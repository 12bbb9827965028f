/*
 * Contract for downloading a URL to a File and reporting through a callback, optionally into a
 * given file.
 */
package com.synerel.sdk.makeup.api.base;

import android.support.annotation.NonNull;

import java.io.File;

public interface IVSDownloader {

    void download(String url, @NonNull VSDownloaderCallback callback);

    void download(String url, File outputFile, @NonNull VSDownloaderCallback callback);
}
