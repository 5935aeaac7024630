/*
 * Renders text as a QR code bitmap with ZXing, optionally overlaying a logo in the centre. The
 * logo is first scaled to fit a fifth of each dimension and its centred rectangle is computed.
 * Every pixel is then filled either from the logo or from the encoded bit matrix, using the chosen
 * bar and background colors. Returns null for empty content or when encoding fails.
 */
package com.yt.mall.shop.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeUtils {
    /**
     * 创建二维码
     *
     * @param content         二维码中的文本信息
     * @param widthPix        图片的宽
     * @param heightPix       图片的高
     * @param background_color 背景颜色
     * @param bar_color        码点颜色
     * @param logo            二维码中间的图片
     * @return 生成的图片
     */
    public static Bitmap createQrCode(String content, final int widthPix, final int heightPix,
                                      Integer background_color, Integer bar_color, Bitmap logo) {
        if (background_color == null)
            background_color = Color.WHITE;
        if (bar_color == null)
            bar_color = Color.BLACK;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // One scale, the smaller of the two ratios, keeps the aspect ratio. A 500x500 code with a
        // 200x100 logo gives ratios 0.5 and 1.0, so the logo becomes 100x50.
        if (logo != null) {//如果二维码中有图片，则获取图片的大小，不得超过二维码整体大小的1/5
            float scaleWidth = widthPix * 1.0f / 5 / logo.getWidth();
            float scaleHeight = heightPix * 1.0f / 5 / logo.getHeight();
            float scale = Math.min(scaleWidth, scaleHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
        }
        int left = widthPix / 2;
        int top = heightPix / 2;
        int right = 0;
        int bottom = 0;
        // Without a logo, right and bottom stay 0, so the logo rectangle is empty and every pixel
        // comes from the matrix. With the 100x50 logo above, left is 200 and top is 225.
        if (logo != null) {
            right = logo.getWidth();
            bottom = logo.getHeight();
            left = (widthPix - right) / 2;
            top = (heightPix - bottom) / 2;
        }

        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 字符转码格式设置
        // Medium error correction adds redundancy that can recover modules hidden under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 0);// 边框距离
        MultiFormatWriter write = new MultiFormatWriter();
        BitMatrix matrix;
        try {
            // ZXing sizes the matrix to at least the requested dimensions, and with zero margin
            // the code fills it. This lets matrix.get(x, y) be read once per bitmap pixel.
            matrix = write.encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);// 生成二维码矩阵信息

            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (x >= left && x < (left + right) && y >= top && y < (top + bottom)) {//该位置用于存放图片信息
                        //记录图片每个像素信息
                        int pixel = logo.getPixel(x - left, y - top);
                        // A pixel value of 0 is fully transparent black; such logo pixels show the
                        // QR module color instead.
                        if (pixel == 0) {
                            if (matrix.get(x, y)) {
                                pixel = bar_color;
                            } else {
                                pixel = background_color;
                            }
                        }
                        // Pixels are stored row-major at y * widthPix + x, matching the stride of
                        // widthPix passed to setPixels.
                        pixels[y * widthPix + x] = pixel;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = bar_color;
                        } else {
                            pixels[y * widthPix + x] = background_color;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            System.out.print(e);
        }
        return null;

    }
}
