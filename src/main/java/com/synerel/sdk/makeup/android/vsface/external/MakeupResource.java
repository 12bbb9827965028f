/*
 * Identifies a resource for a ResourceProvider by type id, SDK name and SDK version. Equality and
 * hashing use resId alone, so instances differing only in SDK fields are equal.
 */
package com.synerel.sdk.makeup.android.vsface.external;

public class MakeupResource
{
    public final int resId; // 资源类型
    public final String sdkName; // SDK 名称
    public final String sdkVersion;

    public MakeupResource(int resId, String sdkName, String sdkVersion)
    {
        this.resId = resId;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public boolean equals(Object obj) {

        return obj == this || (obj instanceof MakeupResource
            && ((MakeupResource)obj).resId == this.resId);
    }

    @Override
    public int hashCode() {
        return resId;
    }
}
