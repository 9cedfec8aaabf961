package app.sticker;

import android.view.View;

import app.launch.ResDrawable;
import app.launch.StringRes;

import com.velsavex.corephoto.support.PhotoAppUtils;

class StickerClickListener implements View.OnClickListener {
    final StickerGridAdapter owner;

    StickerClickListener(StickerGridAdapter adapter) {
        this.owner = adapter;
    }

    /**
     * Toggles the tapped sticker in this folder's list. The limit counts selections across all
     * folders, and at the limit only a selected sticker is toggled, off.
     */
    @Override
    public void onClick(View view) {
        int count = this.owner.countSelections();
        // The tag is the position set in onBindViewHolder.
        String sticker = this.owner.stickers[(Integer) view.getTag()];
        if (count < this.owner.maxSelection || this.owner.selected.contains(sticker)) {
            if (this.owner.selected.contains(sticker)) {
                this.owner.selected.remove(sticker);
                count--;
                view.setBackgroundResource(ResDrawable.btn_clickable_bg);
            } else {
                this.owner.selected.add(sticker);
                count++;
                // Translucent white marks a selected sticker.
                view.setBackgroundColor(-1593835521);
            }
        } else {
            PhotoAppUtils.showToast(this.owner.activity, this.owner.activity.getString(StringRes.str_max_sticker, this.owner.maxSelection));
        }
        // Sends the running total, which is unchanged when the limit blocked the tap.
        this.owner.fragment.setPosition(count);
    }
}
