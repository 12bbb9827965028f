// Stand-in for the Alipay SDK's sign-in screen (com.alipay.sdk.auth.AuthActivity). The app only names
// it (the pay reminder stays away while it is on top); with no Alipay service it never opens.
package com.alipay.sdk.auth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
