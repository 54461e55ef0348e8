/*
 * Adds the default service headers to a request and wraps sending it in a Single that succeeds
 * only for 2xx status codes. Headers are added as soon as execute is called, but the request is
 * not sent until the Single is subscribed. Failures thrown inside the Single reach subscribers as
 * MobileServiceException.
 */
package com.microsoft.windowsazure.mobileservices.http;

import com.microsoft.windowsazure.mobileservices.MobileServiceException;

import io.reactivex.Single;

import java.util.Locale;

public class MobileRequestExecutor {

	private com.microsoft.windowsazure.mobileservices.MobileServiceClient client;

	public MobileRequestExecutor(com.microsoft.windowsazure.mobileservices.MobileServiceClient client) {
		this.client = client;
	}

	private static String userAgent() {
		return String.format("ZUMO/1.0 (lang=%s; os=%s; os_version=%s; arch=%s; version=%s)",
                "Java", "Android", "5.0", "arm", "2.0.2");
	}

	public Single<HttpResponse> execute(final HttpRequest request) {
		// A null request is rejected by throwing right away, not through the Single.
		if(request == null){
			throw new IllegalArgumentException("Request can not be null");
		}

		addDefaultHeaders(request);
		return Single.fromCallable(() -> {
            HttpResponse response = null;
            try {
                response = request.send();
                int statusCode = response.getStatus().code;

                if (statusCode < 200 || statusCode >= 300) {
                    String content = response.getBody();

                    // An empty or whitespace body is replaced by a small code payload. For
                    // example, status 404 gives {'code': 404}.
                    if (content == null || content.trim().equals("")) {
                        content = String.format(Locale.US, "{'code': %d}", statusCode);
                    }
                    throw new MobileServiceException(content, response);
                } else {
                    return response;
                }

            } catch (MobileServiceException exception) {
                // MobileServiceException passes through unchanged, so the generic handler below
                // does not wrap it a second time.
                throw exception;
            } catch (Exception exception) {
                throw new MobileServiceException("Error while processing request.", exception, response);
            }
		});
	}

	private void addDefaultHeaders(HttpRequest request) {

		request.addHeader("X-ZUMO-VERSION",
				"2.0.2");
		request.addHeader("User-Agent", userAgent());

        String application = client.getAppKey();
        // The application header is sent only when the client has a non-blank key.
        if (null != application && application.trim().length() > 0)
		    request.addHeader("X-ZUMO-APPLICATION", client.getAppKey());

		// Accept and Accept-Encoding keep any value the caller already set.
		if (!hasHeader(request, "Accept")) {
			request.addHeader("Accept",
					"application/json");
		}

		if (!hasHeader(request, "Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}

	private boolean hasHeader(HttpRequest request, String name) {
        return request.getHeaders().get(name) != null;
	}
}
