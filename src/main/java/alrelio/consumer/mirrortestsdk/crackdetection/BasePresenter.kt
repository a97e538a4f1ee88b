package alrelio.consumer.mirrortestsdk.crackdetection

import android.content.Context
import android.graphics.Bitmap
import alrelio.consumer.mirrortestsdk.base.contract.BasePresenterImp
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi

/**
 * The capture steps every crack detection presenter provides.
 */
abstract class BasePresenter(
    alrelioRepository: ConsumerApi,
    schedulerProvider: SchedulerProvider,
    baseView: BaseView,
    alrelioPref: AlrelioPref,
    context: Context
) : BasePresenterImp(alrelioRepository, schedulerProvider, baseView, alrelioPref, context) {
    abstract fun requestStorageUrl()

    abstract fun startCapture(image: Bitmap?, coloredBitmapArray: HashMap<String, Bitmap?>, considerColoredImages: Boolean)
}
