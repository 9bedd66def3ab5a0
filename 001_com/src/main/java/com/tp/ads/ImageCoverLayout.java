/*
 * Frame layout that shows a remotely loaded image with a drawable cover stacked on top, sized as a
 * box whose width follows its height. onMeasure takes the height from the parent and derives the
 * width from it. setImageUrl adds the image and the cover as two full-size children, image first,
 * so the cover draws above it.
 */
package com.tp.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.util.ResourceUtils;

public final class ImageCoverLayout extends FrameLayout {

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with a zero minimum first, so that getMeasuredHeight reflects the parent's
        // height spec before the width is derived.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int measuredHeight = getMeasuredHeight();
        // width is fixed to 4/7 of the height
        measuredHeight = measuredHeight * 4 / 7;
        // Both derived sizes are passed back in the same mode, so the children lay out in exactly
        // that box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), 1073741824));
    }

    public ImageCoverLayout(Context context) {
        super(context);
    }

    /**
     * Each call adds two more children without removing earlier ones.
     */
    public void setImageUrl(String url) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        InnerImageLoader.getInstance().loadImage(imageView, url);

        addView(imageView, layoutParams);

        View coverImgView = new ImageView(getContext());
        // The cover drawable is looked up by name at runtime.
        int resId = ResourceUtils.getDrawableByName(getContext(), "tp_img_cover");
        coverImgView.setBackgroundResource(resId);

        addView(coverImgView, layoutParams);
    }
}
