package com.selteza.flick.features.common.crop

/**
 * The 3:2 crop of the group invite image.
 */
object ThreeByTwoCropMode : FlickCustomCropMode(3, 2)
