/*
 * Read-only view of a completed HTTP response: its headers, body text and status line.
 */
package com.microsoft.windowsazure.mobileservices.http;

import okhttp3.Headers;
import okhttp3.internal.http.StatusLine;

public interface HttpResponse {

	Headers getHeaders();

	String getBody();

	StatusLine getStatus();

}
