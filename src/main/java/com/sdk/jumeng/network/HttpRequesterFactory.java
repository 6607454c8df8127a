package com.sdk.jumeng.network;

import com.sdk.jumeng.network.boby.RequestBody;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.MapConverter;

import java.util.Map;

/**
 * Builds a Request and runs it through HttpRequester. POST sends the body map as JSON; GET adds
 * the params to the address as a query and sends no body.
 */
public class HttpRequesterFactory {

    public static <T> void post(String url, Map<String, Object> headers, Map<String, Object> body, String contentType,
                                RequestCallback<T> callback) {
        // The body map always goes through MapConverter.toJson, whatever contentType says.
        run(new Request(url, "POST", headers, new RequestBody(contentType, MapConverter.toJson(body))), callback);
    }

    public static <T> void get(String url, Map<String, Object> headers, Map<String, Object> params, String contentType,
                               RequestCallback<T> callback) {
        UrlBuilder builder = new UrlBuilder().url(url);
        // With null or empty params the address is used unchanged.
        if (params != null) {
            // Pairs follow the map's iteration order. For example "list" with page=2 and q="a b"
            // gives "list?page=2&q=a%20b".
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addParameter(e.getKey(), e.getValue());
            }
        }
        // The empty content means no body is sent.
        run(new Request(builder.build(), "GET", headers, new RequestBody(contentType, "")), callback);
    }

    /** GET with JSON as the content type. */
    public static <T> void get(String url, Map<String, Object> headers, Map<String, Object> params,
                               RequestCallback<T> callback) {
        get(url, headers, params, "application/json", callback);
    }

    private static <T> void run(Request request, RequestCallback<T> callback) {
        new HttpRequester.Builder<T>().request(request).callback(callback).build().request();
    }
}
