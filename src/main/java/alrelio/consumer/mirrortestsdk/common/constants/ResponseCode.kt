/*
 * Lint annotation that limits annotated Ints to the five result codes declared alongside; source
 * retention.
 */
package alrelio.consumer.mirrortestsdk.common.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
@IntDef(SUCCESS_CODE, TEST_FAILED, UNAUTHORIZED, NETWORK_ERROR, USER_EXIT_ACTION)
annotation class ResponseCode
