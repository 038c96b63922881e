package com.hitomi.tilibrary.style.progress;

/**
 * Stand-in for Transferee's ProgressPieIndicator: accepted by the config; the stand-in's viewer
 * shows the placeholder while an image loads instead of a progress pie.
 */
public class ProgressPieIndicator {
}
