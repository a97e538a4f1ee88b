/*
 * Estimates the strongest frequency in little-endian 16-bit PCM sampled at 44100 Hz. feed cuts the
 * samples into half-overlapping frames of size samples and applies a triangular window. It
 * transforms each frame with FftProcessor, turns the result into per-bin power and adds it to
 * running sums. estimateFrequency averages those sums into a dB spectrum, picks the loudest bin
 * above a floor and refines it by parabolic interpolation. feed must run before estimateFrequency,
 * and each estimate clears the sums.
 */
package alrelio.consumer.diagnosissdk.pitch;

import java.util.Arrays;

public class SpectrumAnalyzer {
    private int size;
    private double[] accumulator, spectrum, averaged, logSpectrum;
    private double[] buffer, windowed, window;
    private int fill, frameCount, writeIndex = 0;

    private FftProcessor transform;

    private double[][] history;
    private byte[] pcm;

    public SpectrumAnalyzer(int size) {
        init(size);
    }

    /**
     * Reads realImag as the DC term first, then real/imaginary pairs, then the Nyquist term last.
     * This fills power bins 0 to length/2, and the two edge bins get a quarter of the factor.
     */
    private void computeWindowPower(double[] power, double[] realImag) {
        double factor = 4.0 / (realImag.length * realImag.length);
        power[0] = realImag[0] * realImag[0] * factor / 4;
        int k = 1;
        for (int i = 1; i < realImag.length - 1; i += 2, k++) {
            power[k] = (realImag[i] * realImag[i]
                    + realImag[i + 1] * realImag[i + 1]) * factor;
        }
        power[k] =
                realImag[realImag.length - 1]
                        * realImag[realImag.length - 1] * factor / 4;
    }

    private short readSample(int pos) {
        short lo = (short) pcm[2 * pos];
        short hi = (short) pcm[2 * pos + 1];
        // Combines the low byte, then the high byte, into a signed 16-bit value.
        return (short) (lo & 0xFF | ((hi & 0xFF) << 8));
    }

    private void init(int size) {
        this.size = size;
        accumulator = new double[size];
        spectrum = new double[size];
        averaged = new double[size];
        logSpectrum = new double[size];
        buffer = new double[size];
        windowed = new double[size];
        transform = new FftProcessor(size);
        history = new double[(int) Math.ceil(1.0 / size)][];
        for (int i = 0; i < history.length; i++) {
            history[i] = new double[size];
        }
        {
            // Triangular window
            window = new double[size];
            for (int i = 0; i < window.length; i++) {
                double k = Math.PI * i / window.length;
                // For i below half the length, asin(sin k) equals k, so weights rise as 2i/N to 1
                // at the middle and then fall back symmetrically.
                window[i] = Math.asin(Math.sin(k)) / Math.PI * 2;
            }
        }
    }

    public void feed(byte[] pcm, int size) {
        this.pcm = pcm;

        for(int pos = 0; pos < size; ) {

            while (fill < this.size && pos < size) {
                double d = readSample(pos++);
                // Dividing by 32768 scales samples into the range -1 to just under 1.
                buffer[fill++] = d / 32768;
            }

            if (fill == this.size) {
                for (int i = 0; i < windowed.length; i++) {
                    windowed[i] = buffer[i] * window[i];
                }
                transform.process(windowed);
                computeWindowPower(spectrum, windowed);

                // Store spectrum
                System.arraycopy(spectrum, 0,
                        history[writeIndex], 0, spectrum.length);
                writeIndex++;
                writeIndex %= history.length;

                for (int i = 0; i < this.size; i++) {
                    accumulator[i] += spectrum[i];
                }
                frameCount++;

                // Copy the second half of last analyzed frame to
                // the first half of a new one
                System.arraycopy(
                        buffer, buffer.length / 2,
                        buffer, 0, buffer.length / 2);
                // Keeping half the frame gives 50% overlap. With size 2048 and 3000 samples, one
                // frame completes at sample 2048; fill then restarts at 1024 and reaches only
                // 1976, so no second frame forms.
                fill = buffer.length / 2;
            }
        }
    }

    public double estimateFrequency() {

        if (frameCount != 0) {
            final int s = averaged.length;
            double[] accum = this.accumulator;
            for (int i = 0; i < s; i++) {
                // Dividing the sums by the frame count gives the mean power. If no frame completed
                // since the last call, the previous log spectrum is reused.
                accum[i] /= frameCount;
            }
            System.arraycopy(accum, 0, averaged, 0, s);
            Arrays.fill(accum, 0);
            frameCount = 0;
            for (int i = 0; i < s; i++) {
                logSpectrum[i] = Math.log10(averaged[i]) * 10;
            }
        }

        // Only peaks above this level are taken into account
        double max = Math.log10(Math.pow(2, -18)) * 20;
        double freq = 0;
        // Starting at 1 skips the DC bin.
        for (int i = 1; i < logSpectrum.length; i++) {
            if (logSpectrum[i] > max) {
                max = logSpectrum[i];
                freq = i;
            }
        }

        double sampleRate = 44100;
        // Converts the bin to Hz: bin 20 at size 2048 gives 20 × 44100 / 2048 ≈ 430.7 Hz.
        freq = freq * sampleRate / size;

        // 44100 / size is the bin width in integer Hz (21 for size 2048). The range keeps the peak
        // off the edges so that both neighbouring bins exist.
        if (44100 / size < freq &&
                freq < 22050 - 44100 / size) {

            // Refine the peak by parabolic interpolation over its neighbours
            int iFreq = (int) Math.round(freq / sampleRate * size);
            double s1 = logSpectrum[iFreq - 1];
            double s2 = logSpectrum[iFreq];
            double s3 = logSpectrum[iFreq + 1];

            double a = (s1 + s3) / 2 - s2;
            double b = (s3 - s1) / 2;

            // Only a downward-opening parabola marks a maximum, and a shift of one bin or more is
            // rejected.
            if (a < 0) {
                double p = -b / (2 * a);
                if (Math.abs(p) < 1) {
                    freq += p * sampleRate / size;
                }
            }

        }
        return freq;
    }
}
