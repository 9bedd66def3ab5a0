package net.garrimex.core.ui.glide.request.animation;

/** How a loaded resource appears (the help centre shows it at once). */
public interface GlideAnimation<R> {
}
