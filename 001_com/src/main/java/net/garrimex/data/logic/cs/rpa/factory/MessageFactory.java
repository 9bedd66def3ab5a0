package net.garrimex.data.logic.cs.rpa.factory;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.base.RichMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds messages from the server's JSON. A message's content is plain text, or a JSON object
 * {"text": ..., "attachments": [{url, filename, type, size}]}.
 */
public final class MessageFactory {
    private MessageFactory() {}

    /** The object that holds the attachments: the content object itself, or its "content". */
    public static JSONObject getContentObject(JSONObject message) {
        JSONObject inner = message.optJSONObject("content");
        return inner != null ? inner : message;
    }

    /** The text of a message's content. */
    public static String getPeeledContent(String content) {
        String trimmed = content == null ? "" : content.trim();
        if (!trimmed.startsWith("{")) {
            return trimmed;
        }
        JSONObject object = getContentObject(JsonHelper.getJsonObject(trimmed));
        return JsonHelper.optString(object, "text");
    }

    /** Replies of a task: {content, msgType, timestamp, sender: "user"|"agent", nickname, fileName, fileSize}. */
    public static List<Message> fromReplies(JSONArray replies) {
        List<Message> list = new ArrayList<>();
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = JsonHelper.getJsonObject(replies, i);
            int type = reply.optInt("msgType", 1);
            boolean agent = "agent".equals(JsonHelper.optString(reply, "sender"));
            Message message;
            if (type == 201 || type == 202 || type == 204) {
                FileMessage file = new FileMessage(type, JsonHelper.optString(reply, "content"));
                file.setFileInfo(JsonHelper.optString(reply, "fileName"), reply.optLong("fileSize"));
                message = file;
            } else {
                RichMessage rich = agent ? new RichMessage() : new UserMessage();
                rich.setMsgType(type);
                rich.setMessageList(JsonHelper.optString(reply, "content"));
                message = rich;
            }
            message.setSender(agent ? Message.SENDER_AGENT : Message.SENDER_USER);
            message.setNickname(JsonHelper.optString(reply, "nickname"));
            message.setTimestamp(reply.optLong("timestamp"));
            message.setSource(2);
            message.setMsgStatus(1);
            list.add(message);
        }
        return list;
    }
}
