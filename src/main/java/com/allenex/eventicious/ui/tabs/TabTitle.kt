/*
 * Fixed tab title: value() emits the given string once and then completes.
 */
package com.allenex.eventicious.ui.tabs

import com.allenex.eventicious.ui.tabs.TabComponent.TabItem
import io.reactivex.Observable

class TabTitle(private val title: String) : TabItem {
    override fun value(): Observable<CharSequence> = Observable.just<CharSequence>(title)
}
