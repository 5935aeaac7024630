package com.yt.kit_oss;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class OssUtil {
    private OssUtil() {
    }

    /** A unique object name without extension: upload time then a random part. */
    public static String generateImgName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    /**
     * Puts the image size before the extension ("a/b.jpg", 750x1334 gives "a/b_750x1334.jpg"); a
     * name without extension takes the file's.
     */
    public static String addWidthHeightToImageName(String objectName, String filePath, int width, int height) {
        String size = "_" + width + "x" + height;
        int slash = objectName.lastIndexOf('/');
        int dot = objectName.lastIndexOf('.');
        if (dot > slash) {
            return objectName.substring(0, dot) + size + objectName.substring(dot);
        }
        String ext = OssConfig.DEFAULT_PIC_SUFFIX;
        if (filePath != null && filePath.lastIndexOf('.') > filePath.lastIndexOf('/')) {
            ext = filePath.substring(filePath.lastIndexOf('.'));
        }
        return objectName + size + ext;
    }
}
