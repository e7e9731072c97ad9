package com.telrolia.framework.event;

/**
 * Event to tell that the game view should go back in its history, or reload.
 */
public class GoBackOrReloadWebViewEvent {
}
