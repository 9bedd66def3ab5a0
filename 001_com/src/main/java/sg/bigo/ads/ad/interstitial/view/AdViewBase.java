/*
 * Builds and manages the view for a native ad shown at banner or rectangle size, with subclasses
 * supplying the layout, sizes, animations and setup. create picks the subclass from the requested
 * size, and the constructor runs setup at once. bindIcon inflates the layout into the container,
 * fills the title, description, call to action, advertiser, icon and media views, then registers
 * them with the ad. loadBitmap supplies the ad image from memory, the file cache or a download.
 * release detaches the container and media view, destroys the media view and clears the shared
 * fields, so later calls that check for a null container do nothing.
 */
package sg.bigo.ads.ad.interstitial.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.ads.R;
import sg.bigo.ads.ad.interstitial.InterstitialViewHelper;
import sg.bigo.ads.ad.nativead.BaseNativeAd;
import sg.bigo.ads.ad.nativead.NativeAdImpl;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.core.AdRequestConfig;
import sg.bigo.ads.common.Dimension;
import sg.bigo.ads.common.FileCache;
import sg.bigo.ads.common.image.ImageInfo;
import sg.bigo.ads.common.image.ImageLoadCallback;
import sg.bigo.ads.common.image.ImageLoader;
import sg.bigo.ads.common.thread.TaskExecutor;
import sg.bigo.ads.common.utils.BitmapUtils;
import sg.bigo.ads.common.utils.ResourceUtils;
import sg.bigo.ads.common.utils.StringUtils;
import sg.bigo.ads.common.utils.ViewUtils;
import sg.bigo.ads.core.ad.AdInfo;

public abstract class AdViewBase {
    public static final Dimension BANNER_SIZE = new Dimension(320, 50);
    /**
     * Only an exact 300 by 250 size selects RectangleAdView in create; every other size gets a
     * banner.
     */
    public static final Dimension RECTANGLE_SIZE = new Dimension(300, 250);
    /**
     * Set by each successful decode or download; loadBitmap hands it back directly only when
     * skipDiskCache is true.
     */
    private Bitmap loadedBitmap;
    protected final NativeAdImpl ad;
    protected Context context;
    protected FrameLayout container;

    MeasuredImageView placeholderView;
    protected MediaView mediaView;
    /**
     * Cache for getTintedBitmap, filled on its first successful call and reused afterwards.
     */
    protected Bitmap tintedBitmap;

    public abstract int[] getAnimationIds();

    public abstract int getAdType();

    public abstract int getMinHeight();

    public abstract int getMinWidth();

    public abstract int getRightMargin();

    public abstract void setup();

    /**
     * setup runs before any subclass field initializer or constructor body, so at that point only
     * ad and context are set.
     */
    protected AdViewBase(NativeAdImpl nativeAd, Context context) {
        this.ad = nativeAd;
        this.context = context;
        setup();
    }

