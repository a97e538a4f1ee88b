package alrelio.consumer.diagnosissdk.diagnosis.model

/**
 * Common type of the per-second CPU and GPU load samples (LoadGenerator.cycles).
 */
open class CycleOnSecond
