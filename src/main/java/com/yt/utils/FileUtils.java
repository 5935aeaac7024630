/*
 * Static file helpers that resolve the app's external files directory, stream an input into a
 * file, read a file's first line, write a one-line string, delete recursively and express byte
 * counts in 1024-based units. I/O failures are logged through Logs and swallowed rather than
 * thrown, so callers see them only through saveFile's return value or not at all.
 */
package com.yt.utils;

import android.content.Context;
import android.os.Environment;

import com.yt.util.Logs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * A null type, or a null result from Context.getExternalFilesDir, falls back to building the
     * path by hand as external storage root plus /Android/data/<package>/files. That path is not
     * created here.
     */
    public static File getExternalFilesDir(Context context, String type) {
        if (type != null) { //如果不为null，进行匹配获取
            File path = context.getExternalFilesDir(type);
            if (path != null) {
                return path;
            }
        }

        StringBuilder sb = new StringBuilder()
                .append("/Android/data/")
                .append(context.getPackageName())
                .append("/files");
        File file = Environment.getExternalStorageDirectory();
        return new File(file.getPath() + sb.toString());
    }

    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * 保存文件
     */
    public static boolean saveFile(File localPath, InputStream in) {
        BufferedOutputStream bos = null;
        int len;
        byte[] buf = new byte[4096];
        try {
            bos = new BufferedOutputStream(new FileOutputStream(localPath));
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            bos.flush();
        } catch (IOException e) {
            Logs.e(TAG, "error", e);
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logs.e(TAG, "error", e);
                }
            }
        }
        return true;
    }

    /**
     * 读文件第一行
     */
    public static String readFirstLine(File filePath, Context context) {
        String result = "";
        if (!filePath.exists())
            return result;

        BufferedReader dis = null;
        try {
            dis = new BufferedReader(new FileReader(filePath));
            result = dis.readLine();
        } catch (IOException e) {
            Logs.e(TAG, "error", e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    Logs.e(TAG, "error", e);
                }
            }
        }
        return result;
    }

    /**
     * 将字符串写入文件,delIfEsists表示文件存在时的操作：true：先删除再写入; false:直接覆盖写入
     */
    public static void writeToFile(String value, File filePath, boolean delIfEsists) {
        if (filePath.exists() && delIfEsists) {
            filePath.delete();
        }
        PrintWriter dos = null;
        try {
            dos = new PrintWriter(new BufferedOutputStream(new FileOutputStream(filePath)));
            dos.println(value);
        } catch (FileNotFoundException e) {
            Logs.e(TAG, "error", e);
        } finally {
            if (dos != null) {
                dos.close();
            }
        }
    }


    /***
     * 删除文件
     * */
    public static void deleteFileOrFolderSilently(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            // listFiles returns null on an I/O error or when the path cannot be listed, and then
            // nothing is deleted, including the directory itself.
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFileOrFolderSilently(f);
                } else {
                    f.delete();
                }
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /***
     * fileSize 字节大小，单位为byte
     * 使返回字节自动适配单位
     */
    public static String formatByteSize(long fileSize) {
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB", "PB", "ZB"};
        // The unit index is floor(log2(size) / 10). For 1536 bytes, log2 is about 10.58, giving
        // index 1 and 1536 / 1024, which prints as 1.50KB. For 0, the log is negative infinity,
        // which casts to Integer.MIN_VALUE and is clamped to 0. The decimal separator follows the
        // default locale.
        int index = Math.max(0, (int) (Math.log(fileSize) / Math.log(2) / 10));
        double size = fileSize / Math.pow(2, index * 10);
        return String.format(Locale.getDefault(), "%.2f", size) + units[index];
    }

    /***
     * fileSize 字节大小，单位自己确定，最大支持到GB
     * 参数单位值代表返回值的单位, 1为B, 2为KB, 3为MB, 4为GB
     * unit 单位
     */
    public static String formatByteSizeAsString(long fileSize, int unit) {
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB", "PB", "ZB"};
        // unit must be 1 to 7, or the units lookup throws ArrayIndexOutOfBoundsException. Example:
        // 5242880 with unit 3 gives 5242880 / 2^20, which prints as 5.00MB.
        int index = unit - 1;
        double size = fileSize / Math.pow(2, index * 10);
        return String.format(Locale.getDefault(), "%.2f", size) + units[index];
    }

    /***
     * fileSize 字节大小，单位自己确定，最大支持到GB
     * 参数单位值代表返回值的单位, 1为B, 2为KB, 3为MB, 4为GB
     * unit 单位
     */
    public static double formatByteSize(long fileSize, int unit) {
        String[] units = new String[]{"B", "KB", "MB", "GB","TB", "PB", "ZB"};
        int index = unit-1;
        return fileSize / Math.pow(2, index * 10);
    }

    public static boolean isExist(String name) {
        File file = new File(name);
        return file.exists();
    }
}
