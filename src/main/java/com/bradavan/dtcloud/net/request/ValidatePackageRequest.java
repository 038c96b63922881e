/*
 * Posts the package name to app/validate, with no user credentials.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 验证应用包名
 */
public class ValidatePackageRequest extends BaseRequest {

    public ValidatePackageRequest(String packageName) {
        super("app/validate");
        put("package", packageName);
    }
}
