package net.garrimex.data.model.rpa.msg.base;

import net.garrimex.utils.FileUtil;

/** An image (201), video (202) or file (204) message: its content is the local path, then the uploaded URL. */
public class FileMessage extends Message {
    private String fileName = "";
    private String fileSize = "";

    public FileMessage(int msgType, String content) {
        setMsgType(msgType);
        setContent(content);
    }

    public void setFileInfo(String fileName, long fileSize) {
        this.fileName = fileName;
        this.fileSize = FileUtil.getFormattedSize(fileSize);
    }

    public String getFileName() {
        return fileName;
    }

    /** The size as shown, e.g. "1.5MB". */
    public String getFileSize() {
        return fileSize;
    }
}
