package net.garrimex.data.logic.cs.rpa.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.model.rpa.msg.BotMessage;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.data.model.rpa.msg.bot.TaskTip;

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

    /**
     * Conversation messages: {msgId, content, msgType, sender: "user"|"bot"|"agent", nickname, timestamp,
     * refMsgId, taskCode}. A quote is looked up among the known messages (and the new ones).
     */
    public static List<Message> fromChat(JSONArray messages, Map<String, Message> known) {
        List<Message> list = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject json = JsonHelper.getJsonObject(messages, i);
            String sender = JsonHelper.optString(json, "sender");
            RichMessage message = "user".equals(sender) ? new UserMessage() : new BotMessage();
            message.setSender("user".equals(sender) ? Message.SENDER_USER : Message.SENDER_AGENT);
            message.setMsgId(JsonHelper.optString(json, "msgId"));
            message.setMsgType(json.optInt("msgType", 1));
            message.setMessageList(JsonHelper.optString(json, "content"));
            message.setNickname(JsonHelper.optString(json, "nickname"));
            message.setTimestamp(json.optLong("timestamp"));
            message.setMsgStatus(1);
            String ref = JsonHelper.optString(json, "refMsgId");
            if (!ref.isEmpty()) {
                message.setRefMsgId(ref);
                message.setQuoteMessage(known.get(ref));
            }
            if (message instanceof BotMessage && json.has("taskCode")) {
                ((BotMessage) message).setTaskTip(new TaskTip(JsonHelper.optString(json, "taskCode")));
            }
            known.put(message.getMsgId(), message);
            list.add(message);
        }
        return list;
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
