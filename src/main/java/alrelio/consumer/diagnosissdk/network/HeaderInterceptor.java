/*
 * Adds device, app, locale and session headers to each request passing through an OkHttp chain,
 * then sends it on. Values come from the Android Context (version code, string resources) and from
 * AlrelioPref, which is read again on every intercept, so a preference change applies from the
 * next request. Optional headers are added only when their preference is non-empty. Each request
 * also gets an encrypted header together with the freshly generated IV used for it.
 */
package alrelio.consumer.diagnosissdk.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.AuthorizationUtils;
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils;

public class HeaderInterceptor implements Interceptor {
    private final Context context;
    private final AlrelioPref prefs;
    public HeaderInterceptor(Context context, AlrelioPref prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response finalResponse = null;
        Request request = chain.request();
        Request.Builder finalRequestBuilder;
        // The same preference value is sent under both the source and app headers.
        String clientTypeName = prefs.getRestClientAppName();
        // addHeader appends instead of replacing, so a header the caller already set under one of
        // these names is sent twice.
        finalRequestBuilder = request.newBuilder()
                .addHeader("DeviceType", "Android")
                .addHeader("Version", String.valueOf(ActivityUtils.getVersionCode(context.getApplicationContext())))
                .addHeader("source", clientTypeName)
                .addHeader("app", clientTypeName)
                .addHeader("Timezone", DateTimeUtils.getOffset())
                .addHeader("LanguageCode", context.getString(R.string.app_language))
                .addHeader("SDKVersion", String.valueOf(Build.VERSION.SDK_INT))
                .addHeader("OSVersion", Build.VERSION.RELEASE)
                .addHeader("DiagnosisSDKVersion", "2.0.1")
                .addHeader("MirrorSDKVersion", "2.0.1")
                .addHeader("BuildType", "release")
                .addHeader("CountryCode",prefs.getString("CountryCode", Locale.getDefault().getCountry()));

        if (!TextUtils.isEmpty(prefs.getString("AppVersionCode"))) {
            finalRequestBuilder.addHeader("AppVersion", prefs.getString("AppVersionCode"));
        }

        // A stored CountryID wins; otherwise one is sent only when the country code (from
        // preferences, or the default locale when unset) is US, and any other country gets no
        // CountryID header.
        if (!TextUtils.isEmpty(prefs.getString("CountryID", ""))) {
            finalRequestBuilder.addHeader("CountryID", prefs.getString("CountryID", ""));
        } else if (prefs.getString("CountryCode", Locale.getDefault().getCountry()).equals("US")) {
            finalRequestBuilder.addHeader("CountryID", "233");
        }

        if (!TextUtils.isEmpty(prefs.getString("AirtelConsumerAccessToken"))) {
            finalRequestBuilder.addHeader("consumertoken", prefs.getString("AirtelConsumerAccessToken"));
        }

        String x = AuthorizationUtils.getTempAuthorization(context, prefs);
        String y = context.getString(R.string.serv_temp_sk);
        // A new IV is drawn for every request and sent in its own header next to the value
        // encrypted with it.
        String iv = AuthorizationUtils.getRandomHexString(32);
        finalRequestBuilder.addHeader("dr9se2q", AuthorizationUtils.encrypt(context, context.getString(R.string.serv_temp_s), iv, y, x));
        finalRequestBuilder.addHeader("co1cx2", iv);

        // tempAuth and Authorization are independent and optional, so a request may carry either,
        // both or neither.
        String tempAuth = prefs.getString("TempAuth");
        if (!TextUtils.isEmpty(tempAuth)) {
            finalRequestBuilder.addHeader("tempAuth",tempAuth);
        }
        String authorization=prefs.getString("Authorization");
        if (!TextUtils.isEmpty(authorization)) {
            finalRequestBuilder.addHeader("Authorization",authorization);
        }

        Request finalRequest = finalRequestBuilder.build();
        // Only header names are logged, values carry tokens
        String requestLog = new Gson().toJson(finalRequest.headers().names());
        AppLog.log(requestLog);
        // Any failure is logged and then passed on to the callers of the chain.
        try {
            finalResponse = chain.proceed(finalRequest);
        } catch (IOException e) {
            AppLog.log(e.getMessage());
            throw e;
        } catch (Exception e) {
            AppLog.log(e.getMessage());
            throw e;
        }
        // Reached only when proceed returned, so this is the response produced by the rest of the
        // chain.
        return finalResponse;
    }
}
