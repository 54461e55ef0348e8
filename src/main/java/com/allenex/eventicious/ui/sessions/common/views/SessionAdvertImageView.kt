/*
 * Shows an advertisement background either as a network image scaled to the view's width or as a
 * rounded top-to-bottom gradient. setAdvertisement resets both child views and any pending work,
 * picks the style, and for images delays loading until the image view has a width. loadImage asks
 * Picasso for the image. On success it posts a relayout through the main-thread handler and hides
 * the gradient; on failure it shows the gradient view.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.allenex.eventicious.AppAttrs
import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

class SessionAdvertImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyle: Int)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Main-looper handler that runs layoutRunnable after Picasso reports success.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val imageView: ImageView
    private val gradientView: ImageView

    /**
     * Kept as a single instance so setAdvertisement can remove a posted relayout before starting a
     * new advert.
     */
    private val layoutRunnable = object : Runnable {
        override fun run() {
            imageView.requestLayout()
        }
    }

    /**
     * The first attribute of the SessionAdvertImageView styleable can name a replacement layout;
     * otherwise the default advert layout is inflated into this view, which then fills the
     * parent's width and wraps its height.
     */
    init {
        val typedArray = getContext().obtainStyledAttributes(
            attrs,
            AppAttrs.BehaviourStyleables.SessionAdvertImageView, defStyleAttr, defStyle
        )
        val layoutResId = typedArray.getResourceId(
            0,
            R.layout.i_session_advert_image
        )
        FrameLayout.inflate(getContext(), layoutResId, this)
        typedArray.recycle()

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        imageView = findViewById(R.id.session_advert_image)
        gradientView = findViewById(R.id.session_advert_image_gradient)
    }

    fun setAdvertisement(advert: AdvertItem) {
        // Cancelling the earlier image request and relayout keeps work begun for a previous advert
        // from landing on this one.
        Picasso.get().cancelRequest(imageView)
        mainHandler.removeCallbacks(layoutRunnable)

        imageView.setImageDrawable(null)
        gradientView.setImageDrawable(null)

        when (advert.backgroundStyle) {
            Advertisement.BackgroundStyle.IMAGE -> {
                gradientView.visibility = View.INVISIBLE
                imageView.visibility = View.VISIBLE
                // The image is loaded only once the view has a width
                if (imageView.width > 0) {
                    loadImage(advert.image)
                } else if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
                    loadImage(advert.image)
                } else {
                    // One-shot listener: it unregisters on the first layout change and then loads
                    // the image.
                    imageView.addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                                oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                loadImage(advert.image)
                            }
                        })
                }
            }
            Advertisement.BackgroundStyle.GRADIENT -> {
                imageView.visibility = View.GONE
                gradientView.visibility = View.VISIBLE

                val startColor = advert.startColor
                val endColor = advert.endColor
                // Without both colours the gradient view stays empty, since its drawable was
                // cleared above.
                if (startColor != null && endColor != null) {
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(startColor, endColor)
                    )
                    drawable.cornerRadius = resources.getDimension(R.dimen.rounded_corner_radius)
                    gradientView.setImageDrawable(drawable)
                }
            }
            else -> {
                // Any style other than IMAGE or GRADIENT is drawn exactly like GRADIENT.
                imageView.visibility = View.GONE
                gradientView.visibility = View.VISIBLE

                val startColor = advert.startColor
                val endColor = advert.endColor
                if (startColor != null && endColor != null) {
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(startColor, endColor)
                    )
                    drawable.cornerRadius = resources.getDimension(R.dimen.rounded_corner_radius)
                    gradientView.setImageDrawable(drawable)
                }
            }
        }
    }

    private fun loadImage(url: String?) {
        // With zero width nothing is requested; height 0 in resize keeps the aspect ratio, and
        // onlyScaleDown leaves images narrower than the view at their own size.
        if (imageView.width > 0) {
            Picasso.get().load(url)
                .resize(imageView.width, 0).onlyScaleDown()
                .into(imageView, object : Callback {
                    override fun onSuccess() {
                        // The relayout is posted rather than run inside the callback, so the view
                        // is measured again for the new bitmap's height on a later pass.
                        mainHandler.post(layoutRunnable)
                        gradientView.visibility = View.INVISIBLE
                    }

                    override fun onError(e: Exception) {
                        gradientView.visibility = View.VISIBLE
                    }
                })
        }
    }

}
