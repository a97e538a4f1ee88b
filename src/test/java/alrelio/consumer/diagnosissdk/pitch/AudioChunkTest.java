package alrelio.consumer.diagnosissdk.pitch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The loopback audio check listens for 15900 Hz and 10000 Hz tones in recorded 16-bit PCM. */
public class AudioChunkTest {
    /**
     * Mono 16-bit little-endian PCM at 44100 Hz. An amplitude of 20000 stays within the short
     * range.
     */
    private static byte[] tone(double hz, int samples) {
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * i / 44100) * 20000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    @Test
    public void findsTheFrequencyOfARecordedTone() {
        // Tolerance is 15 Hz. 8192 samples last about 186 ms. 3000 samples, about 68 ms, is a
        // length that is not a power of two.
        assertEquals(15900, new AudioChunk(tone(15900, 8192)).getFrequency(), 15);
        assertEquals(10000, new AudioChunk(tone(10000, 3000)).getFrequency(), 15);
    }
}
