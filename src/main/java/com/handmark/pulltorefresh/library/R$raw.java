/*
 * Holds one ID, 0x7f050000, entry 0 under type byte 0x05.
 */
package com.handmark.pulltorefresh.library;

public final class R$raw {
    public static final int hide_t2p_banner = 0x7f050000;
}
