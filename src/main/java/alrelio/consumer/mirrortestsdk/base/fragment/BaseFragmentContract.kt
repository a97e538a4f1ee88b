/*
 * Exposes one getter that returns a value of the covariant type B.
 */
package alrelio.consumer.mirrortestsdk.base.fragment

interface BaseFragmentContract<out B> {

    fun getBaseActivityComponent(): B
}
