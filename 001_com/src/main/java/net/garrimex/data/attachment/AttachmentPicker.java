package net.garrimex.data.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.garrimex.utils.GarriMexLog;

/** Lets the user pick an image (type 1), a video (2) or any file (3) from the system's picker. */
public enum AttachmentPicker {
    INSTANCE;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_FILE = 3;
    public static final int REQUEST_CODE = 1003;

    private Fragment host;
    private IAttachmentPickerListener listener;

    public AttachmentPicker setPickerHost(Fragment fragment) {
        host = fragment;
        return this;
    }

    public AttachmentPicker setAttachmentPickerListener(IAttachmentPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void launchPicker(int pickerType) {
        if (host == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(pickerType == TYPE_IMAGE ? "image/*" : pickerType == TYPE_VIDEO ? "video/*" : "*/*");
        host.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onAttachmentRequestResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || host == null || listener == null) {
            return;
        }
        Context context = host.requireContext();
        Uri uri = data.getData();
        String name = uri.getLastPathSegment() == null ? "attachment" : new File(uri.getLastPathSegment()).getName();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception e) {
            GarriMexLog.e("AttachmentPicker", "no name for " + uri + ": " + e);
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            GarriMexLog.e("AttachmentPicker", "cannot read " + uri + ": " + e);
            return;
        }
        listener.onAttachmentPicked(file.getAbsolutePath());
    }
}
