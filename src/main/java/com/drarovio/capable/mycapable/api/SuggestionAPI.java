/*
 * Submits a suggestion's content to the proposal save endpoint as soon as it is constructed. It
 * answers with a SuggtionEvent carrying code and msg whether the call succeeds or fails, so one
 * subscriber handles both.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.SuggtionEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SuggestionAPI extends LSAPI {
    public SuggestionAPI(String content,String sugPhone){
        addParam("content",content);
        // The second argument goes out under the key userId, whatever its parameter name.
        addParam("userId",sugPhone);
        new LSHttp(this).request();
    }


    @Override
    public String getAPI() {
        return "/blade-proposal/proposal/save";
    }

    @Override
    public void success(JSONObject data) throws Exception {
        // The result is boxed, but getLong never gives null here; a missing code or msg throws
        // instead of posting.
        Long code = data.getLong("code");
        String msg = data.getString("msg");
        EventBus.getDefault().post(new SuggtionEvent(code,msg));

    }

    @Override
    public void error(Long code, String msg) {
        EventBus.getDefault().post(new SuggtionEvent(code,msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
