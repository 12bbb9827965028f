package com.tencent;

/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
public enum TIMElemType {
    Invalid, Text, Custom, GroupSystem
}
