/*
 * A selectable choice whose value is fixed at construction, while selected can be changed later
 * through setSelected.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

/**
 * One choice of a filter, and whether it is picked.
 */
public class TagEntity implements Serializable {
    private final String value;
    private boolean selected;

    public TagEntity(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
