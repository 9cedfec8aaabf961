/*
 * Keeps the photo viewer's current file and share data in step with the pager. When a page is
 * selected, the file at that position becomes currentFile and, if a share provider and intent
 * exist, the share intent is refreshed for that file.
 */
package app.photo.picker;

import android.support.v4.view.ViewPager;

import app.util.AppLog;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    final PhotoViewFragment fragment;

    PhotoPageChangeListener(final PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppLog.debug("PhotoViewFragment", "onPageSelected() position:" + position);
        // A position past the end of files keeps the previous currentFile.
        if (position < fragment.files.size()) {
            fragment.currentFile = fragment.files.get(position);
        }
        if (fragment.shareProvider != null && fragment.shareIntent != null && fragment.currentFile != null) {
            fragment.setShareData(fragment.shareIntent, fragment.currentFile);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
