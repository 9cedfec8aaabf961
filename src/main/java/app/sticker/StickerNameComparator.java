package app.sticker;

import java.util.Comparator;

// Orders sticker file names by the number in front of the first dot.
class StickerNameComparator implements Comparator<String> {
    final StickerPagerAdapter owner;

    StickerNameComparator(StickerPagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public int compare(String first, String second) {
        // Both names need an integer before their first dot, or this throws. Comparing numbers
        // puts "2.png" before "10.png".
        return Integer.parseInt(first.substring(0, first.indexOf("."))) - Integer.parseInt(second.substring(0, second.indexOf(".")));
    }
}
