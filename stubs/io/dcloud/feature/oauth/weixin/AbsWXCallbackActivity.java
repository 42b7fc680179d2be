/*
 * Stand-in for the offline app SDK's WeChat login callback base, which no registry serves.
 * It reads WeChat's reply through the WeChat SDK and hands the response on to the app's
 * login feature as a broadcast limited to the app's own package, then finishes.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {

    /** The login feature receives WeChat's responses under this action; the extras are the response's bundle. */
    public static final String ACTION_RESP = "io.dcloud.feature.oauth.weixin.RESP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        sendBroadcast(new Intent(action()).setPackage(getPackageName()).putExtras(bundle));
    }

    /** The broadcast action of the feature this callback serves. */
    protected String action() {
        return ACTION_RESP;
    }
}
