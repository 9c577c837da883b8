// Stand-in for uni-app's WeChat sign-in callback (a sign-in service, not rebuilt): a plain Activity
// that closes itself once the callback intent has arrived.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
