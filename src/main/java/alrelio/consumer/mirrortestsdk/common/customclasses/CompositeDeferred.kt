package alrelio.consumer.mirrortestsdk.common.customclasses

import kotlinx.coroutines.Deferred

/**
 * The RxBus subscriptions of one lifecycle owner, keyed by event code; dispose() cancels them all.
 */
class CompositeDeferred<K> {
    private val deferreds = mutableListOf<Pair<K, Deferred<*>>>()

    fun addDeferred(key: K, deferred: Deferred<*>) {
        deferreds.add(key to deferred)
    }

    fun dispose() {
        deferreds.forEach { it.second.cancel() }
        deferreds.clear()
    }
}
