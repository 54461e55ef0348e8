/*
 * Outgoing HTTP request whose headers can be added before send performs it.
 */
package com.microsoft.windowsazure.mobileservices.http;

import java.io.IOException;

import okhttp3.Headers;

public interface HttpRequest {

	HttpResponse send() throws IOException;
	Headers getHeaders();
	void addHeader(String name, String value);
}
