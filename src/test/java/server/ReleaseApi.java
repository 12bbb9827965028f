package server;

import com.google.gson.JsonObject;

/**
 * For tests: the shop's release desk publishes a new app version, which the startup call
 * (ConfigApi, startup/v1) then offers as an update to an app that reports an older one.
 */
public final class ReleaseApi {

    private ReleaseApi() {
    }

    /** Makes version the latest one offered; returns the version it replaces. */
    public static String publish(ShopServer s, String version) {
        return publish(s, "app", version);
    }

    /** The same for the catalogue's entry of an app generation ("app", "oldApp"). */
    public static synchronized String publish(ShopServer s, String generation, String version) {
        JsonObject app = s.store.catalog.root.getAsJsonObject(generation);
        String old = app.get("latestVersion").getAsString();
        app.addProperty("latestVersion", version);
        return old;
    }
}
