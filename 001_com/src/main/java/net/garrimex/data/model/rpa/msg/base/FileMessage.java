package net.garrimex.data.model.rpa.msg.base;

/** An image (201), video (202) or file (204) message: its content is the local path, then the uploaded URL. */
public class FileMessage extends Message {
    private String fileName = "";
    private long fileSize;

    public FileMessage(int msgType, String content) {
        setMsgType(msgType);
        setContent(content);
    }

    public void setFileInfo(String fileName, long fileSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
