/*
 * A ListRow typed PROGRESS_BAR, passing null as the second ListRow argument.
 */
package com.selteza.flick.features.groupmembers;

public final class ProgressRow extends ListRow {
    public ProgressRow() {
        super(MemberRowType.PROGRESS_BAR, null);
    }
}
