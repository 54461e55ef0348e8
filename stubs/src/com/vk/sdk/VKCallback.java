// Stand-in for the VK Android SDK 1.x (com.vk.sdk): written from the app's callers.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

/**
 * Receives the outcome of a VK request, such as the login's access token.
 */
public interface VKCallback<RESULT> {

    void onResult(RESULT result);

    void onError(VKError error);
}
