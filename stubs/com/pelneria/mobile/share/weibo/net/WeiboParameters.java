// Stand-in for part of the Sina Weibo SDK that the project carried in its own package (a share
// service): the parameters of a Weibo request.
package com.pelneria.mobile.share.weibo.net;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
}
