package net.garrimex.ui.helper;

import net.garrimex.init.GarriMexSupport;
import net.garrimex.utils.Styles;

/** Display sizes of images in messages. */
public final class BitmapHelper {
    private BitmapHelper() {}

    /** Fits the image in a 150dp box, keeping its proportions. */
    public static int[] computeSize(int width, int height) {
        int box = Styles.dpToPx(GarriMexSupport.getContext(), 150);
        float scale = Math.min(1f, Math.min(box / (float) Math.max(width, 1), box / (float) Math.max(height, 1)));
        return new int[]{Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale))};
    }

    /** Fits the image in the screen's width (less margins), keeping its proportions. */
    public static int[] computeSizeBasedOnScreenWidth(int width, int height) {
        int max = Styles.getScreenWidth(GarriMexSupport.getContext()) - Styles.dpToPx(GarriMexSupport.getContext(), 40);
        float scale = Math.min(1f, max / (float) Math.max(width, 1));
        return new int[]{Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale))};
    }
}
