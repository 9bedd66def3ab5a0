package net.garrimex.core.ui.glide.request.target;

import net.garrimex.core.ui.glide.request.animation.GlideAnimation;

/** Receives a loaded resource on the main thread. */
public abstract class SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);
}
