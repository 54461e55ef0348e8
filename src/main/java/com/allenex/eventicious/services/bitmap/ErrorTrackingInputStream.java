/*
 * Wraps another InputStream and forwards every call to it, but the read and skip methods never
 * throw. They catch the IOException, keep it, and report end of stream or zero bytes skipped
 * instead. Code that hands this stream to something expecting a plain InputStream can afterwards
 * call getLastError to learn whether reading stopped because of a failure. close, mark, reset and
 * available still throw exactly as the delegate does.
 */
package com.allenex.eventicious.services.bitmap;

import java.io.IOException;
import java.io.InputStream;

public final class ErrorTrackingInputStream extends InputStream {

    private final InputStream delegate;

    /**
     * Only the most recent failure is kept: a later failure replaces an earlier one, and a
     * successful read does not clear it.
     */
    private IOException lastError;

    public ErrorTrackingInputStream(InputStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    @Override
    public int read() {
        try {
            return delegate.read();
        } catch (IOException e) {
            lastError = e;
        }

        // Returning -1 makes a failed read look like end of stream to the caller.
        return -1;
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return delegate.read(buffer);
        } catch (IOException e) {
            lastError = e;
        }

        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        try {
            return delegate.read(b, off, len);
        } catch (IOException e) {
            lastError = e;
        }

        return -1;
    }

    @Override
    public long skip(long n) {
        try {
            return delegate.skip(n);
        } catch (IOException e) {
            lastError = e;
        }

        // Reports zero bytes skipped when the delegate throws.
        return 0;
    }

    @Override
    public synchronized void reset() throws IOException {
        delegate.reset();
    }

    public IOException getLastError() {
        return lastError;
    }
}
