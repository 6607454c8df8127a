package com.sdk.jumeng.network;

import android.net.Uri;

/**
 * Builds an address with a query: url(base), then addParameter for each pair.
 */
public class UrlBuilder {
    private final StringBuilder query = new StringBuilder();
    private String url = "";

    public UrlBuilder url(String url) {
        this.url = url;
        return this;
    }

    public UrlBuilder addParameter(String key, Object value) {
        // Both sides are percent-encoded; a null value gives "key=".
        query.append(query.length() == 0 ? "" : "&").append(Uri.encode(key)).append('=')
                .append(Uri.encode(value == null ? "" : String.valueOf(value)));
        return this;
    }

    public String build() {
        if (query.length() == 0) {
            return url;
        }
        // Uses & when the base already has a query: "a?x=1" plus y=2 gives "a?x=1&y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
