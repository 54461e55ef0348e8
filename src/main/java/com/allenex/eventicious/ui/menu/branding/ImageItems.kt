package com.allenex.eventicious.ui.menu.branding

import android.view.ViewGroup
import androidx.g.c.a.d
import com.minyushov.adapter.a_2
import com.minyushov.adapter.g

interface ImageItems {

  data class ImageItem(
    val image: String,
    val url: String?
  ) : g {
    /**
     * The override keeps a short log form; equality stays the data class default, comparing image
     * and url.
     */
    override fun toString(): String = "Item(image=$image, url=$url)"
  }

  abstract class ImageAdapter : a_2<ImageItem, d<PartnerLogoView>>(), com.minyushov.adapter.a.a_2<ImageItem> {

    override fun b(parent: ViewGroup): d<PartnerLogoView> {
      val logoView = PartnerLogoView(parent.context)
      return d(logoView)
    }

    override fun a(holder: d<PartnerLogoView>, item: ImageItem) {
      holder.a().setImage(item.image)
    }

    override fun a(oldItem: ImageItem, newItem: ImageItem): Boolean = true
    /**
     * Content matches only when image and url both match, so a changed url alone still triggers a
     * rebind.
     */
    override fun b(oldItem: ImageItem, newItem: ImageItem): Boolean = oldItem == newItem
  }
}
