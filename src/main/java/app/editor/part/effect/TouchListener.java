/*
 * Touch handler that returns false for every event, ACTION_DOWN included, so it never consumes a
 * touch and the view's own touch handling still runs.
 */
package app.editor.part.effect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final EffectPart owner;
    TouchListener(EffectPart owner) { this.owner = owner; }
    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouch(View unused, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return false;
        return false;
    }
}
