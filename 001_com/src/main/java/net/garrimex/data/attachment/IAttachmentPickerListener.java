package net.garrimex.data.attachment;

/** Gets the file the user picked, copied to the app's cache. */
public interface IAttachmentPickerListener {
    void onAttachmentPicked(String path);
}
