/*
 * Builds the LinkedIn OAuth authorization URL and turns an authorization code into an AuthInfo.
 * authorize posts the code to the token endpoint, parses the access token on the IO dispatcher,
 * then sends the member-id and email requests in parallel with that token. A failed email lookup
 * only leaves the email null, while a missing token or id makes authorize throw.
 */
package com.allenex.android.linkedin.api

import com.google.gson.Gson
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.auth.AuthInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

private const val API_URL = "https://api.linkedin.com/v2"

private const val OAUTH_URL = "https://www.linkedin.com/oauth/v2"

internal fun buildAuthorizationUrl(config: LinkedInSdk.Config, customScope: String): String? {
    // HttpUrl.parse gives null only when the string is not a valid http(s) URL, and that is the
    // only path that returns null here.
    val url = HttpUrl.parse("$OAUTH_URL/authorization") ?: return null
    return url.newBuilder()
            .addQueryParameter("response_type", "code")
            .addQueryParameter("client_id", config.appId)
            .addQueryParameter("redirect_uri", config.redirectUri)
            .addQueryParameter("scope", customScope)
            .build()
            .toString()
}

internal suspend fun authorize(config: LinkedInSdk.Config, code: String): AuthInfo {
    // Uses the SDK's shared client when one is set, otherwise a fresh default client.
    val httpClient = LinkedInSdk.httpClient ?: OkHttpClient()
    // The token call must finish first, since both later requests carry the token in their Bearer
    // header.
    val deferredAccessToken = buildAccessTokenRequest(httpClient, config, code).await().parseAccessTokenAsync()
    val accessToken = deferredAccessToken.await()
    // Building the calls does not send them; each starts when await enqueues it inside
    // backgroundAsync, so the id and email requests run concurrently.
    val idRequest = buildUserIdRequest(httpClient, accessToken)
    val emailRequest = buildEmailRequest(httpClient, accessToken)
    val userId = backgroundAsync { parseUserId(idRequest.await()) }
    val email = backgroundAsync {
        // Any throwable from the email request or its parsing becomes null, so authorization still
        // succeeds without an email.
        try {
            parseEmail(emailRequest.await())
        } catch (ignore: Throwable) {
            null
        }
    }
    // If the id response lacks an id, the !! throws a NullPointerException; errors from the id
    // request also propagate here.
    return AuthInfo(
            accessToken = accessToken,
            userId = userId.await()!!,
            userEmail = email.await()
    )
}

private fun buildAccessTokenRequest(client: OkHttpClient, config: LinkedInSdk.Config, code: String): Call {
    val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("redirect_uri", config.redirectUri)
            .add("client_id", config.appId)
            .add("client_secret", config.appKey)
            .build()
    return client.newCall(
            Request.Builder()
                    .url("$OAUTH_URL/accessToken")
                    .post(body)
                    .build()
    )
}

private fun Response.parseAccessTokenAsync(): Deferred<String> {
    // If the JSON has no token value, the !! throws and the deferred completes exceptionally.
    return backgroundAsync { Gson().fromJson(body()?.string(), AccessToken::class.java).value!! }
}

private fun buildUserIdRequest(client: OkHttpClient, accessToken: String?): Call {
    return client.newCall(
            Request.Builder()
                    .url("$API_URL/me?fields=id")
                    .header("Authorization", "Bearer $accessToken")
                    .get()
                    .build()
    )
}

private fun parseUserId(response: Response): String? {
    return Gson().fromJson(response.body()?.string(), UserId::class.java).id
}

private fun buildEmailRequest(client: OkHttpClient, accessToken: String?): Call {
    return client.newCall(
            Request.Builder()
                    .url("$API_URL/clientAwareMemberHandles?q=members&projection=(elements*(primary,type,handle~))")
                    .header("Authorization", "Bearer $accessToken")
                    .get()
                    .build()
    )
}

private fun parseEmail(response: Response): String? {
    val contact = Gson().fromJson(response.body()?.string(), Contact::class.java)
    // Returns the email of the first element typed EMAIL; gives null if there is none or it has no
    // handle.
    return contact.elements
            .firstOrNull {
                it.type == "EMAIL"
            }
            ?.handle?.email
}

// Runs the block in the global scope on the IO dispatcher.
private fun <T> backgroundAsync(block: suspend CoroutineScope.() -> T): Deferred<T> {
    return GlobalScope.async(Dispatchers.IO, block = block)
}
