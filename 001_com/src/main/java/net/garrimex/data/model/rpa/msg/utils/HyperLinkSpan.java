/*
 * Makes a link or form slice clickable and underlined. The link color depends on whether the
 * message came from an agent or from the user. Clicks go to the caller's listener when one is set,
 * and otherwise to GarriMexSupport.showUrl.
 */
package net.garrimex.data.model.rpa.msg.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.init.GarriMexSupport;

public class HyperLinkSpan {
    
    public static void render(final TextView textView, final Message message, SpannableStringBuilder ssb, final RichMessage.Slice slice, final RichSlicer.OnRichTextEventListener listener) {
        
        // Returns without adding spans when either the message or the TextView is missing, because
        // the color rule reads the message.
        if (message == null || textView == null) {
            return;
        }
        // Add click event for hyper link
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // For FORM slices this is the formatted form URL, not the title shown on screen.
                String urlPath = slice.getContent();
                if (listener != null) {
                    listener.onUrlClicked(urlPath);
                } else {
                    GarriMexSupport.showUrl(urlPath);
                }
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                if (message.isAgentMessage() || message.getSource() == 2) {
                    ds.setColor(Color.parseColor(ColorScheme.highlightColor));
                } else {
                    ds.setColor(Color.parseColor(ColorScheme.userLinkColor));
                }
            }
        };
        ssb.setSpan(clickableSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }
}
