// Stand-in for the HighLight tips library's CircleLightShape: a small working replacement written from this app's calls.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A circle around the view's centre that covers its larger side. */
public class CircleLightShape extends BaseLightShape {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, paint);
    }
}
