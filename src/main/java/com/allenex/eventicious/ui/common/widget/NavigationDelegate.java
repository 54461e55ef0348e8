/*
 * Relays a host's window-attachment and navigation-icon events to one optional listener, and
 * pushes the current icon as soon as a listener is set.
 */
package com.allenex.eventicious.ui.common.widget;

public final class NavigationDelegate {
    private final NavigationHost host;
    private NavigationHost.NavigationListener listener;

    public NavigationDelegate(final NavigationHost host) {
        this.host = host;
    }

    public void setListener(final NavigationHost.NavigationListener listener) {
        // Clearing the listener tells the previous one it is detached; replacing one listener with
        // another does not notify the old one.
        if (listener == null && this.listener != null) {
            this.listener.onDetached();
        }

        this.listener = listener;

        if (listener != null) {
            // The new listener immediately receives the host's current icon instead of waiting for
            // the next change.
            this.listener.onIconChanged(host.getNavigationIcon());
        }
    }

    public void attach() {
        if (listener != null) {
            listener.onAttached();
        }
    }

    public void detach() {
        if (listener != null) {
            listener.onDetached();
        }
    }

    public void notifyIconChanged() {
        if (listener != null) {
            listener.onIconChanged(host.getNavigationIcon());
        }
    }
}
