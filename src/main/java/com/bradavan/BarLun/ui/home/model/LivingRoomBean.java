/*
 * Declares an empty model class with no fields, methods or behavior.
 */
package com.bradavan.BarLun.ui.home.model;

public class LivingRoomBean {
}
