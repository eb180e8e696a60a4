/*
 * Encodes a string as a QR code with ZXing, turns the module matrix into an ARGB bitmap,
 * optionally stamps a logo in the centre and saves the result to a file. Any failure in encoding,
 * drawing or writing is printed and returned as false instead of being thrown.
 */
package snm.sdk.snmsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片生成
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片并写入文件，logo 不为空时画在中间；.png 写 PNG，其余写 JPEG
     *
     * @return 是否写成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 高容错，中间的logo不影响识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The margin is a quiet zone counted in modules. ZXing scales the matrix so that code
            // and margin together fill widthPix by heightPix.
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Pixels are stored row by row, one int each, at index y * widthPix + x. At 500 by 500
            // this is 250000 entries.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logo != null) {
                // logo 占二维码宽高的五分之一
                int w = widthPix / 5, h = heightPix / 5;
                int left = (widthPix - w) / 2, top = (heightPix - h) / 2;
                // A null source rect draws the whole logo, scaled into the box.
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
            }
            // The extension check ignores case, so a path ending in ".PNG" is also written as PNG.
            Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // try-with-resources closes the stream whether compress returns or throws.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // Quality 100 affects only JPEG; PNG output ignores it.
                return bitmap.compress(format, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
