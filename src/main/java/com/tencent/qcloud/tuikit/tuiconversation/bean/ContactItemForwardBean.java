/*
 * Holds one forward target: its ID, whether it is a group, the name shown for it, and a picked
 * flag that the forward list's check-box rows read when drawn and write when tapped.
 */
package com.tencent.qcloud.tuikit.tuiconversation.bean;

/**
 * One pickable forward target (a group or a user) and whether it is picked.
 */
public class ContactItemForwardBean {
    private final String id;
    private final boolean isGroup;
    private final String displayName;
    /**
     * Starts false and is the only field that changes after construction; ContactForwardListView
     * sets it when a row is tapped.
     */
    private boolean selected;

    public ContactItemForwardBean(String id, boolean isGroup, String displayName) {
        this.id = id;
        this.isGroup = isGroup;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
