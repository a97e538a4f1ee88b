/*
 * Marker interface extending ApiServiceDiagnosis with nothing added, implemented by
 * ApiServiceDiagnosisWrapper.
 */
package alrelio.consumer.diagnosissdk.network

interface DiagnosisApiService : ApiServiceDiagnosis
