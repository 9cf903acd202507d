package com.selnolio.cardstack;

/**
 * Position, group and index of a card, passed to the card listener callbacks.
 */
public class Drop {
    /**
     * The horizontal position, or -1 when not given.
     */
    public int xPos;

    /**
     * The vertical position, or -1 when not given.
     */
    public int yPos;

    /**
     * The index of the group the card belongs to.
     */
    public int group;

    /**
     * The index of the card within its group, or -1 when not given.
     */
    public int index;

    /**
     * Pass -1 for any position or index that does not apply. onRelease, for example, passes index
     * -1.
     */
    public Drop(int xPos, int yPos, int group, int index) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.group = group;
        this.index = index;
    }
}
