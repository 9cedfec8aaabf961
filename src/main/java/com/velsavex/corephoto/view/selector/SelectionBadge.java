package com.velsavex.corephoto.view.selector;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavex.corephoto.view.selector.model.PhotoItem;

/**
 * The round number badge that flashes when a photo is picked.
 */
public class SelectionBadge {

    /**
     * Numbers the item (its state) with count and shows that number briefly over the anchor, or
     * in the middle of the screen's upper half when there is none.
     */
    public static void showSelected(PhotoItem item, Activity activity, int screenWidth, int screenHeight, int count, View anchor) {
        item.state = count;
        int size = screenWidth / 6;
        TextView badge = new TextView(activity);
        badge.setText(String.valueOf(count));
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setWidth(size);
        badge.setHeight(size);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xCC000000);
        badge.setBackground(circle);

        int x = (screenWidth - size) / 2;
        int y = screenHeight / 4 - size / 2;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            x = location[0] + (anchor.getWidth() - size) / 2;
            y = location[1] + (anchor.getHeight() - size) / 2;
        }
        Toast toast = new Toast(activity);
        toast.setView(badge);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
        toast.show();
    }
}
