package alrelio.consumer.mirrortestsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QRUtils {

    private static final String TAG = "QRUtils";

    private QRUtils() {
    }

    /**
     * content as a black-on-white QR code, square, half as wide as the screen's shorter side, so it
     * stays readable in the mirror on any screen size; null when it cannot be encoded.
     */
    public static Bitmap drawQRCodeAutoScale(Context context, String content) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Half the screen's shorter side, e.g. 1080x2340 gives 540. Math.max keeps the size at
        // least 1, so the bitmap is never zero-sized.
        int size = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 2);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order: pixel (x, y) goes to index y * size + x, which is the
                    // layout createBitmap reads with stride size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(TAG, "drawQRCodeAutoScale: " + e.getMessage());
            return null;
        }
    }
}
