/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Custom, GroupSystem
}
