package net.garrimex.ui.preview.data;

import android.os.Parcel;
import android.os.Parcelable;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the preview screen shows: a URL with its file name and size. A page may hand over JSON instead of a URL:
 * {"url": ...} or {"urls": [...], "index": n} or a list of URLs; the chosen one is shown.
 */
public class PreviewInfo implements Parcelable {
    public final String url;
    public final String fileName;
    public final long fileSize;
    public final boolean isVideo;

    private PreviewInfo(String url, String fileName, long fileSize, boolean isVideo) {
        this.url = url == null ? "" : url;
        this.fileName = fileName == null ? "" : fileName;
        this.fileSize = fileSize;
        this.isVideo = isVideo;
    }

    public static PreviewInfo get(String urlOrJson) {
        String value = urlOrJson == null ? "" : urlOrJson.trim();
        if (value.startsWith("{")) {
            JSONObject json = JsonHelper.getJsonObject(value);
            JSONArray urls = JsonHelper.getJsonArray(json, "urls");
            value = urls.length() > 0 ? urls.optString(Math.min(json.optInt("index"), urls.length() - 1))
                    : JsonHelper.optString(json, "url");
        } else if (value.startsWith("[")) {
            value = JsonHelper.getJsonArray(value).optString(0);
        }
        return get(value, null);
    }

    public static PreviewInfo get(String url, String fileName) {
        return get(url, fileName, 0L, false);
    }

    public static PreviewInfo get(String url, String fileName, long fileSize, boolean isVideo) {
        return new PreviewInfo(url, fileName, fileSize, isVideo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeInt(isVideo ? 1 : 0);
    }

    public static final Creator<PreviewInfo> CREATOR = new Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel in) {
            return new PreviewInfo(in.readString(), in.readString(), in.readLong(), in.readInt() == 1);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };
}
