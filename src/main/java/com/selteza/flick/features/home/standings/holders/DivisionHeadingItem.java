/*
 * Standings entry tagged DIVISION_HEADING that holds a position and a collapsed flag, both fixed
 * at construction.
 */
package com.selteza.flick.features.home.standings.holders;

public final class DivisionHeadingItem extends StandingsEntity {
  private final int position;
  private final boolean collapsed;

  public DivisionHeadingItem(int position, boolean collapsed) {
    super(StandingsItemType.DIVISION_HEADING);
    this.position = position;
    this.collapsed = collapsed;
  }

  public final int getPosition() {
    return this.position;
  }

  public final boolean isCollapsed() {
    return this.collapsed;
  }
}
