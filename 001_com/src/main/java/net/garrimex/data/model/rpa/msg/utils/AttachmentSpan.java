/*
 * Draws an attachment slice as a file card. It inflates a layout, fills in the decoded file name
 * and formatted size, and lays the view out offscreen. The view is then drawn into a bitmap, which
 * is placed as an ImageSpan over the slice's character range. A ClickableSpan on the same range
 * opens the preview screen for the attachment URL, and the TextView text is reset to the updated
 * builder so both spans show.
 */
package net.garrimex.data.model.rpa.msg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class AttachmentSpan {
    
    public static void render(final TextView textView, SpannableStringBuilder ssb, final RichMessage.Slice slice) {
        
        // With no TextView there is no context to inflate from, so nothing is rendered.
        if (textView == null) {
            return;
        }
        final Context context = textView.getContext();
        View fileSpanLayout = View.inflate(context, ResResolver.getLayoutId("garrimex_layout_span_file"), null);
        
        RelativeLayout rlFileContainer = fileSpanLayout.findViewById(ResResolver.getViewId("garrimex_rl_file_container"));
        // The card background is the theme text color at 20% alpha.
        rlFileContainer.setBackgroundColor(Styles.getColorWithAlpha(ColorScheme.textColor, 0.2f));
        
        TextView tvFileName = fileSpanLayout.findViewById(ResResolver.getViewId("garrimex_tv_file_name"));
        // Caps the name width so a long file name cannot widen the card past the limit from
        // SpanSize.
        tvFileName.setMaxWidth(SpanSize.getRightfulMaxWidthForFileName(context));
        // getFileName returns null when no attachment info was stored for this URL.
        Styles.reRenderTextView(tvFileName, slice.getFileName(), Styles.getColorWithAlpha(ColorScheme.textColor, 0.8), true, 14);
        
        TextView tvFileSize = fileSpanLayout.findViewById(ResResolver.getViewId("garrimex_tv_file_size"));
        Styles.reRenderTextView(tvFileSize, slice.getFileSize(), Styles.getColorWithAlpha(ColorScheme.textColor, 0.8), true, 14);
        
        ImageView ivFile = fileSpanLayout.findViewById(ResResolver.getViewId("garrimex_iv_file"));
        SpanSize.renderImageViewWithFixedWidthAndHeight(ivFile, "garrimex_svg_ic_file", 36, 45);
        
        ImageView ivDownload = fileSpanLayout.findViewById(ResResolver.getViewId("garrimex_iv_download"));
        SpanSize.renderImageViewWithFixedWidthAndHeight(ivDownload, "garrimex_svg_ic_download", 23, 20);
        
        // measure(0, 0) passes UNSPECIFIED specs, so the card takes its natural size; layout must
        // then run before draw, or the children would have no positions.
        fileSpanLayout.measure(0, 0);
        fileSpanLayout.layout(0, 0, fileSpanLayout.getMeasuredWidth(), fileSpanLayout.getMeasuredHeight());
        
        // The bitmap matches the measured card size; Bitmap.createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(fileSpanLayout.getMeasuredWidth(), fileSpanLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fileSpanLayout.draw(canvas);
        Drawable imageDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // An ImageSpan sizes itself from the drawable's bounds, so without setBounds the card
        // would take up no space.
        imageDrawable.setBounds(0, 0, fileSpanLayout.getMeasuredWidth(), fileSpanLayout.getMeasuredHeight());
        ImageSpan imageSpan = new ImageSpan(imageDrawable);
        // The image covers the URL characters in [start, end), so the card is shown in place of
        // the raw URL text.
        ssb.setSpan(imageSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        // Add click event for attachment
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Opens the preview with the full decorated URL and the decoded file name.
                PreviewInfo previewInfo = PreviewInfo.get(slice.getContent(), slice.getFileName(), 0L, false);
                PreviewActivity.startAct(context, previewInfo);
            }
        };
        ssb.setSpan(clickableSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Setting the text again is what makes the new spans visible.
        textView.setText(ssb);
    }
}
