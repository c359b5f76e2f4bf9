/*
 * Builds the single OkHttp client and the Retrofit API agent that every request class in this
 * package calls through, keeping both in static fields. init must run once with a Context before
 * getApiAgent is used, because until then the agent is null. Each outgoing call passes through an
 * interceptor that adds a User-Agent header and, when a token is stored, token and location
 * headers. The same interceptor rebuilds the URL: it puts back the masked colon, re-encodes the
 * URL to ASCII, optionally swaps in a server from a system property and strips "@" characters. The
 * client also loads a certificate from the app's assets and uses the platform's default hostname
 * verifier.
 */
package com.solvetra.travelbaby.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solvetra.travelbaby.utils.CertTool;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import net.grandcentrix.tray.TrayAppPreferences;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class NetWorkAgent {

    public static final String TAG = NetWorkAgent.class.getSimpleName();
    /**
     * Set only by init; it stays null until init has run.
     */
    public static UrlParamsInterface agent;
    private static OkHttpClient client;
    /**
     * Kept for the interceptor, which reads the app version name on every request.
     */
    private static Context appContext;
    /**
     * Read on each request for the token, longitude and latitude values, so changes saved there
     * apply to the next call without rebuilding the client.
     */
    private static TrayAppPreferences trayAppPreferences;


    public static void init(Context context) {
        client = new OkHttpClient();
        appContext = context;
        trayAppPreferences = new TrayAppPreferences(context);
        client.setConnectTimeout(8, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        client.interceptors().add(new Interceptor() {
                                      @Override
                                      public Response intercept(Chain chain) throws IOException {
                                          Request request = chain.request();
                                          HttpUrl oldUrl = request.httpUrl();
                                          Request.Builder requestBuilder = request.newBuilder();
                                          // Example header value: "travelbaby/<versionName>
                                          // <device model>/android<release>". header replaces any
                                          // User-Agent that is already set.
                                          requestBuilder.header("User-Agent", "travelbaby" +"/" + ConfigUtil.getAppVersionName(appContext) + " " + Build.MODEL + "/android" + Build.VERSION.RELEASE);

                                              // Location headers are sent only together with a
                                              // token; if no token is stored, neither longitude
                                              // nor latitude is added.
                                              if (TextUtil.notNull(trayAppPreferences.getString("token", ""))) {
                                                  LogUtil.v("TrayAppPreferences:token present");
                                                  requestBuilder.addHeader("token", trayAppPreferences.getString("token", ""));
                                                  requestBuilder.addHeader("longitude", trayAppPreferences.getString("longitude", ""));
                                                  requestBuilder.addHeader("latitude", trayAppPreferences.getString("latitude", ""));

                                                  LogUtil.v("User-Agent:" +"travelbaby" +"/" + ConfigUtil.getAppVersionName(appContext) + " " + Build.MODEL + "/" + Build.VERSION.RELEASE);

                                              }

                                          // restore the colon that was masked in the base URL
                                          String urlString = oldUrl.toString();
                                          urlString = urlString.replace("harvey", ":");
                                          try {
                                              URL oldURL = new URL(urlString);
                                              // Each part is URL-decoded, and the multi-argument
                                              // URI constructor then encodes it again, so
                                              // toASCIIString gives a consistently escaped URL.
                                              // Missing parts are passed as "" rather than null,
                                              // so the URI always gets user info written before
                                              // the host followed by "@".
                                              URI uri = new URI(oldURL.getProtocol(), TextUtils.isEmpty(oldURL.getUserInfo()) ? "" : URLDecoder.decode(oldURL.getUserInfo(), "UTF-8"), oldURL.getHost(),
                                                      oldURL.getPort(), TextUtils.isEmpty(oldURL.getPath()) ? "" : URLDecoder.decode(oldURL.getPath(), "UTF-8"),
                                                      TextUtils.isEmpty(oldURL.getQuery()) ? "" : URLDecoder.decode(oldURL.getQuery(), "UTF-8"),
                                              TextUtils.isEmpty(oldURL.getRef()) ? "" : URLDecoder.decode(oldURL.getRef(), "UTF-8"));

                                              urlString = uri.toASCIIString();
                                          }catch (Exception e)
                                          {
                                              // If parsing or decoding fails, urlString keeps the
                                              // colon-restored value and the request continues
                                              // with it.
                                              e.printStackTrace();
                                          }
                                          // the setting travelbaby.server (e.g. http://127.0.0.1:8080) replaces scheme, host and port
                                          if (System.getProperty("travelbaby.server") != null) {
                                              urlString = urlString.replaceFirst("^[^/]*//[^/]*", System.getProperty("travelbaby.server"));
                                          }
                                          // Removes every "@" in the URL, including the one the
                                          // URI rebuild puts before the host.
                                          requestBuilder.url(urlString.replace("@",""));
                                          LogUtil.v("请求url"+urlString.replace("@",""));
                                          Request newRequest = requestBuilder.build();


                                          return chain.proceed(newRequest);
                                      }

                                  }
        );

        try {
            // If the asset cannot be opened, the error is only logged and init goes on without the
            // certificates being set.
            CertTool.setCertificates(client, context.getAssets().open("solvetra.crt"));
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.v("CertTool:"+e.getMessage());
        }


        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to HttpsURLConnection's default verifier, so hostnames are checked the
                // same way as on plain platform connections.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });


        // mask the second colon so Retrofit accepts the base URL; the interceptor puts it back
        String urlNew = "https://api.tripapp.example/v1/".replaceAll("(:)(.*?)(\\1)(.*?)", "$1$2harvey$4");

        // Responses are parsed with Gson, and calls are wrapped by TravelCallFactory, whose
        // adapted calls are the NetworkRequest objects the request classes return.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlNew)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(TravelCallFactory.create())
                .build();
        agent = retrofit.create(UrlParamsInterface.class);


    }

    /**
     * If init has not run, this creates a bare client with no interceptor, timeouts or
     * certificates; after init it returns the configured one.
     */
    public static OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static UrlParamsInterface getApiAgent() {
        return agent;
    }

}
