/*
 * Round-trips a scan-card id through QrCodeEncoder: the encoder's bitmap is read into pixels,
 * decoded with ZXing's QRCodeReader, and the decoded text must equal the id.
 */
package app.core.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan card's QR code: what the encoder draws reads back as the card id.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    @Test
    public void scanCardQrCodeReadsBackAsTheCardId() throws Exception {
        QrCodeEncoder encoder = new QrCodeEncoder(200, false);
        // parseData refuses data whose middle field is empty, so the first call returns false; the
        // second call fills that field, and only the bitmap it produces is checked.
        assertFalse(encoder.parseData(new String[]{"Card", "", "SC00001001"}));
        encoder.parseData(new String[]{"Card", "NOTE_KEY", "SC00001001"});
        Bitmap bitmap = encoder.getBitmap();

        // getPixels copies ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects; HybridBinarizer then reduces luminance to black and
        // white for the reader.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("SC00001001", new QRCodeReader().decode(image).getText());
    }
}
