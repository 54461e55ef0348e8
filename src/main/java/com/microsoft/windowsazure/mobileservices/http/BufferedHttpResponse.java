/*
 * Wraps an OkHttp Response and reads the whole body into memory in the constructor, so it can be
 * read after the connection is released. openBody unwraps gzip when the content-encoding header
 * asks for it. getBody later decodes the stored bytes as UTF-8.
 */
package com.microsoft.windowsazure.mobileservices.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.internal.http.StatusLine;

public class BufferedHttpResponse implements HttpResponse {

	private Response response;

	private byte [] body;

	public BufferedHttpResponse(Response response) throws IOException {
		this.response = response;
        this.body = null;
        try {
            if (this.response.body() != null) {

                InputStream in = openBody(response);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte buff[] = new byte[1024];
                int read = -1;
                // Copies the stream in 1024-byte chunks until read returns -1.
                while( (read = in.read(buff)) != -1){
                    out.write(buff,0, read);
                }
                in.close();
                this.body = out.toByteArray();
            } else {
                this.body = null;
            }

        }finally {
            // The OkHttp body is closed whether or not reading succeeded, so it is released even
            // when an IOException propagates.
            if(response != null && response.body() != null) {
                response.body().close();
            }
        }
	}

	@Override
	public Headers getHeaders() {
        return this.response.headers();
	}

	@Override
	public String getBody() {

		String result = null;
		// A response without a body yields null rather than an empty string.
		if (body != null) {
			try {
				result = new String(body, "UTF-8");
			} catch (UnsupportedEncodingException e) {

			}
		}
		return result;
	}

	@Override
	public StatusLine getStatus() {
		return  StatusLine.get(response);
	}

    public static InputStream openBody(Response response) throws IOException {
        InputStream content = response.body().byteStream();
        if(content == null)
            return content;
        String encoding = response.headers().get("content-encoding");
        if(encoding == null)
            return content;
        if(encoding.contains("gzip")){
            content = new GZIPInputStream(content);
        }
        return content;
    }
}
