package com.selteza.flick.features.home.scores.adapters

// Common base for every kind of item in the scores list,
// so different items can share the same list
// and ensure code safety
abstract class ScoreItem(val viewType: ItemType)
