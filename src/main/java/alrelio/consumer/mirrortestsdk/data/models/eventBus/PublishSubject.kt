package alrelio.consumer.mirrortestsdk.data.models.eventBus

import kotlinx.coroutines.b0
import kotlinx.coroutines.p0
import kotlinx.coroutines.s
import kotlinx.coroutines.v0
import alrelio.consumer.mirrortestsdk.util.EventConsumer

/**
 * Instances come only from create(); the constructor is private.
 */
class PublishSubject<T> private constructor() {
    private var subscriptionDispatcher = v0.a()
    private val consumers = mutableListOf<EventConsumer<T>>()
    private var objects: T? = null

    companion object {
        fun <T> create(): PublishSubject<T> = PublishSubject()
    }

    /**
     * Delivers synchronously on the caller's thread, in subscription order; subscriptionDispatcher
     * is never consulted.
     */
    fun onNext(value: T) {
        consumers.forEach { consumer ->
            consumer.accept(value)
        }
    }

    fun subscribe(action: EventConsumer<T>): p0<EventConsumer<T>> {
        // Duplicates are not filtered, so subscribing twice delivers each value twice.
        consumers.add(action)
        return s.a(action)
    }

    fun subscribeOn(dispatcher: b0) {
        subscriptionDispatcher = dispatcher
    }
}
