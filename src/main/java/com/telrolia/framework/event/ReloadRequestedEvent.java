package com.telrolia.framework.event;

/**
 * Event to tell that a reload of the game view was requested.
 */
public class ReloadRequestedEvent {
}
