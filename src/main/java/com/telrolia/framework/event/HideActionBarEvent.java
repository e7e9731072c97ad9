package com.telrolia.framework.event;

/**
 * Event to tell that the action bar should hide.
 */
public class HideActionBarEvent {
}
