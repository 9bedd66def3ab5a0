/*
 * Turns a raw message JSON payload into display text plus an ordered list of typed slices (text,
 * image, video, form, link, attachment) whose start and end offsets point into that text.
 * setMessageList resets the shared builder and slice list, then getRefreshedContent asks
 * getFullMessageContent for the body with attachment URLs appended, cuts that text at URL matches,
 * and passes each piece to updateSliceIndex. updateSliceIndex classifies the piece with
 * getSliceType, appends its display text to newContentBuilder and records a Slice. attachmentInfo
 * is filled while attachment URLs are built and read back by exact URL string when those URLs
 * become slices, so that step must come first.
 */
package net.garrimex.data.model.rpa.msg.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garrimex.common.FeatureConfig;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.rpa.factory.MessageFactory;
import net.garrimex.data.model.rpa.msg.bot.FormUrl;
import net.garrimex.utils.FileUtil;
import net.garrimex.utils.ListUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.URLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichMessage extends Message {
    
    /**
     * Holds the display text of the current parse; every slice offset is a position in this
     * builder, and its final value becomes content.
     */
    private final StringBuilder newContentBuilder = new StringBuilder();
    /**
     * Slices are kept in text order, and each slice starts where the previous one ended, because
     * updateSliceIndex threads one running offset through all of them.
     */
    private final List<Slice> messageSlices = new ArrayList<>();
    /**
     * Keyed by the decorated attachment URL, the same string the URL regex later matches as one
     * slice. The value is {file name, formatted size}.
     */
    private final Map<String, String[]> attachmentInfo = new HashMap<>();
    
    @Override
    public String getLinkContent() {
        // Only a message made of exactly one FORM or LINK slice yields link content (for FORM this
        // is the formatted form URL); no slices or any other mix yields an empty string.
        if (messageSlices != null && messageSlices.size() == 1) {
            Slice slice = messageSlices.get(0);
            if (slice.getType() == Slice.FORM || slice.getType() == Slice.LINK) {
                return slice.getContent();
            }
        }
        return "";
    }
    
    public List<Slice> getMessageSlices() {
        return messageSlices;
    }
    
    @Override
    public String getQuotedContent() {
        // Joins each slice's trimmed description with no separator. For example, a text slice "Hi
        // " followed by an image slice gives "Hi" plus the bracketed image label. Attachment
        // slices add nothing. The superclass result is used only when there are no slices.
        if (!ListUtil.isListEmpty(messageSlices)) {
            StringBuilder descBuilder = new StringBuilder();
            for (int i = 0; i < messageSlices.size(); i++) {
                Slice slice = messageSlices.get(i);
                descBuilder.append(slice.getDescription().trim());
            }
            return descBuilder.toString().trim();
        } else {
            return super.getQuotedContent();
        }
    }
    
    public void setAttachmentInfo(String content, String fileName, long fileSize) {
        // A second call with the same URL replaces the earlier entry.
        attachmentInfo.put(content, new String[]{fileName, FileUtil.getFormattedSize(fileSize)});
    }
    
    public void setMessageList(String originalContent) {
        // updateSliceIndex only appends, so without these resets a second call would keep the old
        // slices and start the new offsets after the old text.
        messageSlices.clear();
        newContentBuilder.setLength(0);
        content = getRefreshedContent(originalContent);
    }
    
    private String getFullMessageContent(String originalContent) {
        
        StringBuilder attachmentsBuilder = new StringBuilder();
        JSONArray attachments =
                JsonHelper.getJsonArray(MessageFactory.getContentObject(JsonHelper.getJsonObject(originalContent)), "attachments");
        for (int i = 0; i < attachments.length(); i++) {
            JSONObject attachment = JsonHelper.getJsonObject(attachments, i);
            String attachmentUrl = JsonHelper.optString(attachment, "url");
            // The file name is URL-encoded here, and Slice.getFileName decodes it again for
            // display.
            final String fileName = URLUtils.encode(JsonHelper.optString(attachment, "filename"));
            final String fileType = JsonHelper.optString(attachment, "type");
            final int fileSize = attachment.optInt("size", 0);
            // Types found in the formatted FeatureConfig.Upload imageType/videoType pair keep their
            // bare URL. Every other type gets filename and fileSize query parameters, which is what
            // makes getSliceType treat it as ATTACHMENT.
            if (!String.format("%s,%s", FeatureConfig.Upload.imageType, FeatureConfig.Upload.videoType).contains(fileType)) {
                attachmentUrl = String.format("%s?filename=%s&fileSize=%s", attachmentUrl, fileName, fileSize);
                // The entry must be stored under the decorated URL, because that string is the
                // lookup key in updateSliceIndex.
                setAttachmentInfo(attachmentUrl, fileName, fileSize);
            }
            // The newline keeps consecutive URLs apart, so each one becomes its own regex match.
            attachmentsBuilder.append(attachmentUrl).append("\n");
        }
        // trim removes the newline after the last attachment, and also the leading newline when
        // the peeled body is empty.
        return String.format("%s\n%s", MessageFactory.getPeeledContent(originalContent), attachmentsBuilder).trim();
    }
    
    private String getRefreshedContent(String originalContent) {
        
        String newContent = getFullMessageContent(originalContent);
        Matcher matcher = Pattern.compile("(?i)(https?://\\S*?((?=\\s+http)|\\.(png|jpg|jpeg|gif|mp4|3gp|mkv|webm))|https?://((?![\\s\"]).)*|\\bhttps?|[\\w+]+://\\S+)").matcher(newContent);
        
        // Slice the text between matched urls as well as the urls themselves
        int lastBreak = 0, index = 0;
        while (matcher.find()) {
            // Text before a match becomes a slice only when it is non-empty.
            if (lastBreak < matcher.start()) {
                String text = newContent.substring(lastBreak, matcher.start());
                // index is the running offset into newContentBuilder; each call returns it
                // advanced by the number of characters it appended.
                index = updateSliceIndex(text, newContentBuilder, index);
            }
            index = updateSliceIndex(matcher.group(), newContentBuilder, index);
            lastBreak = matcher.end();
        }
        // Append the rest part
        if (lastBreak < newContent.length()) {
            String text = newContent.substring(lastBreak);
            // The returned offset is discarded here because no slice follows.
            updateSliceIndex(text, newContentBuilder, index);
        }
        return newContentBuilder.toString();
    }
    
    /**
     * Tests the patterns in a fixed order, and the first full match wins. The order settles
     * overlaps: an attachment URL also fully matches the LINK pattern, so ATTACHMENT must be
     * tested before LINK.
     */
    private int getSliceType(String urlPath){
        int type = -1;
        if (Pattern.compile("(?i)(http:|https:)(//)((?!\").)*?\\.(png|jpg|jpeg|gif)(?:\\?[^\\s\"']*)?").matcher(urlPath).matches()) {
            type = Slice.IMAGE;
        } else if (Pattern.compile("(?i)(http:|https:)(//)((?!\").)*?\\.(mp4|3gp|mkv|webm)(?:\\?[^\\s\"']*)?").matcher(urlPath).matches()) {
            type = Slice.VIDEO;
        } else if (Pattern.compile("(http|https):\\/\\/[^\\s\"']*(?:\\?[^\\s\"']*)?&formUrlTitle=(.+)").matcher(urlPath).matches()) {
            type = Slice.FORM;
        } else if (Pattern.compile("(http|https):\\/\\/[^\\s\"']*(?:\\?[^\\s\"']*)?filename=(.+)&fileSize=(.+)").matcher(urlPath).matches()) {
            type = Slice.ATTACHMENT;
        } else if (Pattern.compile("(?i)(https?://\\S*?((?=\\s+http)|\\.(png|jpg|jpeg|gif|mp4|3gp|mkv|webm))|https?://((?![\\s\"]).)*|\\bhttps?|[\\w+]+://\\S+)").matcher(urlPath).matches()) {
            type = Slice.LINK;
        } else {
            // TEXT covers anything that is not URL-shaped, including the text between matches.
            type = Slice.TEXT;
        }
        return type;
    }

    /**
     * A FORM slice shows its title rather than the URL, so it spans the title's length; at offset
     * 10 with title "Survey" it covers [10,16), and the next offset is 16. All other types append
     * the matched string unchanged.
     */
    private int updateSliceIndex(String urlPath, StringBuilder contentBuilder, int startIndex) {
        
        int type = getSliceType(urlPath);
        int length = 0;
        switch (type) {
            case Slice.FORM:
                String formTitle = URLUtils.getQueryParam(urlPath, "formUrlTitle");
                contentBuilder.append(formTitle);
                final Slice formSlice = Slice.getFormSlice(startIndex, startIndex + formTitle.length(), urlPath);
                formSlice.setFormTitle(formTitle);
                messageSlices.add(formSlice);
                length = formTitle.length();
                break;
            case Slice.ATTACHMENT:
                contentBuilder.append(urlPath);
                final Slice attachmentSlice = Slice.getAttachmentSlice(startIndex, startIndex + urlPath.length(), urlPath);
                // If no entry exists for this exact URL, the slice's fileName and fileSize stay
                // null.
                attachmentSlice.setAttachmentInfo(attachmentInfo.get(urlPath));
                messageSlices.add(attachmentSlice);
                length = urlPath.length();
                break;
            case Slice.TEXT:
            case Slice.IMAGE:
            case Slice.VIDEO:
            case Slice.LINK:
                contentBuilder.append(urlPath);
                messageSlices.add(Slice.get(startIndex, startIndex + urlPath.length(), urlPath, type));
                length = urlPath.length();
                break;
        }
        return startIndex + length;
    }
    
    /**
     * A typed range [start, end) of the rendered text plus its payload. The type constants 1 to 6
     * are the values that renderers switch on.
     */
    public static class Slice {
        
        public static final int TEXT = 1;
        public static final int IMAGE = 2;
        public static final int VIDEO = 3;
        public static final int FORM = 4;
        public static final int ATTACHMENT = 5;
        public static final int LINK = 6;
        
        private final int start;
        private final int end;
        private final String content;
        /**
         * type is the only core field that can change after construction, through setType.
         */
        private int type;
        
        /**
         * formTitle is set only for FORM slices; fileName and fileSize are set only for ATTACHMENT
         * slices that have a stored entry.
         */
        private String formTitle;
        private String fileName;
        private String fileSize;
        
        private Slice(int start, int end, String content, int type) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.type = type;
        }
        
        public static Slice get(int start, int end, String url, int type) {
            return new Slice(start, end, url, type);
        }
        
        public static Slice getAttachmentSlice(int start, int end, String url) {
            return get(start, end, url, ATTACHMENT);
        }
        
        public static Slice getFormSlice(int start, int end, String formUrl) {
            // A FORM slice stores the formatted form URL, so getContent returns that URL and not
            // the raw one.
            return get(start, end, FormUrl.getFormattedFormUrl(formUrl), FORM);
        }
        
        public String getContent() {
            return content;
        }
        
        public String getDescription() {
            // Feeds getQuotedContent: image and video slices give a bracketed localized label, and
            // attachment slices fall to the default empty string.
            switch (type) {
                case TEXT:
                case LINK:
                    return content;
                case FORM:
                    return formTitle;
                case IMAGE:
                    return String.format("[%s]", ResResolver.getString("image"));
                case VIDEO:
                    return String.format("[%s]", ResResolver.getString("video"));
                default:
                    return "";
            }
        }
        
        public int getEnd() {
            return end;
        }
        
        public String getFileName() {
            return URLUtils.decode(fileName);
        }
        
        public String getFileSize() {
            return fileSize;
        }
        
        public int getStart() {
            return start;
        }
        
        public int getType() {
            return type;
        }
        
        public void setAttachmentInfo(String[] info) {
            // info is {file name, formatted size}; a null value leaves both fields unset.
            if (info != null) {
                this.fileName = info[0];
                this.fileSize = info[1];
            }
        }
        
        public void setFormTitle(String formTitle) {
            this.formTitle = formTitle;
        }
        
        public void setType(int type) {
            this.type = type;
        }
    }
}
