/*
 * Holds one process-wide configuration for the makeup API: device uuid, timeout, retry count,
 * headers, charset, signing key and signer, clock offset to the server, endpoint URLs and channel.
 * An Editor from edit() only records values. Its commit() copies the values that were set onto the
 * current instance, creating a default instance first if none exists, and registers any supplied
 * loaders with LoaderInjector. instance() throws until commit() or useDefault() has run, and the
 * signer and channel getters throw while those values are null.
 */
package com.synerel.sdk.makeup.api;

import android.content.Context;

import com.synerel.sdk.makeup.api.base.IVSAPILoader;
import com.synerel.sdk.makeup.api.base.IVSDownloader;
import com.synerel.sdk.makeup.api.base.IVSImageLoader;
import com.synerel.sdk.makeup.api.impl.LoaderInjector;
import com.synerel.sdk.makeup.base.utils.DeviceUuidFactory;

import java.nio.charset.Charset;
import java.util.Map;

public class VipAPIConfigurations {
    /**
     * useDefault replaces this wholesale, discarding any values committed earlier.
     */
    private static VipAPIConfigurations current;

    public static class Editor {
        private VipAPISigner apiSigner;
        private String uuid;
        /**
         * -1, null and Long.MIN_VALUE mark a field as not set, and commit copies a field only when
         * it differs from its marker.
         */
        private int timeout = -1;
        private int retry = -1;
        private Map<String, String> commonHeaders;
        private String charset;
        private Context context;
        private String apiSignKey;
        private long timeDelta = Long.MIN_VALUE;
        private String makeupApi;

        private IVSDownloader downloader;
        private IVSAPILoader apiLoader;
        private IVSImageLoader imageLoader;
        private String makeupChannel;
        private String makeupSpuApi;

        protected Editor(Context context) {
            // Only the application context is kept, so the configuration does not hold on to an
            // activity.
            this.context = context.getApplicationContext();
        }

        public Editor apiLoader(IVSAPILoader loader) {
            this.apiLoader = loader;
            return this;
        }

        public Editor apiSign(String apiKey, VipAPISigner signer) {
            this.apiSignKey = apiKey;
            this.apiSigner = signer;
            return this;
        }

        public Editor charset(String charset) {
            // Charset.forName throws for unknown or illegal names; the editor then keeps its
            // previous charset, so a bad name never reaches commit.
            try {
                Charset.forName(charset);
            } catch (Exception e) {
                return this;
            }

            this.charset = charset;
            return this;
        }

        public boolean commit() {
            boolean newConfig = false;

            // useDefault always assigns current and nothing sets it back to null, so this loop
            // body runs at most once.
            while (current == null) {
                useDefault(context);
            }

            VipAPIConfigurations instance = current;
            // The context is replaced on every commit but does not count toward the return value.
            instance.context = context;

            if (uuid != null) {
                instance.uuid = uuid;
                newConfig = true;
            }

            // Timeout applies only when positive, while retry accepts 0, so retry(0) turns retries
            // off but timeout(0) is ignored.
            if (timeout > 0) {
                instance.timeout = timeout;
                newConfig = true;
            }

            if (retry >= 0) {
                instance.retry = retry;
                newConfig = true;
            }

            if (commonHeaders != null) {
                instance.commonHeaders = commonHeaders;
                newConfig = true;
            }

            if (charset != null) {
                instance.charset = charset;
                newConfig = true;
            }

            if (apiSignKey != null) {
                instance.apiKey = apiSignKey;
                newConfig = true;
            }

            if (apiSigner != null) {
                instance.apiSigner = apiSigner;
                newConfig = true;
            }

            // Long.MIN_VALUE is the one delta that can never be committed, since it doubles as the
            // marker.
            if (timeDelta != Long.MIN_VALUE) {
                instance.timeDelta = timeDelta;
                newConfig = true;
            }

            if (makeupApi != null) {
                instance.makeupSnApi = makeupApi;
                newConfig = true;
            }

            if (makeupSpuApi != null) {
                instance.makeupSpuApi = makeupSpuApi;
                newConfig = true;
            }

            if (makeupChannel != null) {
                instance.makeupChannel = makeupChannel;
                newConfig = true;
            }

            // Loaders go to LoaderInjector rather than this instance and do not affect the result,
            // so a commit of loaders alone returns false.
            if (downloader != null) {
                LoaderInjector.setDownloader(downloader);
            }

            if (apiLoader != null) {
                LoaderInjector.setApiLoader(apiLoader);
            }

            if (imageLoader != null) {
                LoaderInjector.setImageLoader(imageLoader);
            }

            // True when at least one configuration field was applied.
            return newConfig;
        }

