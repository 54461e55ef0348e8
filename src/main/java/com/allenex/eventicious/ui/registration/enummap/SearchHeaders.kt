/*
 * Groups the section title items of the search list with the module that turns each one into a
 * TextView row showing its string resource.
 */
package com.allenex.eventicious.ui.registration.enummap

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

abstract class SearchHeaders {

    /**
     * The title above a group of found attendees, such as the speakers.
     */
    data class SearchHeader(@StringRes val title: Int) : ModularItem

    class SearchHeaderDelegate : AdapterModule<SearchHeader, ViewHolder<TextView>>() {

        /**
         * The cast requires the layout's root to be a TextView; otherwise creating a row throws
         * ClassCastException.
         */
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<TextView> =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_reg_search_header, parent, false) as TextView)

        override fun onBindViewHolder(holder: ViewHolder<TextView>, item: SearchHeader) {
            // setText with an Int resolves it as a string resource id.
            holder.view.setText(item.title)
        }
    }
}
