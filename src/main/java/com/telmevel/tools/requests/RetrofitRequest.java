/*
 * Holds one process-wide Retrofit, built at class load, that uses FastJson for bodies, RxJava 2
 * for results and an OkHttp client with 10 s connect and 30 s read timeouts. Its interceptor
 * stamps every request with User-Agent, timestamp and token headers, and derives the token from
 * the same millisecond value it sends as the timestamp.
 */
package com.telmevel.tools.requests;

import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.util.EncryptionUtil;
import com.telmevel.tools.util.LogUtil;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Retrofit单例
 */
public final class RetrofitRequest {

    private static OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            long timestamp = System.currentTimeMillis();
            Request request = chain.request();

            Request.Builder requestBuilder = request.newBuilder();
            LogUtil.d("RequestUrl:" + request.url());
            //请求 User-Agent
            StringBuilder userAgent = new StringBuilder();
            // Removing any existing User-Agent first leaves exactly one value after addHeader.
            requestBuilder.removeHeader("User-Agent");
            // Without device info the User-Agent is sent as an empty string; otherwise it reads
            // UA=okhttp;package/versionName/mostSafeMode.
            if (GlobalAppConfig.deviceInfo != null) {
                userAgent.append("UA=okhttp;");
                userAgent.append(GlobalAppConfig.deviceInfo.getPackageName());
                userAgent.append("/");
                userAgent.append(GlobalAppConfig.deviceInfo.getVersionName());
                userAgent.append("/");
                userAgent.append(String.valueOf(GlobalAppConfig.mostSafeMode));
            }

            //添加 ua
            requestBuilder.addHeader("User-Agent", userAgent.toString());
            requestBuilder.addHeader("timestamp", String.valueOf(timestamp));
            // The token is the MD5 hex of 2*timestamp+10086: timestamp 1000 gives 12086, which is
            // hashed as the string "12086".
            long magic = timestamp * 2 + 10086L;
            String token;
            try {
                token = EncryptionUtil.md5Encode(String.valueOf(magic));
            } catch (NoSuchAlgorithmException e) {
                // Without MD5 the token is the plain number with "B" appended, for example
                // "12086B".
                token = String.valueOf(magic) + "B";
            }
            requestBuilder.addHeader("token", token);

            request = requestBuilder.build();
            Response response = chain.proceed(request);
            // The logged time covers the whole round trip through the rest of the chain.
            LogUtil.d("ConsumerTime:" + (System.currentTimeMillis() - timestamp) + "ms");
            return response;
        }
    }).connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The base URL comes from the beauty.server system property and is read once at class load;
     * Retrofit requires it to end with a slash.
     */
    private static Retrofit jsonRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("beauty.server", "https://api.tools.example/app/"))
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build();

    private RetrofitRequest() {
    }

    public static <T> T getInstance(final Class<T> service) {
        // Each call builds a new service proxy, and every proxy shares the one client and its
        // interceptor.
        return jsonRetrofit.create(service);
    }
}
