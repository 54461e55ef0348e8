package com.allenex.eventicious.ui.registration.common

import android.os.Parcel
import android.os.Parcelable
import com.allenex.eventicious.ui.registration.RegistrationHistory

/**
 * An intent of an auth screen.
 *
 * It describes how the screen was opened, from which other screen, and where to go back.
 *
 * @param mode The authentication mode.
 * @param context The context from which the screen was opened.
 * @param source A source from which the screen was opened.
 * @param successHistory The navigation history on success.
 * @param cancelHistory The navigation history on cancellation.
 */
data class AuthInfo(val mode: AuthUi.Mode,
                    val context: AuthUi.Context,
                    val source: AuthSource,
                    val successHistory: RegistrationHistory,
                    val cancelHistory: RegistrationHistory): Parcelable {

    /**
     * Keeps the source and both histories and replaces only the mode and the context.
     */
    fun withModeAndContext(mode: AuthUi.Mode, context: AuthUi.Context) =
            AuthInfo(mode, context, source, successHistory, cancelHistory)

    override fun describeContents() = 0

    /**
     * Enums are written by name, so reordering constants is harmless but renaming them is not. The
     * fields go in a fixed order of mode, context, source, then the success and cancel histories,
     * which createFromParcel must follow.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        dest.writeString(context.name)
        dest.writeString(source.name)
        successHistory.writeToParcel(dest, 0)
        cancelHistory.writeToParcel(dest, 0)
    }

    companion object {

        @JvmField
        val CREATOR = AuthInfoCreator()
    }

    class AuthInfoCreator : Parcelable.Creator<AuthInfo> {

        /**
         * valueOf throws if a stored name no longer matches a constant, and the !! throws on a
         * null string. The success history is read before the cancel history, mirroring the write
         * order.
         */
        override fun createFromParcel(source: Parcel) = AuthInfo(
                AuthUi.Mode.valueOf(source.readString()!!),
                AuthUi.Context.valueOf(source.readString()!!),
                AuthSource.valueOf(source.readString()!!),
                RegistrationHistory.CREATOR.createFromParcel(source),
                RegistrationHistory.CREATOR.createFromParcel(source))

        override fun newArray(size: Int): Array<AuthInfo?> = arrayOfNulls(size)
    }
}
