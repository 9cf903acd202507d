/*
 * Callback base with an empty body for every drop event, so a subclass overrides only the events
 * it needs to react to.
 */
package com.selnolio.cardstack;

public abstract class ChatHeadListener {
    public void onAttach(Drop drop) {
    }

    public void onDetach(Drop drop) {
    }

    public void onMove(Drop drop) {
    }

    public void onExpand(Drop drop) {
    }

    public void onCollapse(Drop drop) {
    }

    public void onRemove(Drop drop){
    }

    public void onDrag(Drop drop){
    }
}
