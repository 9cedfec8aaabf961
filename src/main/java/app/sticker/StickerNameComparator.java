package app.sticker;

import java.util.Comparator;

// Orders sticker file names by the number in front of the first dot.
class StickerNameComparator implements Comparator<String> {
    final StickerPagerAdapter owner;

    StickerNameComparator(StickerPagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public int compare(String str, String str2) {
        // Both names need an integer before their first dot, or this throws. Comparing numbers
        // puts "2.png" before "10.png".
        return Integer.parseInt(str.substring(0, str.indexOf("."))) - Integer.parseInt(str2.substring(0, str2.indexOf(".")));
    }
}
