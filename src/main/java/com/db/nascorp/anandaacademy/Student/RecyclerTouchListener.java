/*
 * Watches touches on a RecyclerView through a GestureDetector and reports item taps and horizontal
 * flings to one OnTouchActionListener. The detector only observes events passed to it from
 * onInterceptTouchEvent, which never claims the gesture, so normal scrolling and child clicks keep
 * working. A tap or fling is reported only when a child lies under the touch point and that child
 * has a valid adapter position.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and horizontal flings on a RecyclerView's items into onClick / onLeftSwipe /
 * onRightSwipe calls with the item's adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Minimum horizontal travel in pixels, and minimum horizontal fling speed in pixels per
     * second, for a fling to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private GestureDetector gestureDetector;
    private OnTouchActionListener clickListener;

    public interface OnTouchActionListener {
        void onClick(View view, int position);

        void onLeftSwipe(View view, int position);

        void onRightSwipe(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnTouchActionListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps on empty space between or after items find no child and are ignored.
                // NO_POSITION covers items being removed or not yet laid out.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onClick(child, position);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || clickListener == null) {
                    return false;
                }
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // The horizontal movement must beat the vertical one, so vertical scroll flings
                // are not swipes. Example: moving from x=300 to x=150 while y moves by 40 gives
                // diffX=-150, and with a speed above 100 this is a left swipe.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // The item is taken from where the fling started (e1), not where it ended, so
                    // a swipe that leaves its row still reports that row.
                    View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                    if (child != null) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        if (position != RecyclerView.NO_POSITION) {
                            if (diffX < 0) {
                                clickListener.onLeftSwipe(child, position);
                            } else {
                                clickListener.onRightSwipe(child, position);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false keeps the RecyclerView and its children handling the touch normally,
        // while the detector only watches.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
