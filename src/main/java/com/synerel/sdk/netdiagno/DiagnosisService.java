/*
 * Looks up location details for an IP address with a blocking HTTP GET to a public IP-info service
 * and maps the response onto IpInfo.
 */
package com.synerel.sdk.netdiagno;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.nettools.IpInfo;

import java.net.URLEncoder;

public class DiagnosisService {

  private Context context;

  public DiagnosisService(Context context) {
    this.context = context;
  }

  public IpInfo getIpInfo(String ip) {
    try {
      // 根据淘宝接口返回ip信息
      ip = TextUtils.isEmpty(ip) ? "" : URLEncoder.encode(ip, "UTF-8");
      String ipInfoUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=";
      return AQueryCallbackUtil.syncGet(ipInfoUrl + ip, (BaseParam) null, IpInfo.class);
    } catch (Exception e) {
      // Any exception is logged, and the method then returns null.
      FWLog.error("get ipinfo fail", e);
    }
    return null;
  }

}
