/*
 * Client keys whose value SdkAuthHelper stores as Authorization, matched ignoring case.
 */
package alrelio.consumer.mirrortestsdk.common

enum class AuthorizationClass {
    Alrelio,
    OnePlus,
    GlydeSCP
}
