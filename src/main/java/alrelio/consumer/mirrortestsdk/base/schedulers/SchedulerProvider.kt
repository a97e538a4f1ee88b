package alrelio.consumer.mirrortestsdk.base.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import javax.inject.Inject

/**
 * Where background work and its results run. io() is a coroutine context
 * (GlobalScope.launch(schedulerProvider.io())); ioScheduler() is the same pool as an Rx scheduler, on
 * which NetworkUtils.makeNetworkCall subscribes, and ui() is where it delivers the results.
 */
open class SchedulerProvider @Inject constructor() {

    open fun io(): CoroutineDispatcher = Dispatchers.IO

    open fun ioScheduler(): Scheduler = Schedulers.from(io().asExecutor())

    open fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
