/*
 * Declares no members of its own, so its contract is exactly ApiService.
 */
package alrelio.consumer.mirrortestsdk.data.remote

import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiService

interface ConsumerApi : ApiService
