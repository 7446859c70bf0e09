/*
 * Scrolls a container just far enough that a descendant's bottom edge comes into sight; only kind
 * 1 does anything. The pair of views is captured at construction, so the task can be posted and
 * run after layout.
 */
package app.calculator.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runnable that acts on two views. Kind 1 scrolls the first view, a scrolling container, until the
 * second view, one of its descendants, is in sight.
 */
public final class ViewPairTask implements Runnable {
    public final View first;
    public final int kind;
    public final View second;

    public ViewPairTask(View first, int kind, View second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            // The rect starts in the second view's own coordinates and is then mapped into the
            // container's coordinates, the same space that scrollY + height measures.
            Rect rect = new Rect(0, 0, this.second.getWidth(), this.second.getHeight());
            ((ViewGroup) this.first).offsetDescendantRectToMyCoords(this.second, rect);
            int visibleBottom = this.first.getScrollY() + this.first.getHeight();
            if (rect.bottom > visibleBottom) {
                // Scrolls only by the overshoot, and only downward: a bottom of 900 against a
                // visible bottom of 0 + 600 scrolls by 300, while a view already above the visible
                // bottom causes no scroll.
                this.first.scrollBy(0, rect.bottom - visibleBottom);
            }
        }
    }
}
