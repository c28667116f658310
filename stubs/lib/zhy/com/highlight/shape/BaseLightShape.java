// Stand-in for the HighLight tips library's light shape base: a small working replacement written from this app's calls.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** The clear "window" cut into the dim overlay around a highlighted view. */
public abstract class BaseLightShape {
    public abstract void draw(Canvas canvas, Paint paint, RectF rect);
}
