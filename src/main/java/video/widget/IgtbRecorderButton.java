/*
 * The whole button is drawn in onDraw from the view's current size, so it scales to any layout.
 * setProgress stores the value and asks for a redraw.
 */
package video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a red disc inside a ring that fills clockwise with the recording's progress
 * (0 to 100).
 */
public class IgtbRecorderButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public IgtbRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 120 px square view, stroke is 10 and the ring radius is 50. The stroke is centred
        // on the ring, so the ring fits inside the view. The disc radius is 50 − 15 = 35, which
        // leaves a gap inside the ring.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        ring.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.rgb(210, 31, 62));
        // The sweep starts at −90°, the top, and runs clockwise; a progress of 25 gives 90°.
        // Values outside 0 to 100 are drawn as given.
        canvas.drawArc(ring, -90, progress * 360f / 100, false, paint);
        // The disc reuses the red set for the arc, switched to fill.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - stroke * 1.5f, paint);
    }
}
