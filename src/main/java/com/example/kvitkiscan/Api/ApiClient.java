/*
 * Builds one shared Retrofit client, on first use, that turns JSON answers into model objects with
 * Gson. Its OkHttp interceptor can redirect every request to a server named by a system property.
 */
package com.example.kvitkiscan.Api;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String BASE_URL = "https://api.ticketscan.example/";
    /**
     * Created by the first getClient call and returned by every later call, so all API interfaces
     * share one OkHttp client and one dispatcher.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // The system property kvitkiscan.server (e.g. http://127.0.0.1:8080) sends every
            // request to that scheme, host and port, keeping path and query; unset, requests go
            // where the interfaces say.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // The property is read on each request, not once when the client is built, so
                // setting or clearing it later still takes effect.
                String server = System.getProperty("kvitkiscan.server");
                if (server == null) {
                    return chain.proceed(request);
                }
                // HttpUrl.get throws if the value cannot be parsed as an http or https URL.
                HttpUrl to = HttpUrl.get(server);
                HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();
            retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        }
        return retrofit;
    }
}
