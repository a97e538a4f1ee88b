/*
 * Checks Bluetooth for item 4 when onProgress runs, and records the outcome as the feature's
 * status, which is copied into a StatusEvent that reuses any event already on the feature. If the
 * adapter is off, it is switched on to show that it can be enabled, and EnableBluetoothTask turns
 * it off again about 3 seconds later. isEnabled gates the check on Bluetooth hardware and a
 * default adapter being present.
 */
package alrelio.consumer.diagnosissdk.features

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.AsyncTask
import app.common.logging.AppLog
import java.util.Timer
import java.util.TimerTask
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BluetoothFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

class BluetoothDiagnosisPresenter(private val diagnosisView: DiagnosisView, private val bluetoothFeature: DiagnosisFeature,
                                  private val featureParameter: DiagnosisFeatureParameter, alrelioPref: AlrelioPref, private val context: Context) : BluetoothFeaturePresenter(diagnosisView, bluetoothFeature, featureParameter, alrelioPref, context) {


    override fun onProgress(progress: Int) {
        var isTestable = true
        AppLog.logWithTag("wow", "checkBluetoothStatus: ")
        var status: Int
        val mAdapter = BluetoothAdapter.getDefaultAdapter()
        val event = if (bluetoothFeature.event != null) bluetoothFeature.event as StatusEvent else StatusEvent()
        if (mAdapter == null) {
            status = -1
            isTestable = false
        } else {
            if (mAdapter.isEnabled) {
                status = 1
            } else {
                // When isTenor is set and progress is 3 or 4, the adapter is not turned on; the
                // item gets status 3 and is not testable.
                if (featureParameter.isTenor && (progress == 4 || progress == 3 )) {
                    status = 3
                    isTestable = false
                } else if (mAdapter.enable()) {
                    status = 1
                    EnableBluetoothTask().execute()
                } else {
                    status = 2
                    isTestable = false
                }
            }

        }
        bluetoothFeature.status = status
        event.status = bluetoothFeature.status
        bluetoothFeature.event = event
        // Item 4 is enabled only in the status 1 cases; status -1, 2 and 3 disable it.
        diagnosisView.setItemEnabled(4, isTestable)
    }

    override fun isEnabled(): Boolean {
        return context.packageManager.hasSystemFeature("android.hardware.bluetooth") &&
                BluetoothAdapter.getDefaultAdapter() != null
    }

   private class EnableBluetoothTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // The disable runs on a new Timer 3000 ms later; doInBackground returns immediately,
            // so the wait happens on the timer's thread.
            Timer().schedule(DisableBluetoothTask(), 3000.toLong())
            return null
        }

        override fun onPostExecute(result: Void?) {}

        class DisableBluetoothTask internal constructor() : TimerTask() {
            override fun run() {
                if (BluetoothAdapter.getDefaultAdapter() != null)
                    BluetoothAdapter.getDefaultAdapter().disable()
            }
        }
    }

}
