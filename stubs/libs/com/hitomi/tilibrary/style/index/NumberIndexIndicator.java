package com.hitomi.tilibrary.style.index;

/**
 * Stand-in for Transferee's NumberIndexIndicator: with it set, the viewer shows "n/total" under
 * the image.
 */
public class NumberIndexIndicator {
}
