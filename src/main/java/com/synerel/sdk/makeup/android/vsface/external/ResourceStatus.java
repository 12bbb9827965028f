package com.synerel.sdk.makeup.android.vsface.external;

/**
 * 资源状态。
 */
public enum ResourceStatus
{
    /**
     * 存在。
     */
    Exist,

    /**
     * 不存在。
     */
    NotExist,

    /**
     * 存在但可以更新。
     */
    UpdateAvailable,

    /**
     * 存在，但必须更新，不更新无法使用
     */
    MustUpdate;
}
