// Stand-in for the uni-app host's JavaScript callback: the host passes the answer on to the page.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
