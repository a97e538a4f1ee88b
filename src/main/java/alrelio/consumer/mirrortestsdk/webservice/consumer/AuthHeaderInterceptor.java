/*
 * OkHttp interceptor that copies each request it sees, adds device, app, locale and auth headers,
 * and passes the copy down the chain. Fixed values come from the build and from resources; the
 * rest come from AlrelioPref. AlrelioPref is read again on every request, so stored tokens changed
 * between calls apply to the next request. A new random hex string is made per request and used
 * both as an input to AuthorizationUtils.encrypt and as a header value of its own.
 */
package alrelio.consumer.mirrortestsdk.webservice.consumer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.AuthorizationUtils;
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils;

public class AuthHeaderInterceptor implements Interceptor {
  private final AlrelioPref pref;
  private final Context context;

  public AuthHeaderInterceptor(Context context, AlrelioPref pref) {
    this.context = context;
    this.pref = pref;
  }

  @Override public Response intercept(Chain chain) throws IOException {

    Request original = chain.request();

    // addHeader appends rather than replaces, so a header the original request already carries is
    // sent twice. One app name fills both source and app, and CountryCode falls back to the device
    // locale's country.
    String restClientAppName = pref.getRestClientAppName();
    // Request customization: add request headers
    Request.Builder requestBuilder = original.newBuilder()
        .addHeader("DeviceType", "Android")
        .addHeader("Version", String.valueOf(ActivityUtils.getVersionCode(context.getApplicationContext())))
        .addHeader("source", restClientAppName)
        .addHeader("app", restClientAppName)
        .addHeader("Timezone", DateTimeUtils.getOffset())
        .addHeader("LanguageCode", context.getString(R.string.app_language))
        .addHeader("SDKVersion", String.valueOf(Build.VERSION.SDK_INT))
        .addHeader("OSVersion", Build.VERSION.RELEASE)
        .addHeader("MirrorSDKVersion", "2.0.1")
        .addHeader("BuildType", "release")
        .addHeader("CountryCode", pref.getString("CountryCode", Locale.getDefault().getCountry()));

    //Added the DiagnosisSDKVersion
    if (!TextUtils.isEmpty(pref.getString("DiagVersionCode"))) {
      requestBuilder.addHeader("DiagnosisSDKVersion", pref.getString("DiagVersionCode"));
    }

    if (!TextUtils.isEmpty(pref.getString("AppVersionCode"))) {
      requestBuilder.addHeader("AppVersion", pref.getString("AppVersionCode"));
    }

    //ADD the Country ID for header
    if (!TextUtils.isEmpty(pref.getString("CountryID", ""))) {
      // A stored CountryID wins. Without one, a US country code, stored or taken from the locale,
      // gets a fixed ID, and any other country sends no CountryID.
      requestBuilder.addHeader("CountryID", pref.getString("CountryID", ""));
    } else if (pref.getString("CountryCode", Locale.getDefault().getCountry()).equals("US")) {
      requestBuilder.addHeader("CountryID", "233");
    }
    //ADD the consumer access token for header
    if (!TextUtils.isEmpty(pref.getString("AirtelConsumerAccessToken"))) {
      requestBuilder.addHeader("consumertoken", pref.getString("AirtelConsumerAccessToken"));
    }

    String tempAuth = AuthorizationUtils.getTempAuthorization(context, pref);
    String serv_temp_sk = context.getString(R.string.serv_temp_sk);
    // The same randomHexStr goes into encrypt and into the header below, so both come from one
    // value per request.
    String randomHexStr = AuthorizationUtils.getRandomHexString(32);

    requestBuilder.addHeader("dr9se2q"
        , AuthorizationUtils.encrypt(context, context.getString(R.string.serv_temp_s)
            , randomHexStr, serv_temp_sk, tempAuth));
    requestBuilder.addHeader("co1cx2", randomHexStr);

    String tempAuthToken = pref.getString("TempAuth");
    // tempAuth and Authorization are each sent only when their stored value is non-empty.
    if (!TextUtils.isEmpty(tempAuthToken)) {
      requestBuilder.addHeader("tempAuth", tempAuthToken);
    }

    String authorizationToken = pref.getString("Authorization");
    if (!TextUtils.isEmpty(authorizationToken)) {
      requestBuilder.addHeader("Authorization", authorizationToken);
    }

    Request request = requestBuilder.build();
    // Only header names are logged so tokens do not end up in the log
    Logger.d(new Gson().toJson(request.headers().names()));

    // An IO failure in proceed is logged and passed on to the client; any other failure is logged
    // and null is returned instead of a Response.
    Response response = null;
    try {
      response = chain.proceed(request);
    } catch (IOException e) {
      Logger.d(e.getMessage());
      throw e;
    } catch (Exception e) {
      Logger.d(e.getMessage());
    }

    return response;
  }

}
