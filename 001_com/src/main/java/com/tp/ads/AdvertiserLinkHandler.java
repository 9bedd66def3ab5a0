/*
 * Handles the two menu actions of MorePopupWindow for a media video ad: copying the advertiser
 * link to the clipboard and opening it in another app. Both read the link from the bid info on the
 * shared InnerMediaVideoMgr, and both act only while the referenced activity is alive and not
 * finishing.
 */
package com.tp.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tp.adx.sdk.InnerMediaVideoMgr;

import java.lang.ref.WeakReference;

public final class AdvertiserLinkHandler implements MorePopupWindow.MoreMenuListener {

    public final InnerMediaVideoMgr mediaMgr;
    /**
     * Weak reference so the handler does not keep the activity alive; once it is cleared, both
     * actions return without doing anything.
     */
    public final WeakReference activityRef;

    @Override
    public final void onCopyClick() {
        if (activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
            return;
        }
        // The link is copied even when empty; only opening it is guarded by an emptiness check.
        ClipboardUtils.copyToClipboard((Context) activityRef.get(),
                mediaMgr.bidInfo.getExt().getAboutAdvertiserLink());
        Toast.makeText((Context) activityRef.get(), "Copy to clipboard successful!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAdvertiserClick() {
        if (activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
            return;
        }
        Context context = (Context) activityRef.get();
        String aboutAdvertiserLink = mediaMgr.bidInfo.getExt().getAboutAdvertiserLink();
        try {
            if (!TextUtils.isEmpty(aboutAdvertiserLink)) {
                Uri uri = Uri.parse(aboutAdvertiserLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This throws if no app handles the URI; the catch below swallows that, so the tap
                // does nothing.
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // ignored when no app can open the link
        }
    }

    public AdvertiserLinkHandler(InnerMediaVideoMgr mediaMgr, WeakReference activityRef) {
        this.mediaMgr = mediaMgr;
        this.activityRef = activityRef;
    }
}