    /**
     * The pressed look on the call to action button is cleared in every state; state 1 calls
     * startAnimation with 6, state 2 calls it with 3 plus the subclass animation ids, and any
     * other state starts nothing.
     */
    protected void updateCtaState(int i) {
        final Button button;
        if (!(this.container == null || (button = (Button) this.container.findViewById(R.id.inter_btn_cta)) == null)) {
            // Posted to the main looper so the button is touched on the main thread whichever
            // thread calls this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    button.setPressed(false);
                }
            });
        }
        if (i != 1) {
            if (i == 2) {
                InterstitialViewHelper.startAnimation(this.container, 2000L, 3, getAnimationIds());
            }
        } else {
            InterstitialViewHelper.startAnimation(this.container, 2000L, 6);
        }
    }

    public final void onStateChanged(int i) {
        updateCtaState(i);
    }

    /**
     * Does nothing when the container has been released or the view is null.
     */
    public final void attachView(View view, boolean visible) {
        if (this.container != null && view != null) {
            InterstitialViewHelper.attachView(this.container, view, visible);
        }
    }

    /**
     * An empty image URL reports null at once; a failed load also reports null, and a successful
     * one records the bitmap in loadedBitmap before handing it over.
     */
    private synchronized void loadIcon(AdInfo adInfo, final ValueCallback<Bitmap> valueCallback) {
        String imageUrl = adInfo.getImageUrl();
        if (StringUtils.isEmpty((CharSequence) imageUrl)) {
            valueCallback.onReceiveValue(null);
        } else {
            ImageLoader.load(this.ad.requestInfo.context, imageUrl, adInfo.getImageOptions(), new ImageLoadCallback() {
                @Override
                public final void onFailure(int errorCode, String errorMessage, String extra) {
                    valueCallback.onReceiveValue(null);
                }

                @Override
                public final void onSuccess(Bitmap bitmap, ImageInfo imageInfo) {
                    AdViewBase.this.loadedBitmap = bitmap;
                    valueCallback.onReceiveValue(bitmap);
                }
            });
        }
    }

    /**
     * Three paths: skipDiskCache true with a loaded bitmap returns it at once; skipDiskCache true
     * without one downloads the image URL; skipDiskCache false ignores loadedBitmap, looks up the
     * cached file for the media URL, and downloads only when no cached entry exists.
     */
    public final synchronized void loadBitmap(final ValueCallback<Bitmap> valueCallback, boolean skipDiskCache) {
        if (!(!skipDiskCache || this.loadedBitmap == null)) {
            valueCallback.onReceiveValue(this.loadedBitmap);
        } else {
            final AdInfo adInfo = this.ad.getAdInfo();
            if (skipDiskCache) {
                loadIcon(adInfo, valueCallback);
            } else {
                String cachedUri = FileCache.getCachedFileUri(this.ad.requestInfo.context, adInfo.getMediaUrl());
                if (StringUtils.isEmpty((CharSequence) cachedUri)) {
                    loadIcon(adInfo, valueCallback);
                } else {
                    final String path = Uri.parse(cachedUri).getPath();
                    // Decode the cached file off the main thread; fall back to downloading on failure.
                    TaskExecutor.execute(3, new Runnable() {
                        @Override
                        public final void run() {
                            Bitmap bitmap = BitmapUtils.decodeFile(Uri.parse(path).getPath(), AdViewBase.this.ad.requestInfo.context);
                            if (bitmap == null) {
                                // A decode failure falls back to downloading the image URL, so the
                                // callback still receives exactly one value.
                                AdViewBase.this.loadIcon(adInfo, valueCallback);
                                return;
                            }
                            AdViewBase.this.loadedBitmap = bitmap;
                            valueCallback.onReceiveValue(bitmap);
                        }
                    });
                }
            }
        }
    }

    /**
     * getAdType's result is used as the layout resource to inflate into the container; binding
     * then runs on the UI thread and is skipped if inflation returned null.
     */
    public final void bindIcon(final ImageView imageView, final int i) {
        if (this.container != null) {
            final View layout = ResourceUtils.inflate(this.context, getAdType(), this.container, true);
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (layout != null) {
                        AdViewBase adViewBase = AdViewBase.this;
                        bindAdViews(adViewBase, adViewBase.container, layout, AdViewBase.this.mediaView, imageView, i);
                    }
                }
            });
        }
    }

    /**
     * Title, description and call to action views each get a tag and their text and go into the
     * list registered with the ad; the advertiser view is filled or hidden with GONE but never
     * added to that list.
     */
    static void bindAdViews(AdViewBase adViewBase, ViewGroup viewGroup, View view, MediaView mediaView, ImageView imageView, int i) {
        ArrayList arrayList = new ArrayList();
        TextView textView = view.findViewById(R.id.inter_title);
        if (textView != null) {
            textView.setTag(2);
            setTextOrFallback(textView, adViewBase.ad.getTitle(), "");
            arrayList.add(textView);
        }
        TextView textView2 = view.findViewById(R.id.inter_description);
        if (textView2 != null) {
            textView2.setTag(6);
            setTextOrFallback(textView2, adViewBase.ad.getDescription(), "");
            arrayList.add(textView2);
        }
        TextView textView3 = view.findViewById(R.id.inter_btn_cta);
        if (textView3 != null) {
            textView3.setTag(7);
            setTextOrFallback(textView3, adViewBase.ad.getCallToAction(), "");
            arrayList.add(textView3);
        }
        TextView textView4 = view.findViewById(R.id.inter_advertiser);
        if (textView4 != null) {
            String advertiser = adViewBase.ad.getAdvertiser();
            if (!StringUtils.isEmpty((CharSequence) advertiser)) {
                textView4.setText(advertiser);
            } else {
                textView4.setVisibility(8);
            }
        }
        // Any exception from the cast or from setLayoutParams is swallowed, so a layout params
        // type without margins only loses the right margin while the icon is still added.
        if (imageView != null) {
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                if (marginLayoutParams != null) {
                    marginLayoutParams.rightMargin = adViewBase.getRightMargin();
                }
                imageView.setLayoutParams(marginLayoutParams);
            } catch (Exception ignored) {
            }
            ViewUtils.addToParent(imageView, (ViewGroup) view.findViewById(R.id.inter_rounded_icon_layout), null, -1);
        }
        AdOptionsView adOptionsView = view.findViewById(R.id.inter_options);
        if (mediaView != null) {
            ViewUtils.addToParent(mediaView, (ViewGroup) view.findViewById(R.id.inter_media_layout), null, -1);
        }
        // interactionMode is set before registration so registerViewForInteraction sees the mode
        // passed to bindIcon.
        adViewBase.ad.interactionMode = i;
        adViewBase.ad.registerViewForInteraction(viewGroup, mediaView, imageView, adOptionsView, arrayList);
    }

    public final void setMediaVisible(boolean visible) {
        attachView(this.mediaView, visible);
    }

    public final View getContainer() {
        return this.container;
    }

    /**
     * Removes the click guide view for good, so calling this again finds nothing and does nothing.
     */
    public final void clearGuideAnimation() {
        View guideView;
        if (!(this.container == null || (guideView = this.container.findViewById(R.id.inter_banner_click_guide_contain)) == null)) {
            guideView.clearAnimation();
            ViewUtils.removeFromParent(guideView);
        }
    }

    /**
     * Copies the default base image and multiplies it by a colour taken from the ad theme, caching
     * the result; a missing, non-bitmap-empty or zero-sized image returns null without caching, so
     * the next call tries again.
     */
    protected final Bitmap getTintedBitmap() {
        if (this.tintedBitmap != null) {
            return this.tintedBitmap;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourceUtils.getDrawable(this.context, R.drawable.bigo_ad_default_base_image);
        if (bitmapDrawable == null) {
            return null;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap tinted = BitmapUtils.createBitmap(width, height, bitmap.getConfig());
            if (tinted == null) {
                return null;
            }
            Canvas canvas = new Canvas(tinted);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            Paint paint = new Paint();
            float[] hsv = new float[3];
            BaseNativeAd nativeAd = this.ad;
            Integer num = null;
            // The theme colour is skipped when disabled or null, and #009dff is used instead, with
            // the parse fallback only if that string fails.
            if (!nativeAd.isThemeColorDisabled()) {
                num = nativeAd.themeColor;
            }
            if (num == null) {
                num = StringUtils.parseColor("#009dff", -16776961);
            }
            // Alpha is forced to 255, and saturation and value are then overwritten with 100, so
            // only the hue of the chosen colour reaches the paint.
            Color.colorToHSV(Color.argb(255, Color.red(num.intValue()), Color.green(num.intValue()), Color.blue(num.intValue())), hsv);
            hsv[1] = 100.0f;
            hsv[2] = 100.0f;
            paint.setColor(Color.HSVToColor(hsv));
            paint.setStyle(Paint.Style.FILL);
            // MULTIPLY over the full rectangle tints every pixel of the copy, darkening it toward
            // the paint colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, paint);
            this.tintedBitmap = tinted;
            return tinted;
        }
        return null;
    }

    /**
     * A null sizeInfo becomes 0 by 0 and so a banner; for example 300 by 250 gives a rectangle,
     * while 320 by 50 or 728 by 90 give a banner.
     */
    public static AdViewBase create(NativeAdImpl nativeAd, Context context, AdRequestConfig.SizeInfo sizeInfo) {
        Dimension size = new Dimension(sizeInfo == null ? 0 : sizeInfo.getWidth(), sizeInfo == null ? 0 : sizeInfo.getHeight());
        if (RECTANGLE_SIZE.equals(size)) {
            return new RectangleAdView(nativeAd, context);
        }
        return new BannerAdView(nativeAd, context);
    }

    /**
     * Only the container and media view are detached; the media view is also destroyed, and
     * afterwards attachView, bindIcon and clearGuideAnimation become no-ops.
     */
    public final void release() {
        if (this.container != null) {
            ViewUtils.removeFromParent(this.container);
            this.container = null;
        }
        if (this.mediaView != null) {
            ViewUtils.removeFromParent(this.mediaView);
            this.mediaView.destroy();
            this.mediaView = null;
        }
        this.context = null;
    }

    /**
     * When both strings are empty the text view keeps whatever text the layout gave it; callers
     * here pass an empty fallback, so empty ad fields leave the layout text unchanged.
     */
    protected static void setTextOrFallback(TextView textView, String str, String fallback) {
        if (textView != null) {
            if (!TextUtils.isEmpty(str)) {
                textView.setText(str);
            } else if (!TextUtils.isEmpty(fallback)) {
                textView.setText(fallback);
            }
        }
    }

    /**
     * Measures to exactly the sizes in the parent specs whatever their mode or the drawable, so an
     * AT_MOST 500 by 300 spec yields 500 by 300.
     */
    final class MeasuredImageView extends ImageView {
        public MeasuredImageView(Context context) {
            super(context);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
