/*
 * Stand-in for the crash-report service (Bugly), part of the stub shop server (see ShopServer): with
 * lafaso.server set, LeApplication points the crash-report SDK's uploads (its strategy query and its
 * reports, rqd/async) at this server, which keeps each unpacked (the SDK gzips its body; what is inside
 * stays in the SDK's own encoding, the exception's text readable in it).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class CrashApi {

    private static final List<byte[]> UPLOADS = new ArrayList<>();

    static void register(ShopServer s) {
        s.on("rqd/async", req -> {
            byte[] upload = req.body;
            try {
                upload = Req.readAll(new GZIPInputStream(new ByteArrayInputStream(req.body)));
            } catch (IOException notGzipped) {
                // kept as it came
            }
            synchronized (UPLOADS) {
                UPLOADS.add(upload);
            }
            return new ShopServer.Raw("application/octet-stream", new byte[0]);
        });
    }

    /** The uploads received so far, oldest first. */
    public static List<byte[]> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }
}