        public Editor commonHeaders(Map<String, String> commonHeaders) {
            this.commonHeaders = commonHeaders;
            return this;
        }

        public Editor downloader(IVSDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Editor imageLoader(IVSImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Editor makeupChannel(String makeupChannel) {
            this.makeupChannel = makeupChannel;
            return this;
        }

        public Editor makeupApi(String makeupApi) {
            this.makeupApi = makeupApi;
            return this;
        }

        public Editor makeupSpuApi(String makeupSpuApi) {
            this.makeupSpuApi = makeupSpuApi;
            return this;
        }

        /**
         * set api retry time if loading failed
         */
        public Editor retry(int retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Calculate with server time: timeDelta = (local_timestamp - server_timestamp)
         * @param timeDelta in milliseconds
         */
        public Editor timeDelta(long timeDelta) {
            this.timeDelta = timeDelta;
            return this;
        }

        /**
         * set timeout in milliseconds
         */
        public Editor timeout(int milliseconds) {
            this.timeout = milliseconds;
            return this;
        }

        /**
         * Give uuid manually
         */
        public Editor uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }
    }

    public static Editor edit(Context context) {
        return new Editor(context);
    }

    public static VipAPIConfigurations instance() {
        if (current == null) {
            throw new IllegalStateException("You should invoke VipAPIConfigurations.edit() to customize");
        }

        return current;
    }

    public static void useDefault(Context context) {
        // Every field reverts to its default, including any previously committed uuid or signer.
        current = new VipAPIConfigurations(context);
    }

    private Context context;
    private String uuid;
    private int timeout;
    private int retry;
    private Map<String, String> commonHeaders;
    private String charset;
    private String apiKey;
    private VipAPISigner apiSigner;
    private long timeDelta;
    private String makeupSnApi = "http://ar-platform.example/merchandise/makeup/select";
    private String makeupSpuApi = "http://ar-platform.example/spu/makeup/info";
    private String makeupChannel;

    protected VipAPIConfigurations(Context context) {
        this.context = context.getApplicationContext();
        // The device uuid is used unless Editor.uuid later overrides it.
        this.uuid = new DeviceUuidFactory(context).getDeviceUuid();
        // Defaults are a 20-second timeout, no retries and UTF-8; key, signer, headers and channel
        // stay null until committed.
        this.timeout = 20000;
        this.retry = 0;
        this.charset = "UTF-8";
    }

    public String getApiKey() {
        return apiKey;
    }

    public VipAPISigner getApiSigner() {
        if (apiSigner == null) {
            throw new IllegalStateException("You should invoke VipAPIConfigurations.edit(context).apiSign(...) to set a VipAPISigner!");
        }

        return apiSigner;
    }

    public String getCharset() {
        return charset;
    }

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public Context getContext() {
        return context;
    }

    public String getMakeupChannel() {
        if (makeupChannel == null) {
            throw new IllegalStateException("You should invoke VipAPIConfigurations.edit(context).makeupChannel(...) to set a makeup channel!");
        }

        return makeupChannel;
    }

    public String getMakeupSnApi() {
        if (makeupSnApi == null) {
            throw new IllegalStateException("You should invoke VipAPIConfigurations.edit(context).makeupApi(...) to set a makeup Api url!");
        }

        return makeupSnApi;
    }

    public String getMakeupSpuApi() {
        if (makeupSpuApi == null) {
            throw new IllegalStateException("You should invoke VipAPIConfigurations.edit(context).makeupApi(...) to set a makeup spu Api url!");
        }

        return makeupSpuApi;
    }

    public int getRetry() {
        return retry;
    }

    public long getServerCurrentTime() {
        // Subtracting the local-minus-server offset estimates server time: a local clock 1000 ms
        // ahead gives delta 1000, so a reading of 50000 yields 49000. If no delta was committed,
        // it is 0 and local time is returned.
        return System.currentTimeMillis() - timeDelta;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUuid() {
        return uuid;
    }
}
