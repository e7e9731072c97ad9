/*
 * Holds one ID, 0x7f0d0000, entry 0 under type byte 0x0d.
 */
package com.handmark.pulltorefresh.library;

public final class R$menu {
    public static final int game_menu = 0x7f0d0000;
}
