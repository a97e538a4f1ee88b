/*
 * Drives the QR code screen by sending QR requests through the repository and routing each reply
 * by its call tag. Both generateQrCode and requestQrCodeData show progress first. A valid QrData
 * reply is saved to prefs and passed to initiateDiagnosis. When that call succeeds, the same
 * QrData, carried in its extras, reaches showQrCodeData. Each error or failure on this path hides
 * progress and shows a message, using the server's msg when it has one. sendFakePhoneData runs
 * apart from this path.
 */
package com.example.samsungtestproject.qrcode

import android.content.Context
import android.text.TextUtils
import com.example.samsungtestproject.data.QrData
import com.example.samsungtestproject.network.ApiServiceWrapper
import com.orhanobut.logger.Logger
import alrelio.consumer.diagnosissdk.diagnosis.fakephonedetection.DeviceInfoCollector
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse
import alrelio.diagnostics.android.R

class QrPresenter(alrelioRepository: ApiServiceWrapper, schedulerProvider: SchedulerProvider,
                  view: BaseView, pref: AlrelioPref?, context: Context?)
    : BaseQrCodePresenter(alrelioRepository, schedulerProvider, view, pref, context) {

    /**
     * The BaseView passed in is cast here, so a view that is not a QrCodeView throws
     * ClassCastException when the presenter is built.
     */
    private val view: QrCodeView = view as QrCodeView

    override fun onSuccess(callTag: String, response: AlrelioResponse<*>, extras: HashMap<String, Any?>?) {
        when (callTag) {
            "generateQRCode" -> handleQrCodeResponse(true, response)
            "fetchQrCodeData" -> handleQrCodeResponse(false, response)
            "fakePhoneDeviceData" -> {
                // This flag is set only after a successful fake-phone upload; errors and failures
                // for that tag are only logged.
                alrelioPref?.putBoolean("FakePhoneDataAlreadySent", true)
                Logger.d(response.msg)
            }
            "initiateDiagnosis" -> {
                // The initiateDiagnosis call below puts the QrData under QrCode in extras; if that
                // entry is missing, the reply is shown as an error.
                if (extras?.get("QrCode") != null) handleQrCodeData(extras)
                else showResponseError(response)
            }

        }
    }

    /**
     * A reply is accepted only when it succeeded and carries a QrData whose qrCodeID is null or
     * non-zero, so an ID of 0 is treated as a failure. A generated code is kept in prefs under
     * QrCode, while a fetched one clears that entry.
     */
    private fun handleQrCodeResponse(generateQrCode: Boolean, response: AlrelioResponse<*>) {
        if (response.isSuccess && response.data != null
                && response.data is QrData
                && ((response.data as QrData).qrCodeID == null || (response.data as QrData).qrCodeID != 0)) {

            val qrCode = response.data as QrData
            if (generateQrCode) {
                alrelioPref?.putObject("QrCode", qrCode)
            } else {
                alrelioPref?.putObject("QrCode", null)
            }
            // generateQrCode later reads OrderId back as ExternalReferenceID, so this order id is
            // reused by the next generate call.
            if (!TextUtils.isEmpty(qrCode.orderId))
                alrelioPref?.putString("OrderId", qrCode.orderId)
            initiateDiagnosis(qrCode)
        } else {
            showFailureMessage(response)
        }
    }

    /**
     * After the view is updated here, every tag except fakePhoneDeviceData is also passed on to
     * BasePresenter.onError.
     */
    override fun onError(callTag: String, t: Throwable, extras: HashMap<String, Any?>?) {
        when(callTag) {
            "generateQRCode" -> showFetchError()
            "fetchQrCodeData" -> showFetchError()
            "fakePhoneDeviceData" -> Logger.e(t.message)
            "initiateDiagnosis" -> showGenericError()
        }
        if(callTag != "fakePhoneDeviceData") {
            super.onError(callTag, t, extras)
        }
    }

    override fun onFailure(callTag: String, response: AlrelioResponse<*>, extras: HashMap<String, Any?>?) {
        when(callTag) {
            "generateQRCode" -> showFailureMessage(response)
            "fetchQrCodeData" -> showFailureMessage(response)
            "fakePhoneDeviceData" -> Logger.d(response.msg)
            "initiateDiagnosis" -> showResponseError(response)
                            }
    }

    /**
     * A null or empty server msg falls back to the generic something-went-wrong text.
     */
    private fun showResponseError(response: AlrelioResponse<*>) {
        view.hideProgress()
        var errorMessage = context.getString(R.string.serv_something_went_wrong)
        if(!TextUtils.isEmpty(response.msg)) {
            errorMessage = response.msg
        }
        view.showErrorMessage(errorMessage)
    }


    fun generateQrCode(imeiNumber: String) {
        view.showProgress()
        // Sends an empty DiagnosisList with Prompt and Full set to 1. The order, user, channel and
        // location fields are read from prefs with an empty-string default, and are null when
        // there are no prefs.
        val map = HashMap<String, Any?>()
        map["EntityID"] = imeiNumber
        map["Entity"] = "Diagnosis Request"
        map["DiagnosisList"] = ArrayList<Int>()
        map["Prompt"] = 1
        map["Full"] = 1
        map["ExternalReferenceID"] = alrelioPref?.getString("OrderId", "")
        map["ExternalUserID"] = alrelioPref?.getString("ExternalUserID", "")
        map["Channel"] = alrelioPref?.getString("Channel", "")
        map["ServiceLocationCode"] = alrelioPref?.getString("ServiceLocationCode", "")

        // The reply returns to this presenter's onSuccess, onFailure or onError under the
        // generateQRCode tag.
        compositeDisposable.add(NetworkUtils.makeNetworkCall("generateQRCode",
                repository.generateQrCode(map), schedulerProvider, this))
    }

    private fun showFetchError() {
        view.hideProgress()
        view.showErrorMessage(context.getString(R.string.serv_something_went_wrong))
    }

    private fun showFailureMessage(response: AlrelioResponse<*>?) {
        view.hideProgress()
        var errorMessage = context.getString(R.string.serv_something_went_wrong)
        if(response != null && !TextUtils.isEmpty(response.msg)) {
            errorMessage = response.msg
        }
        view.showErrorMessage(errorMessage)
    }

    /**
     * Empty entity and entityID values are sent as empty strings, while qrCodeID is sent as it is,
     * even when null. The QrData goes in extras so that onSuccess can show it once the diagnosis
     * has started.
     */
    fun initiateDiagnosis(qrCode: QrData) {
        val map = HashMap<String, Any?>()
        map["QrCodeID"] = qrCode.qrCodeID
        map["Entity"] = if (TextUtils.isEmpty(qrCode.entity)) "" else qrCode.entity
        map["EntityID"] = if (TextUtils.isEmpty(qrCode.entityID)) "" else qrCode.entityID
        val extras = HashMap<String, Any?>()
        extras["QrCode"] = qrCode

        compositeDisposable.add(NetworkUtils.makeNetworkCall("initiateDiagnosis",
                repository.initiateDiagnosis(map), schedulerProvider, this, extras))
    }

    private fun showGenericError() {
        view.hideProgress()
        view.showErrorMessage(context.getString(R.string.serv_something_went_wrong))
    }

    /**
     * A null extras map or a missing QrCode entry shows the generic error; otherwise progress ends
     * and the code is shown.
     */
    private fun handleQrCodeData(extras: HashMap<String, Any?>?) {
        val qrCode = extras?.get("QrCode") as QrData?

        if (qrCode==null)
            showGenericError()
        else{
            view.hideProgress()
            view.showQrCodeData(qrCode)
        }
    }


    fun requestQrCodeData(qrCodeText: String, imeiNumber: String,
                                  deviceUtils: ReadDeviceUtils?, widthPixels: Int) {
        view.showProgress()
        val map =  HashMap<String, Any?>()

        // This returns after showProgress, so the progress is hidden before returning.
        if ((TextUtils.isEmpty(qrCodeText))) {
            view.hideProgress()
            view.showErrorMessage(context.getString(R.string.serv_data_not_available))
            return
        }

        // Double quotes are stripped from the scanned text, so a scan of "ABC" with its quotes is
        // sent as ABC.
        map["QrCode"] = qrCodeText.replace("\"","")
        // Falls back to the device IMEI when none was passed in
        map["ProductUniqueID"] = if (TextUtils.isEmpty(imeiNumber)) deviceUtils?.getIMEINumber() ?: "" else imeiNumber
        // SerialNo is null when deviceUtils is null, and the request is still sent.
        map["SerialNo"] = deviceUtils?.getDeviceSerial(alrelioPref)

        compositeDisposable.add(NetworkUtils.makeNetworkCall("fetchQrCodeData",
                repository.fetchQrCodeData(map), schedulerProvider, this))
    }

    /**
     * Collects device details using the IMEI stored in prefs. No progress is shown, and the
     * outcome only reaches the log or the FakePhoneDataAlreadySent flag.
     */
    fun sendFakePhoneData() {
        val fakePhoneDataInput = DeviceInfoCollector().collectDeviceInfo(context, alrelioPref?.getString("IMEI", ""))
        compositeDisposable.add(NetworkUtils.makeNetworkCall("fakePhoneDeviceData",
                repository.feedDataToDeviceAtlas(fakePhoneDataInput), schedulerProvider, this))
    }

}
