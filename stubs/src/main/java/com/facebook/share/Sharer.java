// Stand-in for the Facebook SDK's sharer (com.facebook.android:facebook-share): the result of a post.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
