/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.bradavan.BarLun.model.bean;

public class MessageBean {

}
