// Stand-in for the HighLight tips library's OvalLightShape: a small working replacement written from this app's calls.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** An oval filling the view's bounds. */
public class OvalLightShape extends BaseLightShape {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawOval(rect, paint);
    }
}
