/*
 * Publishes CATEGORY_LEVEL as the compile-time constant 3, which is inlined into callers; the
 * constructor prints HackLoger's class only under PREVENT_VERIFY.
 */
package com.synerel.sdk.category;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CategoryConfig {
    public static final int CATEGORY_LEVEL = 3;

    public CategoryConfig() {
        // References HackLoger when PREVENT_VERIFY is set
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
