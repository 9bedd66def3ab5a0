/*
 * Puts a string on the system clipboard as plain text, replacing the current primary clip.
 */
package com.tp.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
    /**
     * 复制内容到剪贴板 text为要复制的文字
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 以纯文本格式储存
        ClipData clipData = ClipData.newPlainText("label", text);
        clipboardManager.setPrimaryClip(clipData);
    }

}
