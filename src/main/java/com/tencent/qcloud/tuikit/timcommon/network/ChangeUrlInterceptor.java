/*
 * OkHttp interceptor that sends requests tagged with a url_name header to the configured API host
 * and adds a bearer token. Tagged requests drop the tag, get an Authorization header from the
 * stored token, and have their scheme, host and port swapped while path and query stay. A JSON
 * body code of 401 then posts TokenInvalidEvent on the default EventBus. Untagged requests go out
 * unchanged.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tuikit.timcommon.event.TokenInvalidEvent;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

public class ChangeUrlInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder requestBuilder = request.newBuilder();
        String TOKEN = SPUtils.getInstance().getTOKEN();
        List<String> base_urls = request.headers("url_name");
        if (base_urls != null && base_urls.size() > 0) {
            //移除“url_name”,这一步很重要
            requestBuilder.removeHeader("url_name");
            String base_url = base_urls.get(0);
            // An empty token still sets the header, to an empty value, so any Authorization header
            // already on the request is replaced either way.
            if ("" != TOKEN && !TextUtils.isEmpty(TOKEN)) {
                requestBuilder.header("Authorization", "Bearer " + TOKEN);
            } else {
                requestBuilder.header("Authorization", "");
            }
            HttpUrl baseUrl = null;
            // base_host is the only tag value mapped here; reqUrl is read on each request, so a
            // changed system property applies to the next call.
            if ("base_host".equals(base_url)) {
                baseUrl = HttpUrl.parse(ApiConstants.reqUrl());
            }
            HttpUrl newUrl = url.newBuilder()
                    .scheme(baseUrl.scheme())
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .build();
            Response response = chain.proceed(requestBuilder.url(newUrl).build());

            // The 401 is the "code" field in the JSON body, not the HTTP status, so it fires even
            // when the HTTP status is 200.
            if (getCode(response) == 401) {
                EventBus.getDefault().post(new TokenInvalidEvent());
            }
            return response;
        } else {
            Response response = chain.proceed(request);
            getCode(response);
            return response;
        }

    }

    public static final Charset UTF8 = Charset.forName("UTF-8");

    private int getCode(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        String rspBody = null;
        if (response.body() != null) {
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reading a clone leaves the source buffer intact, so the body of the returned
            // response can still be read in full.
            rspBody = buffer.clone().readString(charset);
        }

        // A body that is not a JSON object (a file, an HTML page, nothing) or has no "code" reads as 0.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(rspBody);
        } catch (JSONException e) {
            // not JSON: no code to read
        }
        Integer code = jsonObject == null ? null : jsonObject.getInteger("code");
        return code == null ? 0 : code;
    }

}
