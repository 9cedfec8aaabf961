package com.velsavex.corephoto.view.selector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images (a MediaStore bucket). Its natural order puts the bucket whose latest photo
 * was added last first.
 */
public class Bucket implements Comparable<Bucket> {
    public int id;
    public String name;
    public final List<PhotoItem> photos = new ArrayList<>();
    // the highest image id among the photos
    private long latestId = -1;

    public void addPhoto(PhotoItem item) {
        photos.add(item);
        latestId = Math.max(latestId, item.imageId);
    }

    @Override
    public int compareTo(Bucket other) {
        return Long.compare(other.latestId, latestId);
    }
}
