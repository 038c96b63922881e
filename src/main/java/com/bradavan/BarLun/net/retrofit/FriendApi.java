/*
 * Empty interface that declares no request methods.
 */
package com.bradavan.BarLun.net.retrofit;

public interface FriendApi {
 }
