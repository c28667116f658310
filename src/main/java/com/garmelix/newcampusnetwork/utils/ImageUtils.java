/*
 * Turns image files into Base64 strings. bitmapToString reads the image bounds first, shrinks by
 * powers of two until neither side exceeds 800 px, and re-encodes as JPEG at quality 60.
 * encodeBase64File encodes the file's raw bytes unchanged.
 */
package com.garmelix.newcampusnetwork.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageUtils {

    // 按比例缩小后压缩为JPEG，返回Base64字符串
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles the sample size until both scaled sides fit within 800. A 3000x2000 photo stops
        // at 4, giving 750x500.
        while (options.outWidth / sampleSize > 800 || options.outHeight / sampleSize > 800) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 60 on a 0 to 100 scale trades detail for a smaller string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // 文件原样转为Base64字符串
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream in = new FileInputStream(file);
        // The buffer is sized to the file length cast to int, and the loop keeps reading because
        // one read may return fewer bytes than asked.
        byte[] buffer = new byte[(int) file.length()];
        try {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                // A -1 ends the loop early and leaves the rest of the buffer as zeros.
                if (n < 0) break;
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
