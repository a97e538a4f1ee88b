/*
 * Limits annotated String values, for lint, to the screen and model constants; the annotation is
 * dropped at compile time.
 */
package alrelio.consumer.mirrortestsdk.common.constants

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
@StringDef(
    WHITE_SCREEN,
    BLUE_SCREEN,
    GREEN_SCREEN,
    RED_SCREEN,
    BLACK_SCREEN,
    WHITE_SCREEN_WITH_TEXT,
    PHONE_MODEL,
    FINGER_MODEL,
    DEFAULT_MODEL,
    ORIGINAL,

)
annotation class MODEL_TYPE
