/*
 * Holds the v1 patch list from the service; the list stays null until filled.
 */
package com.synerel.sdk.patcher.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The v1 patch list.
 */
public class Patches implements Serializable {

    private List<PatchInfo> patches;

    public List<PatchInfo> getPatches() {
        return patches;
    }
}
