/*
 * Holds one fixed set of toolbar settings (toolbar visibility, navigation button, icon, menu and
 * color) as an immutable value that compares by content and can be written to and rebuilt from a
 * Parcel. writeToParcel and AuthToolbarStateCreator.createFromParcel must use the same order of
 * five ints, with each boolean stored as 1 or 0.
 */
package com.allenex.eventicious.ui.registration.common

import android.os.Parcel
import android.os.Parcelable

/**
 * @see AuthUi.Toolbar.ToolbarState
 */
class AuthToolbarStateImpl(override val isToolbarVisible: Boolean,
                           override val hasNavigation: Boolean,
                           override val navigationIcon: Int,
                           override val actionsMenu: Int,
                           override val toolbarColor: Int) : AuthUi.Toolbar2.ToolbarState, Parcelable {

    override fun describeContents() = 0

    /**
     * Compares all five fields; any other type, including another ToolbarState implementation with
     * the same values, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AuthToolbarStateImpl -> false
            else -> isToolbarVisible == other.isToolbarVisible &&
                    hasNavigation == other.hasNavigation &&
                    navigationIcon == other.navigationIcon &&
                    actionsMenu == other.actionsMenu &&
                    toolbarColor == other.toolbarColor
        }
    }

    /**
     * Folds the same five fields that equals compares, multiplying by 31 each time, so equal
     * states hash equally; for example, visible with no navigation and icon, menu and color all 0
     * gives 1, 31, 961, 29791 and then 923521.
     */
    override fun hashCode(): Int {
        var result = if (isToolbarVisible) 1 else 0
        result = 31 * result + (if (hasNavigation) 1 else 0)
        result = 31 * result + navigationIcon
        result = 31 * result + actionsMenu
        result = 31 * result + toolbarColor
        return result
    }

    override fun toString() = "AuthToolbarState(" +
            "isToolbarVisible=$isToolbarVisible, " +
            "hasNavigation=$hasNavigation, " +
            "navigationIcon=$navigationIcon, " +
            "actionsMenu=$actionsMenu, " +
            "toolbarColor=$toolbarColor)"

    /**
     * The write order must match the read order in createFromParcel, or the fields would be
     * rebuilt into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isToolbarVisible) 1 else 0)
        dest.writeInt(if (hasNavigation) 1 else 0)
        dest.writeInt(navigationIcon)
        dest.writeInt(actionsMenu)
        dest.writeInt(toolbarColor)
    }

    companion object {

        @JvmField
        val CREATOR = AuthToolbarStateCreator()
    }

    class AuthToolbarStateCreator : Parcelable.Creator<AuthToolbarStateImpl> {

        /**
         * Reads the ints in write order; any nonzero value is taken as true.
         */
        override fun createFromParcel(source: Parcel) =
                AuthToolbarStateImpl(
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt(),
                        source.readInt(),
                        source.readInt())

        override fun newArray(size: Int): Array<AuthToolbarStateImpl?> = arrayOfNulls(size)
    }
}
