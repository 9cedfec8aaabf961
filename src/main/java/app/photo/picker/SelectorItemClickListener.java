/*
 * Handles taps in the photo picker according to the view's tag. In the bucket list, a Bucket tag
 * opens that bucket. Otherwise, a PhotoItem tag either opens a preview from the zoom icon or
 * toggles selection. A toggle updates the item's flag, the cell's border and check mark, the
 * fragment's selectedPhotos list and the selection listener, keeping all of them in step.
 */
package app.photo.picker;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.launch.ResourceIds;
import app.launch.StringRes;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.selector.SelectionBadge;
import com.velsavex.corephoto.view.selector.model.Bucket;
import com.velsavex.corephoto.view.selector.model.PhotoItem;

class SelectorItemClickListener implements View.OnClickListener {

    final PhotoSelectorFragment fragment;

    SelectorItemClickListener(final PhotoSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Views without a tag are ignored, and so are tags that match neither case below.
        if (v.getTag() == null) {
            return;
        }

        if (fragment.photoAdapter.getBucketIndex() == -1 && v.getTag() instanceof Bucket) {
            Bucket bucket = (Bucket) v.getTag();
            int index = fragment.buckets.indexOf(bucket);
            fragment.selectBucket(index);
        } else {
            if (v.getTag() instanceof PhotoItem) {
                //look
                if (v.getId() == ResourceIds.item_zoom_iv) {
                    PhotoItem photoData = (PhotoItem) v.getTag();
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photoData.imageId));
                    fragment.showPreview(uri);
                }
                //check
                else if (fragment.selectedPhotos.size() >= fragment.maxSelect && ((PhotoItem) v.getTag()).selected <= 0) {
                    PhotoAppUtils.showToast(fragment.getActivity(), fragment.getString(StringRes.str_exceed_max_selected_photos, fragment.maxSelect));
                } else {
                    PhotoItem item = (PhotoItem) v.getTag();
                    View imageView = v.findViewById(ResourceIds.item_check_iv);
                    if (item.selected == 0) {
                        item.selected = 1;
                        v.setBackground(fragment.selectedBorder);
                        imageView.setVisibility(View.VISIBLE);
                        // In mode 0 the previous choice is cleared first. The new item is not yet
                        // in the list, so clearSelection leaves its flag at 1, and it is added
                        // afterwards.
                        if (fragment.selectMode == 0) {
                            fragment.clearSelection();
                        }
                        fragment.selectedPhotos.add(item);
                        // The badge receives the new list size, which includes this item.
                        SelectionBadge.showSelected(item, fragment.getActivity(), fragment.screenWidth, fragment.screenHeight, fragment.selectedPhotos.size(), null);
                        if (fragment.selectionListener != null) {
                            fragment.selectionListener.onItemSelected(fragment.selectedPhotos, item);
                        }
                    } else {
                        item.selected = 0;
                        v.setBackground(null);
                        imageView.setVisibility(View.GONE);
                        fragment.selectedPhotos.remove(item);
                        if (fragment.selectionListener != null) {
                            fragment.selectionListener.onItemDeselected(fragment.selectedPhotos, item);
                        }
                    }
                }
            }
        }
    }
}
