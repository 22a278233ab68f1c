// Stand-in for Fast Android Networking (no registry serves it): the entry point. Requests run on
// okhttp3 and report to their listeners on the Android main thread; bodies go through the parser
// factory that the app sets.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.interfaces.ParserFactory;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient okHttpClient;
    static ParserFactory parserFactory;

    /**
     * Ignores the context, which the library uses for its client's cache.
     */
    public static void initialize(Context context) {
        okHttpClient = new OkHttpClient();
    }

    public static void setParserFactory(ParserFactory factory) {
        parserFactory = factory;
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }

    /** Cancels the requests with this tag that are still running; their listeners hear nothing. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
