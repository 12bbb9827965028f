package com.synerel.sdk.nettools;

import com.synerel.sdk.api.BaseResult;

/**
 * IP 归属信息 {code, data:{ip, country, region, city, isp}}
 */
public class IpInfo extends BaseResult<IpInfo.IpData> {

    public static class IpData {
        public String ip;
        public String country;
        public String region;
        public String city;
        public String isp;
    }
}
