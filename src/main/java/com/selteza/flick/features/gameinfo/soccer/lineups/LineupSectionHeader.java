/*
 * Represents a section title row in the lineup list as a string resource id, not as text. It
 * reports view type 1 to code that chooses row layouts through getViewType. Equality and hashing
 * depend only on the id, so two headers built from the same resource compare equal.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups;

public final class LineupSectionHeader extends LineupItem {
    private final int stringResourceId;
    private final int viewType;

    public LineupSectionHeader(int stringResourceId) {
        super();
        this.stringResourceId = stringResourceId;
        this.viewType = 1;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    public final int getStringResourceId() {
        return this.stringResourceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof LineupSectionHeader) && this.stringResourceId == ((LineupSectionHeader) other).stringResourceId;
        }
        return true;
    }

    /**
     * The id itself serves as the hash, which is consistent with equals comparing only that id.
     */
    public int hashCode() {
        return this.stringResourceId;
    }

    public String toString() {
        return "LineupSectionHeader(stringResourceId=" + this.stringResourceId + ")";
    }
}
