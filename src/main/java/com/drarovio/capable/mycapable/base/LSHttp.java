/*
 * Turns an LSAPI description into an OkHttp request and maps the reply back onto it. setURL fixes
 * the address, adding query parameters only for GET, and setParams builds a form or multipart
 * body. setRequest reads url, so it needs setURL to run first, and it adds the stored
 * authorization headers. Replies are parsed as JSON and routed to requestSuccess or requestFailure
 * on the API.
 */
package com.drarovio.capable.mycapable.base;

import android.util.Log;

import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.net.BasicHttp;
import com.drarovio.capable.mycapable.net.RequestMethod;
import com.drarovio.capable.mycapable.net.RequestType;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LSHttp extends BasicHttp {
    private String TAG = "LSHttp";
    private LSAPI api;

    public LSHttp(LSAPI api) {
        super(api);
        this.api = api;
    }

    @Override
    public void setURL() {
        // For GET, parameters go into the URL's query in map order, each name and value encoded,
        // so "&", "=" or "#" in a value stays part of that value.
        if (api.getMethod() == RequestMethod.GET) {
            try {
                HttpUrl.Builder builder = HttpUrl.get(api.getUrl()).newBuilder();
                Set<Map.Entry<String, String>> entries = api.getParams().entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                url = builder.build().toString();
            } catch (Exception e) {
                // If the URL cannot be parsed, the raw URL is used without the parameters.
                url = api.getUrl();
            }
        } else {
            url = api.getUrl();
        }
    }

    @Override
    public void setHeaders() {
        headers = Headers.of(api.getHeaders());
    }

    @Override
    public void setParams() {
        // Only form data and multipart produce a body here; any other request type leaves
        // requestBody unchanged.
        if (api.getRequestType() == RequestType.formData) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> it : api.getParams().entrySet()) {
                formBuilder.add(it.getKey(), it.getValue());
            }
            requestBody = formBuilder.build();

        } else if (api.getRequestType() == RequestType.Multipart) {
            //创建一个MultipartBody.Builder，用于添加请求的数据
            MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x").setType(MultipartBody.FORM);

            //关键 图片上传
            for (Map.Entry<String, String> it : api.getParams().entrySet()) {
                // Only the text before the first colon selects the part type, so keys such as
                // file:1 and file:2 can carry several files in one map; keys starting with
                // anything other than id or file are skipped.
                String[] keyParts = it.getKey().split(":");
                if (keyParts[0].equals("id")) {
                    builder.addFormDataPart("id", it.getValue());
                } else if (keyParts[0].equals("file")) {

                    String filePath = it.getValue();
                    File file = new File(filePath);
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
                }
            }

            requestBody = builder.build();

        }
    }

    @Override
    public void setRequest() {
        if (api.getMethod().equals(RequestMethod.GET)) {
            // OkHttp rejects a request body for GET, so it is cleared before the method is set.
            requestBody = null;
            String method = api.getMethod().getMethod();

            // Blade-Auth joins the token type and access token with one space, so a type bearer
            // with token abc sends bearer abc; Authorization carries the stored value as is.
            httpRequest = requestBuilder.url(url)
                    .addHeader("Authorization",LSSP.getAuthorization())
                    .addHeader("Blade-Auth",LSSP.getTokenType() + " " + LSSP.getAccessToken())
                    .method(method, requestBody).build();

        } else {
            // For non-GET methods the body is built first, so that the builder receives it.
            setParams();
            String method = api.getMethod().getMethod();
            if (LSSP.getAccessToken() == null || LSSP.getAccessToken().equals("")) {
                httpRequest = requestBuilder.url(url)
                        .addHeader("Authorization",LSSP.getAuthorization())
                        .addHeader("Blade-Auth",LSSP.getTokenType() + " " + LSSP.getAccessToken())
                        .method(method, requestBody).build();
            } else {
                httpRequest = requestBuilder.url(url)
                        .addHeader("Authorization",LSSP.getAuthorization())
                        .addHeader("Blade-Auth",LSSP.getTokenType() + " " + LSSP.getAccessToken())
                        .method(method, requestBody).build();
            }
        }
    }


    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(TAG, "onFailure: " + e.toString() + ",call========");
        // Transport failures such as timeouts or refused connections are reported with code 666
        // and a generic busy message.
        api.requestFailure(666L, "服务繁忙，请稍后再试");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
            api.requestFailure(601L, "请求为空");
            return;
        }

        JSONObject jsonResponse = null;
        try {

            assert response.body() != null;
            // The body can be read only once. A reply that is not JSON becomes an empty object,
            // which then falls through to requestFailure with code -1 and the default message.
            String body = response.body().string();
            jsonResponse = new JSONObject(body);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonResponse = new JSONObject();

        }

        //---------- RESPONSE ----------
        boolean success = false;
        long code = -1;
        String msg = "请求错误";
        try {
            // Each field is optional; a field of the wrong type throws and is reported with
            // whatever code was read before it.
            if (jsonResponse.has("success")) {
                success = jsonResponse.getBoolean("success");
            }
            if (jsonResponse.has("code")) {
                code = jsonResponse.getLong("code");
            }
            if (jsonResponse.has("msg")) {
                msg = jsonResponse.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            api.requestFailure(code, "服务繁忙，请稍后再试");
            return;
        }
        // Both code 200 and success true are required: {"success":true,"code":200} goes to
        // requestSuccess, while {"success":false,"code":400,"msg":"x"} goes to requestFailure with
        // 400 and x.
        if (200 == code && success) {
            api.requestSuccess(jsonResponse);

        } else {
            api.requestFailure(code, msg);

        }

    }

}
