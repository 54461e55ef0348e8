// Stand-in for the VK Android SDK 1.x (com.vk.sdk): written from the app's callers.
package com.vk.sdk.api;

/**
 * Why a VK request did not succeed.
 */
public class VKError {

    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public Exception httpError;

    public VKError apiError;

    public int errorCode;

    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
