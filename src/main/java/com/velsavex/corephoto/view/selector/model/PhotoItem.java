package com.velsavex.corephoto.view.selector.model;

/**
 * One image of the device's MediaStore, as the picker lists it.
 */
public class PhotoItem {
    public int bucketId;
    public long imageId;
    public int orientation;
    // its number in the current selection (SelectionBadge sets it); 0 while not selected
    public int state;
    // 1 while selected
    public int selected;
    // the file (the _data column)
    public String path;
}
