/*
 * Turns text into a SpannableString in which each known bracket code is shown as an image sized
 * from the given TextView's text size; unknown codes stay as plain text.
 */
package com.garmelix.newcampusnetwork.emoji.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 把文字中的表情编码显示为表情图片
public class SpanStringUtils {
    /**
     * Only lowercase letters inside brackets match, so "[Smile]" or "[ok2]" stays text.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[a-z]+\\]");

    /**
     * @param emotionMapType 表情类型（只有1：默认表情）
     * @param tv             显示文字的控件，表情大小随其字号
     */
    public static SpannableString getEmotionContent(int emotionMapType, Context context, TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source);
        // 1.3 times the font size, so 40px text yields 52px images.
        int size = (int) (tv.getTextSize() * 1.3f);
        Matcher matcher = EMOTION_PATTERN.matcher(spannableString);
        while (matcher.find()) {
            Drawable drawable = EmotionUtils.getDrawable(context, matcher.group(), size);
            if (drawable != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image span.
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
