/*
 * Copies the certificate bundled in the app assets into the internal files directory, so the
 * native side can open it by the path that AppEnv reports under caPathname. The copy is skipped
 * when a file of the same length as the asset already exists.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HttpsCertificate {

    static final String CA_FILE_IN_ASSERT = "synerel.com-pub.cer";

    public static File getLocalPemFile(Context context) {
        return new File(context.getFilesDir() + "/" + CA_FILE_IN_ASSERT);
    }

    public static void init(Context context) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(CA_FILE_IN_ASSERT);
            // available() is taken as the asset size. A 1200-byte asset over an existing 1100-byte
            // file triggers a rewrite, but a file of equal length with different content is kept.
            int len = is.available();
            File caFile = getLocalPemFile(context);
            if (!caFile.exists() || caFile.length() != len) {
                caFile.createNewFile();
            } else {
                is.close();
                return;
            }

            fos = new FileOutputStream(caFile);
            byte[] buf = new byte[2048];
            int numread;
            while ((numread = is.read(buf)) > 0) {
                fos.write(buf, 0, numread);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These close calls repeat the explicit closes above, which does no harm. Any error is
            // printed, never thrown to the caller.
            closeQuietly(fos);
            closeQuietly(is);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
