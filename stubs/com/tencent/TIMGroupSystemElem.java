/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;

    public TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        type = TIMElemType.GroupSystem;
        this.subtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
