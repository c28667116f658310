/*
 * Reads an asset file as UTF-8 and returns its text with the line breaks dropped, since each line
 * is appended without its terminator.
 */
package com.garmelix.newcampusnetwork.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// 读取assets中的json文件
public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // A missing file or a read error is only logged. The caller gets whatever was read so
            // far, which is empty if opening failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
