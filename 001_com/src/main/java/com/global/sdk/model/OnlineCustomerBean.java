package com.global.sdk.model;

/**
 * One bubble of the live chat: data (text, or a pending upload's byte count), number (view type 1-6: text
 * left/right, image right/left, video right/left), time (seconds, or the uploading placeholder), the agent's
 * name, the file url, the video's first image and the sending status (0 sent, 1 pending, 2 failed).
 */
public class OnlineCustomerBean {
    private String data;
    private int number;
    private String time;
    private String name;
    private String url;
    private String firstImage;
    private int sendingStatus;

    public OnlineCustomerBean(String data, int number, String time, String name, String url, String firstImage,
                              int sendingStatus) {
        this.data = data;
        this.number = number;
        this.time = time;
        this.name = name;
        this.url = url;
        this.firstImage = firstImage;
        this.sendingStatus = sendingStatus;
    }

    public OnlineCustomerBean(String data, int number, String time, String name, String url) {
        this(data, number, time, name, url, "", 0);
    }

    public String getData() {
        return data;
    }

    public int getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public int getSendingStatus() {
        return sendingStatus;
    }

    public void setSendingStatus(int sendingStatus) {
        this.sendingStatus = sendingStatus;
    }
}
