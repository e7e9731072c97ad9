package com.telrolia.framework.widget;

/**
 * Receives the swipe gestures on the game's web view.
 */
public interface TelroliaWebViewSwipeListener {

    /**
     * @param progress  swipe length against half the view width, negative when moving left
     * @param animate   animate the arrow to its new place
     * @param quiteMode hide the arrow
     */
    void updateGoForwardArrowView(float progress, boolean animate, boolean quiteMode);

    void updateGoBackwardArrowView(float progress, boolean animate, boolean quiteMode);

    void readyToGoBackward();

    void readyToGoForward();

    void readyToReload();
}
