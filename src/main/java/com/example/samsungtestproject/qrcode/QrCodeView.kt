/*
 * Defines what a QR code screen is told: the QrData on success, or an error text.
 */
package com.example.samsungtestproject.qrcode

import com.example.samsungtestproject.data.QrData
import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface QrCodeView : BaseView {

    fun showQrCodeData(qrCode: QrData)

    fun showErrorMessage(message: String)
}
