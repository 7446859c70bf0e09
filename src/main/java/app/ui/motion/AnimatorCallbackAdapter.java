package app.ui.motion;

import D.h_2;

import Q1.c_2;

import V0.l_2;

import W1.k_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.ViewOverlay;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import e2.d;

import g2.i_2;

import java.util.ArrayList;

import s0.p_2;

import t0.e_2;

/**
 * Casts target by kind, so a target of the wrong type throws ClassCastException when the callback
 * fires.
 */
public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorCallbackAdapter(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override public void onAnimationStart(Animator animation) {
        switch (kind) {
            // Kind 1 disables the view and its f while running; both come back on at end or
            // cancel.
            case 1: { final l_2 it = (l_2) target; it.setEnabled(false); it.f.setEnabled(false); }
            break;
            // Iterates over a copy of j, so changes to j during the callbacks do not disturb the
            // loop.
            case 6: { final e_2 it = (e_2) target; final ArrayList list = new ArrayList<>(it.j); final int size = list.size(); for (int index = 0; index < size; index++) { c_2 shapeDrawable = ((Q1.a_2) list.get(index)).b; ColorStateList colorStateList = shapeDrawable.t; if (colorStateList != null) { E.a_2.g(it, colorStateList.getColorForState(shapeDrawable.x, colorStateList.getDefaultColor())); } } }
            break;
            default: super.onAnimationStart(animation);
            break;
        }
    }

    @Override public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            // Clears h once the animation ends.
            case 0: ((HideBottomViewOnScrollBehavior) target).h = null;
            break;
            case 1: { final l_2 it = (l_2) target; it.setEnabled(true); it.f.setEnabled(true); }
            break;
            case 2: { super.onAnimationEnd(animation); final d it = (d) target; final h_2 overlayHolder = k_2.f(it); for (j2.a_2 drawable : (ArrayList<j2.a_2>) it.q) { ((ViewOverlay) overlayHolder.g_2).remove(drawable); }
 }
            break;
            case 3: { final i_2 it = (i_2) target; it.q(); it.r.start(); }
            break;
            // Kind 4 resets B and o the same way on end and on cancel.
            case 4: { final ActionBarOverlayLayout it = (ActionBarOverlayLayout) target; it.B = null; it.o = false; }
            break;
            // Removing itself means a reused animator does not call n again.
            case 5: { ((p_2) target).n(); animation.removeListener(this); }
            break;
            // Kind 6 and any unlisted kind end up here and cast target to e_2.
            default: { final e_2 it = (e_2) target; final ArrayList list = new ArrayList<>(it.j); final int size = list.size(); for (int index = 0; index < size; index++) { ColorStateList colorStateList = ((Q1.a_2) list.get(index)).b.t; if (colorStateList != null) { E.a_2.h(it, colorStateList); } } }
            break;
        }
    }

    @Override public void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 1: { final l_2 it = (l_2) target; it.setEnabled(true); it.f.setEnabled(true); }
            break;
            case 4: { final ActionBarOverlayLayout it = (ActionBarOverlayLayout) target; it.B = null; it.o = false; }
            break;
            default: super.onAnimationCancel(animation);
            break;
        }
    }
}
