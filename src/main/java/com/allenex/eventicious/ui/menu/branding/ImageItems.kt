/*
 * Defines an image item and an abstract adapter module that shows the item in a PartnerLogoView,
 * loading the item's image address on bind.
 */
package com.allenex.eventicious.ui.menu.branding

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem

interface ImageItems {

  /**
   * Only image reaches the view. url still takes part in equality and toString, so a change in url
   * alone makes two items differ in areContentsTheSame.
   */
  data class ImageItem(
    val image: String,
    val url: String?
  ) : ModularItem {
    override fun toString(): String = "Item(image=$image, url=$url)"
  }

  abstract class ImageAdapter : AdapterModule<ImageItem, ViewHolder<PartnerLogoView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<ImageItem> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<PartnerLogoView> {
      val logoView = PartnerLogoView(parent.context)
      return ViewHolder(logoView)
    }

    override fun onBindViewHolder(holder: ViewHolder<PartnerLogoView>, item: ImageItem) {
      holder.view.setImage(item.image)
    }

    override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean = true
    override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean = oldItem == newItem
  }
}
