package com.telrolia.framework.event;

/**
 * Event to tell that the action bar should show.
 */
public class ShowActionBarEvent {
}
