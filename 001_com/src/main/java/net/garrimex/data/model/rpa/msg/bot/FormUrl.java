package net.garrimex.data.model.rpa.msg.bot;

/** A form link in a message carries its title as "&formUrlTitle=..."; the link to open has it removed. */
public final class FormUrl {
    private FormUrl() {}

    public static String getFormattedFormUrl(String url) {
        int index = url == null ? -1 : url.indexOf("&formUrlTitle=");
        return index < 0 ? url : url.substring(0, index);
    }
}
