/*
 * Holds no state; the constructor only prints HackLoger's class when ClassVerifier.PREVENT_VERIFY
 * is true.
 */
package com.synerel.sdk.category;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class Category {

    public Category() {
        // References HackLoger when PREVENT_VERIFY is set
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
