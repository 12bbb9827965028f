/*
 * Checks MD5PatchVerifier.verify on a temporary patch file. A checksum equal to the file's MD5
 * passes even in capitals. A different checksum fails and reports md5_verify_failed to the
 * listener. A file that does not exist fails even with the matching checksum.
 */
package com.synerel.sdk.patcher.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MD5PatchVerifierTest {
    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards, so patch files
     * never outlive the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPatchIsInstalledOnlyWhenItsFileHasTheMd5TheServerGave() throws Exception {
        File apatch = dir.newFile("fix.apatch");
        Files.write(apatch.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // The server may send the checksum in capitals; MD5("hello") = 5d41402abc4b2a76b9719d911017c592.
        PatchInfo same = new Gson().fromJson("{\"checksum\":\"5D41402ABC4B2A76B9719D911017C592\"}", PatchInfo.class);
        // A checksum that differs from the file's digest, used to take the failing path.
        PatchInfo other = new Gson().fromJson("{\"checksum\":\"00000000000000000000000000000000\"}", PatchInfo.class);
        // Holds the last reason the listener received; only the reason from the mismatching call
        // is checked.
        final String[] reason = new String[1];
        MD5PatchVerifier verifier = new MD5PatchVerifier();
        verifier.setVerifyListener(new MD5PatchVerifier.PatchVerifyListener() {
            @Override
            public void onVerify(IPatch patchInfo, boolean isSuccess, String why) {
                reason[0] = why;
            }
        });

        assertTrue(verifier.verify(RuntimeEnvironment.getApplication(), same, apatch));
        assertFalse(verifier.verify(RuntimeEnvironment.getApplication(), other, apatch));
        assertEquals("md5_verify_failed", reason[0]);
        // The file was never written, so verification fails even though the checksum matches
        // "hello".
        assertFalse(verifier.verify(RuntimeEnvironment.getApplication(), same, new File(dir.getRoot(), "missing.apatch")));
    }
}
