/*
 * A source-only annotation and three integer mirror test result codes: passed, failed and skipped.
 */
package alrelio.consumer.mirrortestsdk.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CrackDResult

const val MIRRORTEST_PASSED = 202

const val MIRRORTEST_FAILED = 303

const val MIRRORTEST_SKIPPED = 404
