/*
 * Inline helpers that choose which block to run by whether a value is null.
 */
package alrelio.consumer.diagnosissdk.support

inline fun runIfNotNull(o: Any?, block: () -> Unit) {
    if (o != null) {
        block()
    }
}

inline fun runIfNullOrElse(o: Any?, ifNullBlock: () -> Unit, ifNotNullBlock: () -> Unit) {
    if (o == null) {
        ifNullBlock.invoke()
    } else {
        ifNotNullBlock.invoke()
    }
}
