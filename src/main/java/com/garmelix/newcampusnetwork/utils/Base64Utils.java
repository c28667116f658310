/*
 * Converts text to and from Base64 over its UTF-8 bytes. encode emits one line with no breaks, and
 * decode reads input with the DEFAULT flag.
 */
package com.garmelix.newcampusnetwork.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    // 非Base64内容会抛出IllegalArgumentException
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
    }
}
