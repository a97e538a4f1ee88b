/*
 * Reads a Firebase Dynamic Link from the activity's launch intent and saves its order, user,
 * service location and campaign query values into the given preference store. handleDeepLink
 * starts an asynchronous lookup, and its success callback logs every query parameter.
 * hasRequiredParams, which checks each name through hasQueryParam, then decides whether anything
 * is written. The four values are stored only when all are present and non-empty, so a partial
 * link leaves earlier stored values unchanged.
 */
package com.example.samsungtestproject.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class DeepLinkHandler  {

    /**
     * All four must be non-empty, and && stops at the first missing one. Example: a link with
     * orderid, euid and slc but no utm_campaign returns false and nothing is stored.
     */
    private static boolean hasRequiredParams(Uri deepLink) {
        return hasQueryParam(deepLink, "orderid") &&
                hasQueryParam(deepLink, "euid") &&
                hasQueryParam(deepLink, "slc") &&
                hasQueryParam(deepLink, "utm_campaign");
    }


    /**
     * TextUtils.isEmpty treats an absent parameter (null) and an empty value such as orderid= the
     * same way, as missing.
     */
    private static boolean hasQueryParam(Uri deepLink, String queryParameter) {
        String value = deepLink.getQueryParameter(queryParameter);
        return !TextUtils.isEmpty(value);
    }

    /**
     * A null activity makes this a no-op. Results arrive later through the Task listeners, so
     * callers cannot read the stored values as soon as this returns.
     */
    public static void handleDeepLink(final AlrelioPref alrelioPref, Activity activity) {

        if (activity != null) {
            FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(pendingDynamicLinkData -> {
                        // pendingDynamicLinkData is null when the intent carries no dynamic link,
                        // which leaves deepLink null and skips all handling.
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        com.orhanobut.logger.Logger.e("--- DEEPLINK RECEIVED ---");
                        if (deepLink != null) {

                            com.orhanobut.logger.Logger.e("deeplink: " + deepLink.toString());
                            for (String paramName : deepLink.getQueryParameterNames()) {
                                com.orhanobut.logger.Logger.e("getQueryParameterNames: " + paramName);
                                com.orhanobut.logger.Logger.e("getQueryParameterValue: " + deepLink.getQueryParameter(paramName));
                            }
                            if (hasRequiredParams(deepLink)) {
                                alrelioPref.putString("OrderId", deepLink.getQueryParameter("orderid"));
                                alrelioPref.putString("ExternalUserID", deepLink.getQueryParameter("euid"));
                                alrelioPref.putString("ServiceLocationCode", deepLink.getQueryParameter("slc"));
                                alrelioPref.putString("Channel", deepLink.getQueryParameter("utm_campaign"));
                            }
                        }

                    })
                    .addOnFailureListener(activity, e -> com.orhanobut.logger.Logger.w("getDynamicLink:onFailure"));

        }
    }
}
