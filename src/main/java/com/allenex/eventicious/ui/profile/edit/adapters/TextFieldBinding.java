/*
 * Base for text items: pairs a TextField with one TrimmingTextWatcher made for it, so the same
 * instance is added on bind and removed on unbind.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import com.allenex.eventicious.ui.profile.edit.fields.TextField;

abstract class TextFieldBinding extends BaseItem {
    final TextField field;
    final TrimmingTextWatcher watcher;

    TextFieldBinding(final TextField field) {
        this.field = field;
        this.watcher = new TrimmingTextWatcher(field);
    }
}
