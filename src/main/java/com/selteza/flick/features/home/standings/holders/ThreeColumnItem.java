/*
 * Immutable standings row of rank, played, won and points, tagged THREE_COLUMN_HEADING. It is
 * FourColumnItem without the lost count.
 */
package com.selteza.flick.features.home.standings.holders;

public final class ThreeColumnItem extends StandingsEntity {
  private final int rank;

  private final int played;

  private final int won;

  private final int points;

  /**
   * Arguments are taken in order, so (2, 8, 5, 15) means rank 2, played 8, won 5, points 15.
   */
  public ThreeColumnItem(int rank, int played, int won, int points) {
    super(StandingsItemType.THREE_COLUMN_HEADING);
    this.rank = rank;
    this.played = played;
    this.won = won;
    this.points = points;
  }

  public final int getPlayed() {
    return this.played;
  }

  public final int getPoints() {
    return this.points;
  }

  public final int getWon() {
    return this.won;
  }

  public final int getRank() {
    return this.rank;
  }
}
