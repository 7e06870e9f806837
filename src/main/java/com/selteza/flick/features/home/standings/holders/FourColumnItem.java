/*
 * Immutable standings row of rank, played, won, lost and points, tagged FOUR_COLUMN_HEADING rather
 * than FOUR_COLUMN_TEAM.
 */
package com.selteza.flick.features.home.standings.holders;

public final class FourColumnItem extends StandingsEntity {
  private final int rank;

  private final int played;

  private final int won;

  private final int lost;

  private final int points;

  /**
   * All arguments are positional ints, so swapping won and lost still compiles. For example, (1,
   * 10, 7, 3, 21) stores won 7 and lost 3.
   */
  public FourColumnItem(int rank, int played, int won, int lost, int points) {
    super(StandingsItemType.FOUR_COLUMN_HEADING);
    this.rank = rank;
    this.played = played;
    this.won = won;
    this.lost = lost;
    this.points = points;
  }

  public final int getPoints() {
    return this.points;
  }

  public final int getPlayed() {
    return this.played;
  }

  public final int getLost() {
    return this.lost;
  }

  public final int getWon() {
    return this.won;
  }

  public final int getRank() {
    return this.rank;
  }
}
