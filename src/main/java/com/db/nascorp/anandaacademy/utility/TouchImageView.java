/*
 * Zooms and pans an ImageView through its image matrix. A ScaleGestureDetector feeds pinch steps
 * into one shared Matrix and the running scale. onTouchEvent turns one-finger moves into
 * translations of that same matrix. resetZoom goes back to the layout's scale type. The view
 * switches to the MATRIX scale type only when a pinch begins, so until then it draws exactly as
 * laid out.
 */
package com.db.nascorp.anandaacademy.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and, while zoomed, pans with one finger. Back at
 * 1x it shows the image with its layout scale type again.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * The scale type from the layout, captured in init and restored when the zoom returns to 1x.
     */
    private ScaleType fitScaleType;
    /**
     * Total zoom relative to the fitted image, always kept between MIN_SCALE and MAX_SCALE.
     */
    private float scale = MIN_SCALE;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        fitScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Start from the matrix the layout scale type draws with.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping the running product and then scaling by the ratio keeps the total in
                // range. At scale 3.5 a pinch factor of 1.5 asks for 5.25, which is clamped to 4,
                // so the matrix is scaled by 4 / 3.5, about 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                float factor = newScale / scale;
                scale = newScale;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // scale never drops below MIN_SCALE, so this holds only at exactly 1x; any larger
                // zoom is kept, together with its pan.
                if (scale <= MIN_SCALE) {
                    resetZoom();
                }
            }
        });
    }

    private void resetZoom() {
        scale = MIN_SCALE;
        matrix.reset();
        // Restoring the layout scale type makes ImageView compute its own matrix again; the next
        // pinch copies that fitted matrix in onScaleBegin.
        setScaleType(fitScaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so isInProgress is current when the switch below
        // checks it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning works only when zoomed in, with one finger down and no pinch running;
                // the shift is the movement since the last recorded point.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                // last is updated on every move, even when not panning, so a pan that starts after
                // a pinch does not jump by the distance the fingers moved in between.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue panning from the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // Returning true claims the whole gesture, so the later MOVE and POINTER_UP events keep
        // arriving here.
        return true;
    }
}
