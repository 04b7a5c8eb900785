package com.drarovio.capable.mycapable.utils;

import android.content.Context;

import com.drarovio.capable.mycapable.config.ServerConfig;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.ReleaseErrorEvent;
import com.drarovio.capable.mycapable.event.ReleaseEvent;
import com.drarovio.capable.mycapable.net.BasicHttp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The release screens' uploads: a multipart POST of a map's text fields and file lists to the
 * map's "url", answered on EventBus with ReleaseEvent (any server answer, carrying the upload type)
 * or ReleaseErrorEvent (no answer; its code is the upload type).
 */
public class UploadPictureUitls {

    /** The local files among the paths (picked pictures); server URLs and missing files are left out. */
    public static ArrayList<File> getPathList(ArrayList<String> paths, Context context) {
        ArrayList<File> files = new ArrayList<>();
        if (paths == null) {
            return files;
        }
        for (String path : paths) {
            if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
                continue;
            }
            File file = new File(path);
            if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Sends every entry but "url": a list of files as one file part per file under its key, any
     * other non-null value as a text field.
     */
    public static void uploadFile(Map<String, Object> map, final String type) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if ("url".equals(key) || value == null) {
                continue;
            }
            if (value instanceof ArrayList) {
                for (Object item : (ArrayList<?>) value) {
                    if (item instanceof File) {
                        File file = (File) item;
                        builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
                    }
                }
            } else {
                builder.addFormDataPart(key, String.valueOf(value));
            }
        }
        Request request = new Request.Builder()
                .url(ServerConfig.resolve(String.valueOf(map.get("url"))))
                .addHeader("Authorization", LSSP.getAuthorization())
                .addHeader("Blade-Auth", LSSP.getTokenType() + " " + LSSP.getAccessToken())
                .post(builder.build())
                .build();
        BasicHttp.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new ReleaseErrorEvent(type, "服务繁忙，请稍后再试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                String code = json.optString("code", "" + response.code());
                String success = json.optString("success", "false");
                String msg = json.optString("msg", "请求错误");
                EventBus.getDefault().post(new ReleaseEvent(code, success, msg, type));
            }
        });
    }
}
