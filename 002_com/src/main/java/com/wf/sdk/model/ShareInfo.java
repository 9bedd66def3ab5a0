package com.wf.sdk.model;

public class ShareInfo {
    private String content;
    private String title;
    private String imgLocalFullPath;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgLocalFullPath() {
        return imgLocalFullPath;
    }

    public void setImgLocalFullPath(String imgLocalFullPath) {
        this.imgLocalFullPath = imgLocalFullPath;
    }

    @Override
    public String toString() {
        return "ShareInfo{title=" + title + ", content=" + content + ", img=" + imgLocalFullPath + "}";
    }
}
