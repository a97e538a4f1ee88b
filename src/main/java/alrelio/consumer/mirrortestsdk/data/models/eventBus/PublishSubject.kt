/*
 * Keeps a list of EventConsumer callbacks and passes each value given to onNext to all of them,
 * synchronously on the caller's thread.
 */
package alrelio.consumer.mirrortestsdk.data.models.eventBus

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import alrelio.consumer.mirrortestsdk.util.EventConsumer

class PublishSubject<T> private constructor() {
    private var subscriptionDispatcher = Dispatchers.Default
    private val consumers = mutableListOf<EventConsumer<T>>()
    private var objects: T? = null

    companion object {
        fun <T> create(): PublishSubject<T> = PublishSubject()
    }

    fun onNext(value: T) {
        // Consumers run in subscription order, and one added twice is called twice because
        // subscribe does no duplicate check.
        consumers.forEach { consumer ->
            consumer.accept(value)
        }
    }

    fun subscribe(action: EventConsumer<T>): Deferred<EventConsumer<T>> {
        consumers.add(action)
        // The Deferred is already complete and holds the same action.
        return CompletableDeferred(action)
    }

    fun subscribeOn(dispatcher: CoroutineDispatcher) {
        subscriptionDispatcher = dispatcher
    }
}
