/*
 * Renders a text-style advertisement: an optional title, an optional logo, and a background that
 * is an image or a gradient. setAdvertisement resets the content layout to a transparent
 * background, sets the title and starts the logo load. setBackground runs only after the logo has
 * loaded or failed, or at once when there is no logo. Once the background image or gradient is in
 * place, the content layout's own background is removed.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.eventicious.AppAttrs
import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

class SessionAdvertTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyle: Int)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val contentLayout: LinearLayout
    private val titleView: TextView
    private val logoView: ImageView
    private val gradientView: ImageView
    private val imageView: ImageView

    /**
     * The first attribute of the SessionAdvertTextView styleable may name a replacement layout;
     * otherwise the default text advert layout is inflated into this view, which fills the width
     * and wraps its height.
     */
    init {
        val typedArray = getContext().obtainStyledAttributes(attrs,
            AppAttrs.BehaviourStyleables.SessionAdvertTextView, defStyleAttr, defStyle)
        val layoutResId = typedArray.getResourceId(
            0,
            R.layout.i_session_advert_text)
        FrameLayout.inflate(getContext(), layoutResId, this)
        typedArray.recycle()

        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        contentLayout = findViewById(R.id.session_advert_text_content)
        titleView = findViewById(R.id.session_advert_text_title)
        logoView = findViewById(R.id.session_advert_text_logo)
        gradientView = findViewById(R.id.session_advert_image_gradient)
        imageView = findViewById(R.id.session_advert_image)
    }

    fun setAdvertisement(advert: AdvertItem) {
        // The transparent background is restored on every call, so a background removed for a
        // previous advert does not carry over.
        contentLayout.setBackgroundResource(R.drawable.session_item_transparent_background)

        // The title shows only when enabled and non-empty; with a null titleColor the text keeps
        // whatever colour it already had.
        if (advert.showTitle && advert.title.isNotEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = advert.title

            advert.titleColor?.let { titleView.setTextColor(it) }
        } else {
            titleView.visibility = View.GONE
        }

        val logo = advert.logo
        // Both null and an empty string count as no logo.
        if (logo.isNullOrEmpty()) {
            logoView.visibility = View.GONE
            setBackground(advert)
        } else {
            logoView.visibility = View.VISIBLE
            // The background is applied once the logo has loaded or failed
            Picasso.get().load(logo).into(logoView, object : Callback {
                override fun onSuccess() {
                    setBackground(advert)
                }

                override fun onError(e: Exception) {
                    // A failed logo is hidden but still lets the background load.
                    logoView.visibility = View.GONE
                    setBackground(advert)
                }
            })
        }
    }

    private fun setBackground(advert: AdvertItem) {
        imageView.requestLayout()

        when (advert.backgroundStyle) {
            // fit waits until the image view has been measured, and centerCrop fills it, cropping
            // the overflow.
            Advertisement.BackgroundStyle.IMAGE -> {
                gradientView.visibility = View.GONE
                imageView.visibility = View.VISIBLE

                // The image view rounds the loaded image itself.
                Picasso.get().load(advert.image).fit().centerCrop()
                    .into(imageView, object : Callback {
                        override fun onSuccess() {
                            // The transparent content background is dropped only once the image
                            // shows; on failure it is set again.
                            contentLayout.background = null
                        }

                        override fun onError(e: Exception) {
                            contentLayout.setBackgroundResource(R.drawable.session_item_transparent_background)
                        }
                    })
            }
            Advertisement.BackgroundStyle.GRADIENT -> {
                imageView.visibility = View.GONE
                gradientView.visibility = View.VISIBLE

                val startColor = advert.startColor
                val endColor = advert.endColor
                // The gradient view is not cleared in this method, so with a missing colour it
                // keeps its earlier drawable; the content background is removed either way.
                if (startColor != null && endColor != null) {
                    val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor))
                    drawable.cornerRadius = resources.getDimension(R.dimen.rounded_corner_radius)
                    gradientView.setImageDrawable(drawable)
                }

                contentLayout.background = null
            }
            else -> {
                // Styles other than IMAGE are drawn the same as GRADIENT.
                imageView.visibility = View.GONE
                gradientView.visibility = View.VISIBLE

                val startColor = advert.startColor
                val endColor = advert.endColor
                if (startColor != null && endColor != null) {
                    val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor))
                    drawable.cornerRadius = resources.getDimension(R.dimen.rounded_corner_radius)
                    gradientView.setImageDrawable(drawable)
                }

                contentLayout.background = null
            }
        }
    }

}
