/*
 * Renders image and video slices in two stages. First a fixed 100x150 dp placeholder bitmap is
 * drawn into the slice range. Then, once the image loader delivers the bitmap, it is scaled and
 * set as an ImageSpan with a click that opens the preview. renderVideo asks MediaUtils for a frame
 * image URL and passes it to renderImage, which treats any URL that differs from the slice content
 * as a video and draws a play icon on it. Every stage changes the same SpannableStringBuilder and
 * calls setText again.
 */
package net.garrimex.data.model.rpa.msg.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.garrimex.R;
import net.garrimex.core.ui.glide.Glide;
import net.garrimex.core.ui.glide.request.animation.GlideAnimation;
import net.garrimex.core.ui.glide.request.target.SimpleTarget;
import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.ui.helper.BitmapHelper;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.GarriMexLog;
import net.garrimex.utils.MediaUtils;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class MediaSpan {
    
    /**
     * Centres the icon at its intrinsic size inside the wh box. For example, with wh 200x150 and a
     * 48x48 icon the bounds are (76,51) to (124,99). If the drawable cannot be found, nothing is
     * drawn.
     */
    private static void drawPlayButtonToVideoSpan(Context context, Bitmap bitmap, int[] wh) {
        
        Canvas canvas = new Canvas(bitmap);
        Drawable playIconDrawable = ContextCompat.getDrawable(context, R.drawable.garrimex_svg_ic_play);
        if (playIconDrawable != null) {
            int window_width = playIconDrawable.getIntrinsicWidth();
            int window_height = playIconDrawable.getIntrinsicHeight();
            int marginLeft = (wh[0] - window_width) / 2;
            int marginTop = (wh[1] - window_height) / 2;
            playIconDrawable.setBounds(marginLeft, marginTop, marginLeft + window_width, marginTop + window_height);
            playIconDrawable.draw(canvas);
        }
    }
    
    private static void loadPlaceholder(TextView textView, SpannableStringBuilder ssb, RichMessage.Slice slice) {
        
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        View placeholderLayout = View.inflate(context, ResResolver.getLayoutId("garrimex_layout_span_placeholder"), null);
        // EXACTLY specs force the placeholder to 100x150 dp whatever the layout asks for; the
        // drawable bounds below use the same size, so the span matches the bitmap.
        placeholderLayout.measure(View.MeasureSpec.makeMeasureSpec(Styles.dpToPx(context, 100), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Styles.dpToPx(context, 150), View.MeasureSpec.EXACTLY));
        placeholderLayout.layout(0, 0, placeholderLayout.getMeasuredWidth(), placeholderLayout.getMeasuredHeight());
        
        Bitmap bitmap = Bitmap.createBitmap(placeholderLayout.getMeasuredWidth(), placeholderLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        placeholderLayout.draw(canvas);
        Drawable imageDrawable = new BitmapDrawable(context.getResources(), bitmap);
        imageDrawable.setBounds(0, 0, Styles.dpToPx(context, 100), Styles.dpToPx(context, 150));
        ImageSpan imageSpan = new ImageSpan(imageDrawable);
        ssb.setSpan(imageSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }
    
    /**
     * A null or empty url means the slice itself is the image to load; renderVideo passes a frame
     * image URL instead.
     */
    public static void renderImage(final TextView textView, final SpannableStringBuilder ssb, final RichMessage.Slice slice, String url, final int displayMode) {
        
        if (textView == null) {
            return;
        }
        final Context context = textView.getContext();
        // The finishing check applies only when the context is an Activity; other contexts go
        // straight on to loading.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                GarriMexLog.e("You cannot start a load for a destroyed activity, interrupt current invoke.");
                return;
            }
        }
        
        // Load the placeholder first, then the real image (image or thumb of video)
        loadPlaceholder(textView, ssb, slice);
        
        if (TextUtils.isEmpty(url)) {
            url = slice.getContent();
        }
        // Whether the slice is a video is worked out by comparing URLs only, so calling
        // renderImage with the slice's own URL never draws a play button.
        final boolean isVideo = !slice.getContent().equals(url);
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Uses the default size rule; preview mode replaces it with a size based on the
                // screen width.
                int[] wh = BitmapHelper.computeSize(bitmap.getWidth(), bitmap.getHeight());
                if (displayMode == RichSlicer.DISPLAY_MODE_PREVIEW) {
                    wh = BitmapHelper.computeSizeBasedOnScreenWidth(bitmap.getWidth(), bitmap.getHeight());
                }
                // The false flag turns off bilinear filtering when scaling.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, wh[0], wh[1], false);
                if (isVideo) {
                    drawPlayButtonToVideoSpan(context, scaledBitmap, wh);
                }
                
                ImageSpan imageSpan = new ImageSpan(context, scaledBitmap);
                ssb.setSpan(imageSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        // The preview always opens the slice's own URL, so a video opens the video
                        // and not its frame image.
                        PreviewActivity.startAct(context, PreviewInfo.get(slice.getContent()));
                    }
                };
                ssb.setSpan(clickableSpan, slice.getStart(), slice.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                
                textView.setText(ssb);
                // The image has changed the text's size, so the width is adjusted again, this time
                // with no failed flag and no listener.
                SpanSize.adjustTextWidth(textView, displayMode, false, null);
            }
        });
    }
    
    /**
     * A null TextView is handled inside loadPlaceholder and renderImage. renderImage draws the
     * placeholder again before it starts the load.
     */
    public static void renderVideo(final TextView textView, final SpannableStringBuilder ssb, final RichMessage.Slice slice, final int displayMode) {
        
        loadPlaceholder(textView, ssb, slice);
        
        MediaUtils.getImageForVideo(slice.getContent(), new MediaUtils.OnLoadVideoImageListener() {
            @Override
            public void onLoadImage(String url) {
                renderImage(textView, ssb, slice, url, displayMode);
            }
        });
    }
}
