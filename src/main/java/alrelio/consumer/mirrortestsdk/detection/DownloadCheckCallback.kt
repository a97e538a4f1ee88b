/*
 * Stores the Boolean delivered to a Task success listener into a shared Ref.BooleanRef.
 */
package alrelio.consumer.mirrortestsdk.detection

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.jvm.internal.Ref

internal class DownloadCheckCallback<TResult>(private val ref: Ref.BooleanRef) : OnSuccessListener<Boolean> {
    override fun onSuccess(isDownloaded: Boolean) {
        ref.element = isDownloaded
    }
}
