package alrelio.consumer.diagnosissdk.pitch;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * In-place forward FFT of n real samples (n even), packed as SpectrumAnalyzer reads it: x[0] is the
 * DC term, (x[2k-1], x[2k]) the real and imaginary parts of bin k for 0 < k < n/2, and x[n-1] the
 * Nyquist term.
 */
public class FftProcessor {
    private final DoubleFFT_1D fft;
    private final double[] work;

    public FftProcessor(int n) {
        fft = new DoubleFFT_1D(n);
        work = new double[n];
    }

    public void process(double[] x) {
        int n = x.length;
        // x.length must equal the n given to the constructor. A longer array overflows work, and a
        // shorter one leaves old values in the transform.
        System.arraycopy(x, 0, work, 0, n);
        // JTransforms packs a[0] = Re[0], a[1] = Re[n/2], a[2k] = Re[k], a[2k+1] = Im[k].
        fft.realForward(work);
        x[0] = work[0];
        for (int k = 1; k < n / 2; k++) {
            x[2 * k - 1] = work[2 * k];
            x[2 * k] = work[2 * k + 1];
        }
        // Example for n = 8: x becomes [Re0, Re1, Im1, Re2, Im2, Re3, Im3, Re4].
        x[n - 1] = work[1];
    }
}
