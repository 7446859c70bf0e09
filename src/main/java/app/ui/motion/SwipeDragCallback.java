package app.ui.motion;

import L.T_2;

import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.internal.ads.Hy;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import w1.f_2;

/**
 * Swipe dismiss view drag callback.
 */
public final class SwipeDragCallback extends f_2 {
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId;
    public int originLeft;
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDragCallback(SwipeDismissBehavior swipeBehavior) {
        this.swipeBehavior = swipeBehavior;
        this.activePointerId = -1;
    }

    @Override public final int G(View view) {
        return view.getWidth();
    }

    @Override public final void W(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originLeft = view.getLeft();
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            // c is true only during the disallow-intercept request and false again afterwards.
            this.swipeBehavior.c = true;
            viewParent.requestDisallowInterceptTouchEvent(true);
            this.swipeBehavior.c = false;
        }
    }

    @Override public final void X(int state) {
        this.swipeBehavior.getClass();
    }

    @Override public final void Y(View view, int left, int i2) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        float fadeStart = swipeDismissBehavior.f;
        float fadeEnd = swipeDismissBehavior.g;
        float fAbs = Math.abs(left - this.originLeft);
        // Alpha is 1 up to f times the width and 0 from g times the width, linear in between.
        // Width 200, f 0.1, g 0.6: at 70 px alpha is 1 - 50/100 = 0.5. When f equals g the two
        // tests cover every distance, so the division is never reached.
        if (fAbs <= width * fadeStart) {
            view.setAlpha(1.0f);
        } else if (fAbs >= view.getWidth() * fadeEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((fAbs - (width * fadeStart)) / (((view.getWidth() * fadeEnd) - (view.getWidth() * fadeStart))))), 1.0f));
        }
    }

    @Override public final void Z(View view, float xVelocity, float yVelocity) {
        boolean dismiss;
        int left;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // A fling decides by direction: d 2 dismisses either way, d 0 and 1 need opposite signs,
        // mirrored in RTL, and any other d never dismisses.
        if (xVelocity != 0.0f) {
            WeakHashMap tags = T_2.a;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.d;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (swipeDirection != 1) {
                dismiss = false;
            } else {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            }
        } else {
            int offset = view.getLeft() - this.originLeft;
            // Without velocity the drag must reach e times the width, e.g. 100 px for width 200
            // and e 0.5.
            dismiss = Math.abs(offset) >= Math.round(((float) view.getWidth()) * swipeDismissBehavior.e);
        }
        if (dismiss) {
            // A dismissed view goes one full width off: left on a negative velocity, otherwise
            // toward the side it already lies on.
            left = xVelocity < 0.0f ? this.originLeft - width : view.getLeft() >= this.originLeft ? this.originLeft + width : this.originLeft - width;
        } else {
            left = this.originLeft;
        }
        // The runnable is posted only when a.o returns true for the target position.
        if (swipeDismissBehavior.a.o(left, view.getTop())) {
            Hy hy = new Hy(swipeDismissBehavior, view, dismiss);
            WeakHashMap tags2 = T_2.a;
            view.postOnAnimation(hy);
        }
    }

    /**
     * Limits horizontal travel to one width on the allowed side. originLeft 0, width 200, d 0, LTR
     * gives 0..200, so -30 becomes 0. RTL mirrors this, d 1 swaps sides and other values allow
     * both.
     */
    @Override public final int j(View view, int left) {
        int width;
        int i2;
        WeakHashMap tags = T_2.a;
        boolean isRtl = view.getLayoutDirection() == 1;
        int swipeDirection = this.swipeBehavior.d;
        if (swipeDirection == 0) {
            if (isRtl) {
                width = this.originLeft - view.getWidth();
                i2 = this.originLeft;
            } else {
                width = this.originLeft;
                i2 = view.getWidth() + width;
            }
        } else if (swipeDirection != 1) {
            width = this.originLeft - view.getWidth();
            i2 = view.getWidth() + this.originLeft;
        } else if (isRtl) {
            width = this.originLeft;
            i2 = view.getWidth() + width;
        } else {
            width = this.originLeft - view.getWidth();
            i2 = this.originLeft;
        }
        return Math.min(Math.max(width, left), i2);
    }

    /**
     * Vertical position stays at the current top.
     */
    @Override public final int k(View view, int top) {
        return view.getTop();
    }

    /**
     * Captures only when no pointer is tracked or the same one returns, and s allows the view.
     */
    @Override public final boolean r0(View view, int pointerId) {
        int activePointer = this.activePointerId;
        return (activePointer == -1 || activePointer == pointerId) && this.swipeBehavior.s(view);
    }
}
