/*
 * Renders one attendee row: a ConstraintLayout that inflates the contact layout into itself and
 * exposes setters that the adapter calls while binding, for name text, avatar, favorite check box,
 * authorization marker and background shape. The favorite listener is kept in a field so that
 * setFavorite can detach it while it changes the checked state and then reattach it. Because rows
 * are recycled, each bind replaces the listener so that it points at the current item.
 */
package com.allenex.eventicious.ui.attendees.list.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.ui.common.util.TouchDelegateUtils
import com.allenex.eventicious.ui.common.widget.ImageView
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

class AttendeeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val infoView: AttendeeInfoView
    private val avatarView: ImageView
    private val favoriteCheckBox: CheckBox
    private val authIndicator: View
    /**
     * Kept so setFavorite can restore it after changing the checked state in code; null until
     * setOnFavoriteChangedListener is first called.
     */
    private var favoriteChangedListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        // Rows span the parent's width and wrap their content height.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.item_background)

        // Attaches the inflated children directly to this view, so the findViewById lookups below
        // find them.
        inflate(context, R.layout.i_contact, this)

        infoView = findViewById(R.id.attendee_info_view)
        avatarView = findViewById(R.id.attendee_avatar)
        favoriteCheckBox = findViewById(R.id.attendee_favorite)
        authIndicator = findViewById(R.id.attendee_auth_indicator)

        TouchDelegateUtils.expandTouchArea(this, favoriteCheckBox, R.dimen.space_12)
    }

    fun setFavoriteVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden box takes no layout space.
        favoriteCheckBox.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAttendeeInfo(firstName: String?, lastName: String?, company: String?, tag: String?) {
        infoView.setAttendeeInfo(firstName, lastName, company, tag)
    }

    fun setFavorite(favorite: Boolean){
        // Detaching first keeps a rebind from reporting the restored value as a toggle; on a
        // recycled view the stored listener may still belong to the item shown before.
        favoriteCheckBox.setOnCheckedChangeListener(null)
        favoriteCheckBox.isChecked = favorite
        favoriteCheckBox.setOnCheckedChangeListener(favoriteChangedListener)
    }

    fun setPhoto(photoUrl: String?) {
        // Cancels any load still pending for a recycled view, so an earlier row's photo cannot
        // land in this one.
        Picasso.get().cancelRequest(avatarView)

        // Null and empty URLs both get the default avatar with no request; the same drawable
        // serves as placeholder and error image.
        if (!photoUrl.isNullOrEmpty()) {
            Picasso.get().load(photoUrl)
                    .placeholder(R.drawable.avatar_default_56)
                    .error(R.drawable.avatar_default_56)
                    .centerCrop()
                    .fit()
                    .into(avatarView)
        } else {
            avatarView.setImageResource(R.drawable.avatar_default_56)
        }
    }

    fun setAuthorized(authorized: Boolean) {
        authIndicator.visibility = if (authorized) View.VISIBLE else View.GONE
    }

    fun setOnFavoriteChangedListener(onFavoriteChangeListener: CompoundButton.OnCheckedChangeListener) {
        this.favoriteChangedListener = onFavoriteChangeListener
        favoriteCheckBox.setOnCheckedChangeListener(onFavoriteChangeListener)
    }

    fun setPosition(position: Position){
        when(position){
            // Only the top row gets rounded corners, and DEFAULT resets a recycled view that was
            // the top row before.
            Position.TOP -> setBackgroundResource(R.drawable.item_background_rounded_top_6)
            Position.DEFAULT -> setBackgroundResource(R.drawable.item_background)
        }
    }

    enum class Position {
        DEFAULT,
        TOP
    }
}
