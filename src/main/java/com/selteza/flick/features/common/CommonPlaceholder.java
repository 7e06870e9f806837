package com.selteza.flick.features.common;

/**
 * Has no fields, so any instance can stand in for any other.
 */
public final class CommonPlaceholder {
   public CommonPlaceholder() {}
}
