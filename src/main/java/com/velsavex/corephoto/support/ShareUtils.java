/*
 * Turns a local file into a content URI through FileProvider and passes it to one pinned app, the
 * Facebook share SDK or the system chooser. Each path reports through HomeCallback when sharing
 * starts and when it fails, so the Activity passed in must implement HomeCallback or the cast
 * throws ClassCastException. The Instagram and Facebook routes first show a dialog where the user
 * edits a tag, which is copied to the clipboard, and an int mode then picks the target: 1 for
 * Instagram, 2 for the SDK. The other targets send the fixed instagram_tag string as the share
 * text.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import app.launch.R;
import app.editor.HomeCallback;

import com.crashlytics.android.Crashlytics;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class ShareUtils {

    /**
     * The authority is the package name plus the suffix from getProviderSuffix, for example
     * "<package>.files_provider" for a file in the private root folder. FileProvider throws
     * IllegalArgumentException when the file is outside the paths that authority declares.
     */
    public static Uri getShareUri(Activity activity, File file) {
        PackageInfo pInfo = PhotoAppUtils.getAppPackageInfo(activity);
        String providerSuffix = PhotoAppUtils.getProviderSuffix(activity, file.getPath());
        return FileProvider.getUriForFile(activity,
                pInfo.packageName + providerSuffix, file);
    }

    public static void shareToFacebook(Activity activity, File file, String mimeType) {
        showCopyAndShareDialog(activity, file, mimeType, 2);
    }

    /**
     * Pressing the button shares the edited text by mode. Cancelling does nothing, so neither
     * onShareStart nor onShareFailed is called.
     */
    private static void showCopyAndShareDialog(final Activity activity, final File file, final String mimeType, final int mode) {
        String title = activity.getString(R.string.title_get_more_likes);
        final String tag = activity.getString(R.string.instagram_tag);
        final EditText edittext = new EditText(activity);
        edittext.setText(tag);
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setView(edittext)
                .setPositiveButton(activity.getString(R.string.copy_and_share), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(edittext.getText() != null) {
                            copyAndShare(activity, file, edittext.getText().toString(), mimeType, mode);
                        } else {
                            copyAndShare(activity, file, tag, mimeType, mode);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // nothing to do when the dialog is cancelled
                }
            })
                .show();
    }

    /**
     * The same string serves as clip label and text so the user can paste it into the target app;
     * a mode other than 1 or 2 only copies.
     */
    private static void copyAndShare(Activity activity, File file, String contentStr, String mimeType, int mode) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(contentStr, contentStr);
        clipboard.setPrimaryClip(clip);

        switch(mode) {
            case 1:
                startInstagramShare(activity, file, mimeType, contentStr);
                break;
            case 2:
                shareViaFacebookSdk(activity, file, mimeType, contentStr);
                break;
            default:
                break;
        }
    }

    /**
     * Any exception, including one from building the URI, falls back to the system chooser, which
     * calls onShareStart a second time if it was already called here.
     */
    private static void shareViaFacebookSdk(Activity activity, File file, String mimeType, String contentStr) {
        try {
            Uri shareUri = getShareUri(activity, file);

            HomeCallback tempActivity = (HomeCallback) activity;
            tempActivity.onShareStart();

            ShareContent shareContent = null;
            if(mimeType.equals("image/*")) {
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                photoBuilder.setImageUrl(shareUri);
                SharePhoto sharePhoto = photoBuilder.build();

                SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                contentBuilder.addPhoto(sharePhoto);
                shareContent = contentBuilder.build();

                // When the SDK can't show this content type, the activity hears onShareFailed and
                // a toast is shown.
                if(ShareDialog.canShow(SharePhotoContent.class)) {
                    ShareDialog.show(activity, shareContent);
                } else {
                    tempActivity.onShareFailed();
                    PhotoAppUtils.showToast(activity, "Facebook not installed.");
                }
            } else if(mimeType.equals("video/*")) {
                ShareVideo.Builder videoBuilder = new ShareVideo.Builder();
                videoBuilder.setLocalUrl(shareUri);
                ShareVideo video = videoBuilder.build();

                ShareVideoContent.Builder contentVideoBuilder = new ShareVideoContent.Builder();
                contentVideoBuilder.setVideo(video);
                // Only video content carries the caption; the photo branch leaves contentStr
                // unused.
                contentVideoBuilder.setContentDescription(contentStr);
                shareContent = contentVideoBuilder.build();
                if(ShareDialog.canShow(ShareVideoContent.class)) {
                    ShareDialog.show(activity, shareContent);
                } else {
                    tempActivity.onShareFailed();
                    PhotoAppUtils.showToast(activity, "Facebook not installed.");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            shareWithChooser(activity, file, mimeType);
        }
    }

    public static void shareToInstagram(Activity activity, File file, String mimeType) {
        // The install check comes before the dialog, so the user is not asked for a caption that
        // can't be shared.
        if(PhotoAppUtils.isPackageInstalled("com.instagram.android", activity)) {
            showCopyAndShareDialog(activity, file, mimeType, 1);
        } else {
            PhotoAppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    /**
     * onShareStart runs before the launch, and any launch exception, such as the pinned app being
     * absent, becomes onShareFailed plus a toast.
     */
    private static void startInstagramShare(Activity activity, File file, String mimeType, String contentStr) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, file));
        share.putExtra(Intent.EXTRA_TEXT, contentStr);
        share.setPackage("com.instagram.android");

        HomeCallback tempActivity = (HomeCallback) activity;
        tempActivity.onShareStart();
        try {
            activity.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            tempActivity.onShareFailed();
            PhotoAppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    /**
     * Public alias that only delegates to shareWithChooser.
     */
    public static void shareChooser(Activity activity, File file, String mimeType) {
        shareWithChooser(activity, file, mimeType);
    }

    /**
     * Any installed app that handles the MIME type can receive the file; a failure in building the
     * URI or launching is logged to Crashlytics and reported through onShareFailed.
     */
    public static void shareWithChooser(Activity activity, File file, String mimeType) {
        HomeCallback tempActivity = (HomeCallback) activity;
        tempActivity.onShareStart();

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mimeType);
            share.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, file));
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));

            activity.startActivity(Intent.createChooser(share, "Share Photo"));
        } catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            tempActivity.onShareFailed();
            PhotoAppUtils.showToast(activity, "Error to share the photo.");
        }
    }

    public static void shareToTwitter(Activity activity, File file, String mimeType) {
        HomeCallback tempActivity = (HomeCallback) activity;
        tempActivity.onShareStart();

        // Stays false when building the URI or launching throws, so onShareFailed runs once, after
        // the toast.
        boolean done = false;
        try {
            Uri uri = getShareUri(activity, file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mimeType);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            share.setPackage("com.twitter.android");
            activity.startActivity(share);
            done = true;
        } catch (Exception e) {
            e.printStackTrace();

            PhotoAppUtils.showToast(activity, "Twitter not installed.");
        }
        if(!done) {
            tempActivity.onShareFailed();
        }
    }

    /**
     * Sends the file and fixed tag to one pinned package like the other direct targets; only
     * startActivity sits inside the try.
     */
    public static void shareToWhatsApp(Activity activity, File file, String mimeType) {
        HomeCallback tempActivity = (HomeCallback) activity;

        tempActivity.onShareStart();
        Uri uri = getShareUri(activity, file);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
        share.setPackage("com.whatsapp");
        try {
            // Pinned to one package, so startActivity throws when that app is absent.
            activity.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            tempActivity.onShareFailed();
            PhotoAppUtils.showToast(activity, "Whatsapp not installed on your device.");
        }
    }
}
