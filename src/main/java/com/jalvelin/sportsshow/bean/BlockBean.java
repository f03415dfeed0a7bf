/*
 * Holds an x, y position and a state that starts at STATE_NORMAL; nothing limits state to the
 * three constants.
 */
package com.jalvelin.sportsshow.bean;

public class BlockBean {
    public int x;
    public int y;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_ERROR = 2;
    public int state = STATE_NORMAL;

    public BlockBean(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
