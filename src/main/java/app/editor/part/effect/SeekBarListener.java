/*
 * Passes seek bar progress to its EffectPart as progress / 100 (75 gives 0.75): to onAdjust on
 * every change, whether from the user or not, and to onValueChanged once when a drag ends.
 */
package app.editor.part.effect;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EffectPart owner;
    SeekBarListener(EffectPart owner) { this.owner = owner; }
    @Override public void onProgressChanged(SeekBar unused, int progress, boolean fromUser) {
        owner.onAdjust(progress / 100.f);
    }
    @Override public void onStartTrackingTouch(SeekBar unused) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        owner.onValueChanged(progress / 100.f);
    }
}
