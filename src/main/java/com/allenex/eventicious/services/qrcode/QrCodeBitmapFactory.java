/*
 * Produces QR code images for a string, as a ThumbnailSource whose thumbnail is the encoded URL.
 * ZXing encodes the text with a UTF-8 character-set hint into a bit matrix of the requested size.
 * The matrix is then copied pixel by pixel into an opaque black-and-white bitmap.
 */
package com.allenex.eventicious.services.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.Single;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QrCodeBitmapFactory implements ThumbnailSource {
    /**
     * Built once and wrapped as unmodifiable, so the shared map cannot change between encodes.
     */
    private static final Map<EncodeHintType, ?> ENCODE_HINTS;

    static {
        Map<EncodeHintType, Object> encodeHints = new HashMap<>(1);
        encodeHints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        ENCODE_HINTS = Collections.unmodifiableMap(encodeHints);
    }

    @Override
    public Single<Bitmap> loadThumbnail(String url, int width, int height) {
        // Encoding runs when the Single is subscribed, on the subscriber's thread, and a
        // WriterException arrives as onError.
        return Single.fromCallable(() -> encodeQrBitmap(url, width, height));
    }

    private static Bitmap encodeQrBitmap(String url, int width, int height) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, ENCODE_HINTS);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // One setPixel call per pixel, so a 300 by 300 code makes 90,000 calls. Set bits become
        // opaque black and clear bits opaque white.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitMatrix.get(x, y)) {
                    bmp.setPixel(x, y, 0xFF000000);
                } else {
                    bmp.setPixel(x, y, 0xFFFFFFFF);
                }
            }
        }
        return bmp;
    }
}
