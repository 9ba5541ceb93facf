/*
 * Receives responses that the WeChat SDK returns to this activity and, when a response reports
 * success, reports it to the server. onCreate hands the launching intent to the shared App.mWxApi,
 * which calls back onResp with this activity as handler. onResp maps the error code to a message,
 * starts the report for ERR_OK, closes the activity and shows a toast. The report reads the user
 * id, token and shared video id stored under fixed keys and posts them with t set to "0".
 */
package com.nordato.teacher.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.nordato.teacher.App;
import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.SmtVDForSharedResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private String uid;
    private String token;
    private String shareVideoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // Passing this registers the activity as the handler that receives the parsed onReq or
        // onResp callback.
        App.mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this,"TOKEN");
        shareVideoID = Utils.getValue(this,"ShareVideoID");
        int result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
                // Only a successful response is reported; cancel, denial and unsupported results
                // only change the toast text.
                smtVDForShared(uid,token,"0",shareVideoID);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupported;
			break;
		default:
			result = R.string.errcode_unknown;
            break;
		}

		// Any response code closes the activity; the toast is created afterwards with the
		// finishing activity as context.
		finish();
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

    private void smtVDForShared(String uid, String Token, String t, String recID){
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        options.put("recID", recID);
        Subscriber<SmtVDForSharedResponse> subscriber = new Subscriber<SmtVDForSharedResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("WXEntryActivity", "smtVDForShared request failed for recID " + recID, e);
            }

            @Override
            public void onNext(SmtVDForSharedResponse smtVDForSharedResponse) {
                String smtVDForSharedFlag = smtVDForSharedResponse.getFlag();
                smtVDForSharedResponse.getDesc();
                // A flag of "0" counts as success, but it is only logged, and request errors are
                // only logged too.
                if("0".equals(smtVDForSharedFlag)){
                    Log.d("02222220","微信分享成功啦啦啦啦啦啦啦啦绿11111111");
                }
            }
        };

        // Sends the request through the shared HttpMethods instance; the subscriber receives the
        // parsed response or the error.
        HttpMethods.getInstance().smtVDForShared(subscriber, options);
    }

}
