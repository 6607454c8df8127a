/*
 * Runs one HTTP or HTTPS call described by a Request and turns the reply into calls on a
 * RequestCallback. onRequest opens the connection and sets timeouts and method. setRequestBody
 * writes headers and body, and getResponse reads status and body into a ResponseResult. onResponse
 * parses that body as a ResponseModel and reports either onError or onResponse with the data as
 * text. In every helper, whichever of the two connection arguments is non-null decides which
 * connection is used; startTime links onRequest to the logged elapsed time.
 */
package com.sdk.jumeng.network;

import android.text.TextUtils;

import com.sdk.jumeng.network.boby.RequestBody;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.json.JSONObjectUtils;
import com.sdk.jumeng.utils.log.JMLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequester<T> extends BaseHttpRequester {
    private final Request request;
    private final RequestCallback<T> callback;
    /**
     * volatile so that a read through isDone on any thread sees the write made in onResponse.
     */
    private volatile boolean done;
    /**
     * Wall-clock start of onRequest in milliseconds; logger subtracts it from the current time to
     * report elapsed time.
     */
    private long startTime;

    public HttpRequester(Request request, RequestCallback<T> callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Passing null key and trust managers to init makes the context use the platform defaults, so
     * server certificates are checked in the usual way. A new context is built on every call.
     */
    public static SSLSocketFactory getSSLSocketFactory() throws Exception {
        //返回ssf可以使用HttpsURLConnection连接时使用
        SSLContext sc = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        sc.init(null, null, new java.security.SecureRandom());
        //获取ssf
        return sc.getSocketFactory();
    }

    @Override
    protected ResponseResult onRequest() {
        startTime = System.currentTimeMillis();
        try {
            boolean is_https = request.getUrl().startsWith("https");
            HttpURLConnection con = null;
            HttpsURLConnection http = null;
            if (is_https) {
                URL url = new URL(request.getUrl());
                http = (HttpsURLConnection) url.openConnection();
                http.setConnectTimeout(request.getTimeout());
                http.setReadTimeout(request.getTimeout());
                http.setRequestMethod(request.getMethod());
                http.setSSLSocketFactory(getSSLSocketFactory());
            } else {
                URL url = new URL(request.getUrl());
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(request.getTimeout());
                con.setReadTimeout(request.getTimeout());
                con.setRequestMethod(request.getMethod());
            }

            // Headers and body have to be written before getResponse asks for the status code,
            // because reading the status sends the request.
            setRequestBody(con, http, request.getBody());
            return getResponse(con, http);
        } catch (Exception e) {
            e.printStackTrace();
            JMLog.e("onRequest--->" + GsonUtil.objToJson(request) + "*" + e.getMessage());
            return new ResponseResult(999, "本地请求失败！" + e.getMessage());
        }
    }

    @Override
    protected void onResponse(ResponseResult responseResult) {
        // Set first, so every path below, its early returns too, leaves the request done.
        this.done = true;
        if (callback == null) {
            return;
        }
        // 执行错误
        if (!responseResult.isSuccessful()) {
            // HTTP-level failure: the status code and status message go to onError without the
            // body being parsed.
            callback.onError(responseResult.getCode(), responseResult.getMessage());
        } else {
            ResponseModel<T> result = new ResponseModel<>();
            // The body is parsed against the raw class, so T is erased and data is not typed. Only
            // code, message and the null check on data are used from this model.
            ResponseModel<T> responseModel = (ResponseModel<T>) GsonUtil.jsonToObj(responseResult.getBody(), result.getClass());

            if (responseModel == null) {
                callback.onError(responseResult.getCode(), responseResult.getMessage());
                return;
            } else if (responseModel.code != 200) {
                //错误码返回
                callback.onError(responseModel.getCode(), responseModel.getMsgToMessage());
                return;
            } else {
                if (responseModel.getData() == null) {
                    callback.onResponse("");
                    return;
                } else {
                    // data is read again from the raw body text rather than from the model, so the
                    // callback receives it as JSON text. If the first read, with an empty-string
                    // default, gives non-empty text, a second read with an empty JSONArray default
                    // supplies the final text.
                    JSONObject jsonObject = JSONObjectUtils.jsonToJsonObject(responseResult.getBody());
                    String data = "";
                    if (jsonObject != null) {

                        data = JSONObjectUtils.get(jsonObject, "data", "").toString();
                        if (!TextUtils.isEmpty(data))
                            data = JSONObjectUtils.get(jsonObject, "data", new JSONArray()).toString();
                        callback.onResponse(data);
                        return;
                    } else {
                        callback.onError(responseModel.getCode(), responseModel.getMsgToMessage());
                    }
                }
            }
        }
    }

    public Request getRequest() {
        return request;
    }

    public RequestCallback<T> getCallback() {
        return callback;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Called from getResponse after the body is set, so the elapsed time covers connecting,
     * writing and reading.
     */
    private void logger(Request request, ResponseResult responseResult) {
        JMLog.d(TextUtils.join("\n", new String[]{
                "request:",
                "  - url: " + request.getUrl(),
                "  - method: " + request.getMethod(),
                "  - headers: " + beautifyHeaders(request.getHeaders()),
                "  - body: " + beautifyParams(request.getBody().content()),
                "response:",
                "  - message: " + responseResult.getMessage(),
                "  - code: " + responseResult.getCode(),
                "  - body: " + responseResult.getBody(),
                "elapsed time: " + (System.currentTimeMillis() - this.startTime) + "ms",
        }));
    }

    /**
     * Puts each header on its own indented line after a leading newline, or returns None for a
     * null or empty map.
     */
    private String beautifyHeaders(Map<String, Object> headers) {
        if (headers == null || headers.isEmpty()) {
            return "None";
        }

        StringBuilder headersText = new StringBuilder();

        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            headersText.append("\n");
            headersText.append("    - ").append(entry.getKey()).append(": ").append(entry.getValue());
        }

        return headersText.toString();
    }

    private String beautifyParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return "None";
        }

        return params;
    }

    private void setRequestBody(HttpURLConnection con, HttpsURLConnection http, RequestBody requestBody) throws IOException {
        // The header step, including Content-type, only runs when the request already carries at
        // least one header. The header map is the request's own, so the Content-type entry is
        // added to it.
        if (!request.getHeaders().isEmpty()) {
            Map<String, Object> headers = request.getHeaders();
            String contentType = requestBody.contentType();
            // A content type without a charset gets one appended, e.g. application/json becomes
            // application/json;charset=utf-8. A value of none adds no entry.
            if (!"none".equals(contentType)) {
                headers.put("Content-type", !contentType.contains("charset") ? contentType + ";charset=utf-8" : contentType);
            }

            if (headers != null && !headers.isEmpty()) {
                Iterator<Map.Entry<String, Object>> iterator = headers.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (null != con)
                        con.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                    else
                        http.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        String content = requestBody.content();
        JMLog.d("请求body：" + content);
        // With empty content, output is never enabled and nothing is written, so the request goes
        // out with no body. The bytes are UTF-8 to match the charset declared in the header.
        if (!TextUtils.isEmpty(content)) {
            DataOutputStream writer = null;
            // A connection only takes a body once it is set for output.
            if (null != con) {
                con.setDoOutput(true);
                writer = new DataOutputStream(con.getOutputStream());
            } else {
                http.setDoOutput(true);
                writer = new DataOutputStream(http.getOutputStream());
            }

            writer.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * isSuccessful on the freshly set code chooses the stream: the normal input stream on success,
     * the error stream otherwise.
     */
    private ResponseResult getResponse(HttpURLConnection con, HttpsURLConnection http) throws IOException {
        ResponseResult result = new ResponseResult();
        InputStream inputStream = null;

        if (null != con) {
            result.setCode(con.getResponseCode());
            result.setMessage(con.getResponseMessage());
            inputStream = result.isSuccessful() ? con.getInputStream() : con.getErrorStream();
        } else {
            result.setCode(http.getResponseCode());
            result.setMessage(http.getResponseMessage());
            inputStream = result.isSuccessful() ? http.getInputStream() : http.getErrorStream();
        }
        // No error body: read as empty, so the status and message still reach the caller.
        if (inputStream == null) {
            inputStream = new ByteArrayInputStream(new byte[0]);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();

        String line;
        // readLine strips line breaks, so a multi-line body is joined into one line; JSON still
        // parses, but any newline characters are lost.
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();

        String rspContent = builder.toString();
        // An empty reply is replaced with a fixed JSON body, so onResponse always has JSON to
        // parse.
        if (TextUtils.isEmpty(rspContent)) {
            result.setBody("{\"status\":998,\"message\":\"返回值boby 值为空\",\"timestamp\":0,\"data\":{}}");
        } else {
            result.setBody(rspContent);
        }
        logger(request, result);
        return result;
    }

    /**
     * Collects the request and callback and passes both unchanged to the constructor; neither
     * value is checked for null.
     */
    public static class Builder<T> {
        private Request request;
        private RequestCallback<T> callback;

        public Builder() {
        }

        public Builder<T> request(Request request) {
            this.request = request;
            return this;
        }

        public Builder<T> callback(RequestCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequester<T> build() {
            return new HttpRequester<>(this.request, this.callback);
        }
    }
}
