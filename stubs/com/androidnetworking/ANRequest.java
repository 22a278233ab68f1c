// Stand-in for Fast Android Networking (no registry serves it): one request. The builder collects
// URL, path parameters ({name} in the URL), query parameters, headers and a JSON body; the getAs
// methods send it with okhttp3 and hand the result to the listener on the Android main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final Set<ANRequest> running = ConcurrentHashMap.newKeySet();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Builder builder;
    private Call call;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    static void cancel(Object tag) {
        for (ANRequest request : running) {
            if (tag.equals(request.builder.tag)) {
                request.call.cancel();
            }
        }
    }

    /** Every answer of the server goes to onResponse; onError only when none came. */
    public void getAsOkHttpResponse(OkHttpResponseListener listener) {
        send(false, (response, body) -> response, listener::onResponse, listener::onError);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(true, (response, body) -> new JSONObject(body), listener::onResponse, listener::onError);
    }

    public <T> void getAsObject(Class<T> type, ParsedRequestListener<T> listener) {
        send(true, (response, body) -> AndroidNetworking.parserFactory.fromJson(body, type),
                listener::onResponse, listener::onError);
    }

    public <T> void getAsObjectList(Class<T> type, ParsedRequestListener<List<T>> listener) {
        send(true, (response, body) -> AndroidNetworking.parserFactory.listFromJson(body, type),
                listener::onResponse, listener::onError);
    }

    private interface Parser<R> {
        R parse(Response response, String body) throws Exception;
    }

    private <R> void send(boolean statusIsError, Parser<R> parser, Consumer<R> onResponse, Consumer<ANError> onError) {
        Request request;
        try {
            request = builder.toRequest();
        } catch (IOException | IllegalArgumentException e) {
            deliver(() -> onError.accept(new ANError("requestError", e)));
            return;
        }
        OkHttpClient client = builder.okHttpClient != null ? builder.okHttpClient : AndroidNetworking.okHttpClient;
        call = client.newCall(request);
        running.add(this);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                running.remove(ANRequest.this);
                if (!c.isCanceled()) {
                    deliver(() -> onError.accept(new ANError("connectionError", e)));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                running.remove(ANRequest.this);
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    deliver(() -> onError.accept(new ANError("connectionError", e)));
                    return;
                }
                if (statusIsError && !response.isSuccessful()) {
                    deliver(() -> onError.accept(new ANError("responseFromServerError", response, body)));
                    return;
                }
                try {
                    R result = parser.parse(response, body);
                    deliver(() -> onResponse.accept(result));
                } catch (Exception e) {
                    deliver(() -> onError.accept(new ANError("parseError", response, body)));
                }
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * One builder serves GET and POST here. The library has separate GET and POST builders, and
     * only the POST one takes a JSON body. Here a body set on a GET is dropped without notice.
     */
    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        private OkHttpClient okHttpClient;
        private Object tag;
        private Object jsonBody;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            queryParameters.put(name, value);
            return this;
        }

        public Builder addPathParameter(String name, String value) {
            pathParameters.put(name, value);
            return this;
        }

        public Builder addApplicationJsonBody(Object body) {
            jsonBody = body;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        private Request toRequest() throws IOException {
            String path = url;
            for (Map.Entry<String, String> parameter : pathParameters.entrySet()) {
                String value = URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8.name()).replace("+", "%20");
                path = path.replace("{" + parameter.getKey() + "}", value);
            }
            HttpUrl.Builder httpUrl = HttpUrl.get(path).newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                httpUrl.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            Request.Builder request = new Request.Builder().url(httpUrl.build()).tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            if ("POST".equals(method)) {
                String json = jsonBody != null ? AndroidNetworking.parserFactory.toJson(jsonBody) : "";
                request.post(RequestBody.create(json, jsonBody != null ? JSON : null));
            }
            return request.build();
        }
    }
}
