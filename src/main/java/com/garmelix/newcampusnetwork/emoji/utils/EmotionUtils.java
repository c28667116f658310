/*
 * Maps bracketed codes to character strings and draws a code's character into a square bitmap on
 * request. The map's insertion order is the panel's display order. getDrawable, used by the panel
 * and by SpanStringUtils, renders a fresh image on each call without caching.
 */
package com.garmelix.newcampusnetwork.emoji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;

/**
 * 表情编码（如[smile]）与表情图片的对应关系，图片由对应的字符绘制而成
 */
public class EmotionUtils {
    /**
     * LinkedHashMap keeps put order for iteration, so the grid order is stable. Keys must be
     * lowercase letters in brackets, or SpanStringUtils' pattern never finds them in text.
     */
    public static final LinkedHashMap<String, String> EMOTIONS = new LinkedHashMap<String, String>();

    static {
        EMOTIONS.put("[smile]", "\uD83D\uDE42");
        EMOTIONS.put("[laugh]", "\uD83D\uDE04");
        EMOTIONS.put("[wink]", "\uD83D\uDE09");
        EMOTIONS.put("[love]", "\uD83D\uDE0D");
        EMOTIONS.put("[cool]", "\uD83D\uDE0E");
        EMOTIONS.put("[shy]", "\uD83D\uDE0A");
        EMOTIONS.put("[tongue]", "\uD83D\uDE1B");
        EMOTIONS.put("[cry]", "\uD83D\uDE22");
        EMOTIONS.put("[angry]", "\uD83D\uDE20");
        EMOTIONS.put("[shock]", "\uD83D\uDE32");
        EMOTIONS.put("[sleepy]", "\uD83D\uDE34");
        EMOTIONS.put("[sweat]", "\uD83D\uDE13");
        EMOTIONS.put("[good]", "\uD83D\uDC4D");
        EMOTIONS.put("[ok]", "\uD83D\uDC4C");
        EMOTIONS.put("[clap]", "\uD83D\uDC4F");
        EMOTIONS.put("[heart]", "\u2764");
        EMOTIONS.put("[rose]", "\uD83C\uDF39");
        EMOTIONS.put("[cake]", "\uD83C\uDF82");
        EMOTIONS.put("[sun]", "\u2600");
        EMOTIONS.put("[moon]", "\uD83C\uDF19");
        EMOTIONS.put("[star]", "\u2B50");
    }

    // 绘制表情图片，不认识的编码返回null
    public static Drawable getDrawable(Context context, String code, int size) {
        String glyph = EMOTIONS.get(code);
        if (glyph == null) {
            return null;
        }
        // A new ARGB bitmap per call, so each getView in the grid allocates one.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text at 80% of the box leaves a margin: size 64 gives 51.2px.
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the glyph vertically. Ascent is negative, so with ascent -40 and descent 10 the
        // baseline is 32 + 15 = 47 in a 64px box.
        canvas.drawText(glyph, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds are needed for ImageSpan to measure and draw the drawable.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
