// Stand-in for Twitter's tweet composer (com.twitter.sdk.android:tweet-composer), which is not rebuilt here.
// As the library does, createIntent hands the tweet to the Twitter app when it is installed, else to the
// web composer (https://twitter.com/intent/tweet) in a browser.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            String tweet = (text == null ? "" : text) + (url == null ? "" : " " + url);
            Intent app = new Intent(Intent.ACTION_SEND);
            app.setPackage("com.twitter.android");
            app.putExtra(Intent.EXTRA_TEXT, tweet.trim());
            if (image != null) {
                app.putExtra(Intent.EXTRA_STREAM, image);
                app.setType("image/jpeg");
            } else {
                app.setType("text/plain");
            }
            if (!context.getPackageManager().queryIntentActivities(app, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return app;
            }
            Uri.Builder web = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("text", text == null ? "" : text);
            if (url != null) web.appendQueryParameter("url", url.toString());
            return new Intent(Intent.ACTION_VIEW, web.build());
        }
    }
}
