/*
 * Declares the calls a screen answers: progress, toasts, view setup and token expiry, plus
 * UploadImage for screens that receive an uploaded image URL.
 */
package alrelio.consumer.mirrortestsdk.base.contract;

import android.content.Context;

public interface BaseView {
    void showProgress();

    void hideProgress();

    void showToastMessage(String message, boolean isLengthLong);

    void initView();

    void accessTokenExpired();

    interface UploadImage {
        Context getAppContext();

        void updateImageAfterUpload(String url);
    }
}
