/*
 * Limits annotated Strings to the two validation type names; source retention only.
 */
package alrelio.consumer.mirrortestsdk.common.constants

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
@StringDef(
    ALPHA_NUMERIC,
    NUMERIC
)
annotation class RegexTypes
