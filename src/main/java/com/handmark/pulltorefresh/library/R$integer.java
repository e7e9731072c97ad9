/*
 * Holds one ID, 0x7f0b0000, entry 0 under type byte 0x0b.
 */
package com.handmark.pulltorefresh.library;

public final class R$integer {
    public static final int abs__max_action_buttons = 0x7f0b0000;
}
