// Stand-in for the Facebook share dialog (com.facebook.android:facebook-share), which is not rebuilt here.
// Like the real one, it checks the content (a photo needs a bitmap, a video a file) and needs the Facebook app
// (com.facebook.katana) for photos and videos; then, instead of Facebook's composer, it shows a plain dialog
// with the post: "Post" calls onSuccess with a local post id, "Cancel" calls onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareDialog {
    private static final String TAG = "FacebookShareStandIn";
    private static final AtomicInteger NEXT_POST = new AtomicInteger(1);
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        String problem = check(content);
        if (problem != null) {
            Log.i(TAG, "share error: " + problem);
            if (callback != null) callback.onError(new FacebookException(problem));
            return;
        }
        String tag = content.getShareHashtag() == null ? "" : content.getShareHashtag().getHashtag() + "\n";
        new AlertDialog.Builder(activity)
                .setTitle("Facebook (stand-in)")
                .setMessage(tag + describe(content))
                .setCancelable(false)
                .setPositiveButton("Post", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String postId = "post-" + NEXT_POST.getAndIncrement();
                        Log.i(TAG, "posted " + postId);
                        if (callback != null) callback.onSuccess(new Sharer.Result(postId));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onCancel();
                    }
                })
                .show();
    }

    private String check(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            return null;
        }
        if (!facebookInstalled()) {
            return "Cannot present this dialog. This likely means that the Facebook app is not installed.";
        }
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) return "Cannot share a SharePhoto with no Bitmap or ImageUrl";
            }
            return null;
        }
        if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            return video.getVideo() == null || video.getVideo().getLocalUrl() == null
                    ? "ShareVideo does not have a LocalUrl specified" : null;
        }
        return "Unsupported content";
    }

    private String describe(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            return (link.getQuote() == null ? "" : link.getQuote() + "\n") + link.getContentUrl();
        }
        if (content instanceof SharePhotoContent) {
            return ((SharePhotoContent) content).getPhotos().size() + " photo(s)";
        }
        return "video " + ((ShareVideoContent) content).getVideo().getLocalUrl();
    }

    private boolean facebookInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
