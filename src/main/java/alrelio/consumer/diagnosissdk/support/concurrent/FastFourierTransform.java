package alrelio.consumer.diagnosissdk.support.concurrent;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Forward FFT of n real samples held in the first half of a 2n array; the array then holds the n
 * complex bins as interleaved real and imaginary parts.
 */
public class FastFourierTransform {
    private final DoubleFFT_1D fft;

    public FastFourierTransform(int n) {
        fft = new DoubleFFT_1D(n);
    }

    public void transform(double[] data) {
        fft.realForwardFull(data);
    }
}
