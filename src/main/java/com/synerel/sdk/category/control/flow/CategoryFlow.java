/*
 * Holds no state or methods; its constructor only prints a class reference when
 * ClassVerifier.PREVENT_VERIFY is set.
 */
package com.synerel.sdk.category.control.flow;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Category flow class
 */
public class CategoryFlow {
    public CategoryFlow() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
