package com.mobile.common.data.model;

/**
 * A choice that can be ticked in a selection list.
 */
public class AnswerCheck {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
