/*
 * Immutable standings row tagged TWO_COLUMN_HEADING. It is the smallest column item, holding rank,
 * played and points but no won or lost counts.
 */
package com.selteza.flick.features.home.standings.holders;

public final class TwoColumnItem extends StandingsEntity {
  private final int rank;

  private final int played;

  private final int points;

  public TwoColumnItem(int rank, int played, int points) {
    super(StandingsItemType.TWO_COLUMN_HEADING);
    this.rank = rank;
    this.played = played;
    this.points = points;
  }

  public final int getPlayed() {
    return this.played;
  }

  public final int getPoints() {
    return this.points;
  }

  public final int getRank() {
    return this.rank;
  }
}
