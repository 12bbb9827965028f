/*
 * Combines several verifiers into one that passes only if each of them passes. They are asked in
 * constructor order, and checking stops at the first rejection. With no verifiers it accepts every
 * patch.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.patcher.PatchVerifier;
import com.synerel.sdk.patcher.model.entity.IPatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultChainPatchVerifier implements PatchVerifier {

    private List<PatchVerifier> verifiers = new ArrayList<>(2);

    public DefaultChainPatchVerifier(PatchVerifier... patchVerifiers) {
        Collections.addAll(verifiers, patchVerifiers);
    }

    @Override
    public boolean verify(Context context, IPatch patch, File patchFile) {
        for (PatchVerifier verifier : verifiers) {
            // For example, with MD5 then signature verifiers, an MD5 failure returns false before
            // the signature verifier runs.
            if (!verifier.verify(context, patch, patchFile)) {
                return false;
            }
        }
        return true;
    }
}
