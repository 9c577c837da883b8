// Stand-in for the uni-app runtime (a host program, not rebuilt): the base of a native module.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

    /** The page instance that the runtime hands to the module when it creates it. */
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
