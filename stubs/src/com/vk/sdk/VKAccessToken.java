// Stand-in for the VK Android SDK 1.x (com.vk.sdk): written from the app's callers.
package com.vk.sdk;

/**
 * The token a VK login hands back, with the user it belongs to.
 */
public class VKAccessToken {

    public String accessToken;

    public String userId;

    /**
     * Null when the user did not share an e-mail address.
     */
    public String email;
}
