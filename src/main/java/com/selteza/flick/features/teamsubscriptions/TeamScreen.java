/*
 * Lists three screen values: splash screen, team subscriptions and edit teams.
 */
package com.selteza.flick.features.teamsubscriptions;

public enum TeamScreen {
	SPLASH_SCREEN,
	TEAM_SUBSCRIPTIONS,
	EDIT_TEAMS
}
