package alrelio.consumer.mirrortestsdk.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mirror test shows a QR code of the epoch seconds and must read the same text back. */
@RunWith(RobolectricTestRunner.class)
public class QRUtilsTest {
    @Test
    public void drawnCodeReadsBackAsItsContent() throws Exception {
        Bitmap bitmap = QRUtils.drawQRCodeAutoScale(ApplicationProvider.getApplicationContext(), "1765550000");
        // getPixels gives ARGB ints row by row, the layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // decode throws when it finds no code, so an unreadable bitmap fails the test before the
        // comparison.
        assertEquals("1765550000", new QRCodeReader().decode(image).getText());
    }
}
