// Stand-in for the Alipay SDK's web payment screen (com.alipay.sdk.app.H5PayActivity). The app only
// names it (the pay reminder stays away while it is on top); with no Alipay service it never opens.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
