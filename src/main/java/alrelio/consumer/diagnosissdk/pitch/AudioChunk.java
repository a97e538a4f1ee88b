/*
 * Wraps raw 16-bit PCM bytes and lazily estimates their dominant frequency through
 * SpectrumAnalyzer, caching the result after the first call.
 */
package alrelio.consumer.diagnosissdk.pitch;

public class AudioChunk {
    private byte[] samples;
    private double cachedPitch;

    public AudioChunk(byte[] samples) {
        this.samples = samples;
        this.cachedPitch = 0.0;
    }

    private double computePitch() {
        // number of 16-bit samples
        int length = samples.length / 2;
        // largest power of 2, at most 8192, that does not exceed the sample count

        int p = 8192;
        // For example, 6000 bytes give 3000 samples, so p halves from 8192 to 4096 and stops at
        // 2048.
        while (p > length) {
            p >>= 1;
        }

        SpectrumAnalyzer analyzer = new SpectrumAnalyzer(p);

        analyzer.feed(samples, length);
        return roundToTenth(analyzer.estimateFrequency());
    }

    public double getFrequency() {
        // 0.0 marks a value not yet computed, so a result of exactly 0.0 is recomputed on every
        // call.
        if (cachedPitch == 0.0) {
            cachedPitch = computePitch();
        }
        return cachedPitch;
    }

    public double roundToTenth(double value) {
        // Truncates toward zero rather than rounding: 440.37 becomes 440.3.
        return (int)(value*10)/10d;
    }
}
