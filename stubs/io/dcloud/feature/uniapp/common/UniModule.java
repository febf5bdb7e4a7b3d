// Stand-in for the uni-app host's module base class: the host sets mUniSDKInstance and forwards
// its Activity's results to onActivityResult.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
