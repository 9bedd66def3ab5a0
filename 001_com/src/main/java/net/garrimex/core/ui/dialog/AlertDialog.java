package net.garrimex.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.garrimex.utils.Styles;

/** The help centre's dialog: a content view, optionally at the bottom, full width or sized by the device. */
public class AlertDialog extends Dialog {

    private AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int gravity = Gravity.CENTER;
        private boolean cancelableOutside = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            contentView = View.inflate(context, layoutId, null);
            return this;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder fromBottom(boolean fromBottom) {
            gravity = fromBottom ? Gravity.BOTTOM : Gravity.CENTER;
            return this;
        }

        public Builder setCancelableOntheOutside(boolean cancelable) {
            cancelableOutside = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 72.5 % of the screen's height. */
        public Builder setHeightByDevice() {
            height = (int) (Styles.getScreenHeight(context) * 0.725);
            return this;
        }

        public Builder fullWidth() {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(cancelableOutside);
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(gravity);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                window.setAttributes(params);
            }
            return dialog;
        }
    }
}
