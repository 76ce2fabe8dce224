/*
 * Encodes the given text as a 400 by 400 pixel QR code bitmap using ZXing, returning null instead
 * of throwing when encoding fails.
 */
package com.zalmetor.app.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class ZxingUtils {

    /**
     * 将文本内容（content）生成二维码
     *
     * @param content 链接
     * @return 二维码图片
     */
    public static Bitmap createBitmap(String content) {
        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        try {

            BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);


        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            // IllegalArgumentException and OutOfMemoryError end early with the still-null bitmap,
            // matching the WriterException path, which logs and falls through to the same null
            // return.
            return bitmap;
        } catch (OutOfMemoryError oom) {
            return bitmap;
        }


        return bitmap;
    }
}
