package net.garrimex.data.model.rpa.msg.base;

import net.garrimex.data.model.rpa.msg.UserMessage;

import org.json.JSONObject;

/**
 * A chat or task message. Types: 1 text, 106 task tip, 201 image, 202 video, 204 file, 205 rating. Status: 1 sent,
 * 2 ready to send, 3 failed, 4 waiting for its upload. Source 2: a task message.
 */
public class Message {
    public static final int SENDER_USER = 1;
    public static final int SENDER_AGENT = 2;

    protected String content = "";
    private String msgId = "";
    private String translatedContent;
    private int msgType = 1;
    private int msgStatus = 1;
    private int source = 1;
    private int sender = SENDER_USER;
    private long timestamp;
    private String nickname = "";
    private String refMsgId;
    private Message quoteMessage;
    private JSONObject requestParams = new JSONObject();

    /** A text message from the user, ready to send (status 2). */
    public static UserMessage getUserTextMsg(String content) {
        UserMessage message = new UserMessage();
        message.setMsgType(1);
        message.setMessageList(content);
        message.setMsgStatus(2);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkContent() {
        return "";
    }

    public String getQuotedContent() {
        return content;
    }

    public boolean isTranslated() {
        return translatedContent != null && !translatedContent.isEmpty();
    }

    public String getTranslatedContent() {
        return translatedContent;
    }

    public void setTranslatedContent(String translatedContent) {
        this.translatedContent = translatedContent;
    }

    public boolean isAgentMessage() {
        return sender == SENDER_AGENT;
    }

    public boolean isUserMessage() {
        return sender == SENDER_USER;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRefMsgId() {
        return refMsgId;
    }

    public void setRefMsgId(String refMsgId) {
        this.refMsgId = refMsgId;
    }

    public Message getQuoteMessage() {
        return quoteMessage;
    }

    public void setQuoteMessage(Message quoteMessage) {
        this.quoteMessage = quoteMessage;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }
}
