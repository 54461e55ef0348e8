/*
 * Builds the profile card's data streams from the current event: the profile is looked up by the
 * event id, the QR code is rendered from a signed text derived from each profile, and the policy
 * link comes from the strings provider. The profile and QR streams re-evaluate whenever the
 * current event source emits. The edit-request stream emits when the user session for a usable
 * event reports an empty user.
 */
package com.allenex.eventicious.ui.profile.card;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.allenex.eventicious.ByteUtilsKt;
import com.allenex.eventicious.HmacUtilsKt;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.services.qrcode.ThumbnailSource;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.profile.card.ProfileCardContract.ProfileCardDependencies;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.SingleSource;

import java.util.Locale;

final class ProfileCardDependenciesImpl implements ProfileCardDependencies {

    private final Resources resources;
    private final CurrentEventApi.CurrentEventController profileSource;
    private final EventDatabase2.Profiles dataSource;
    private final StringsProvider stringProvider;
    private final ThumbnailSource qrCodeGenerator;
    private final AuthComponents.UserSessionStore authManager;

    ProfileCardDependenciesImpl(Resources resources,
                                CurrentEventApi.CurrentEventController profileSource,
                                EventDatabase2.Profiles dataSource,
                                StringsProvider stringProvider,
                                ThumbnailSource qrCodeGenerator,
                                AuthComponents.UserSessionStore authManager) {
        this.resources = resources;
        this.profileSource = profileSource;
        this.dataSource = dataSource;
        this.stringProvider = stringProvider;
        this.qrCodeGenerator = qrCodeGenerator;
        this.authManager = authManager;
    }

    @Override
    public Observable<Profile2> getProfile() {
        // Each event state is reduced to its id and flatMapped, so earlier inner profile streams
        // stay subscribed and their emissions are merged in as well.
        return profileSource.events()
                .map(EventState::eventId)
                .flatMap(dataSource::observeProfile);
    }

    @Override
    public Observable<Bitmap> getQrCode() {
        // Calls getProfile again, so the QR stream runs its own lookup chain; each profile
        // emission yields one 500x500 bitmap.
        return getProfile().map(ProfileCardDependenciesImpl::buildQrPayload).flatMapSingle(this::renderQrCode);
    }

    /** Builds the QR code text: version, name, profile id and a truncated HMAC signature. */
    private static String buildQrPayload(final Profile2 profile) {
        // Example: profile id 42 and event id 7 give the HMAC input "427"; the 20-byte SHA-1
        // digest hex-encodes to 40 chars and only the first 20 are kept, so the payload reads
        // "v2,First Last,42," followed by those 20 chars.
        final String hmac = ByteUtilsKt.toHex(HmacUtilsKt.hmacSha1(String.format(Locale.US,
                "%s%s", profile.getId(), profile.getEventId()), "YOUR_HMAC_KEY")).substring(0, 20);

        return String.format(Locale.US, "%s,%s %s,%s,%s", "v2", profile.getFirstName(), profile.getLastName(),
                profile.getId(), hmac);
    }

    private SingleSource<Bitmap> renderQrCode(final String text) {
        return qrCodeGenerator.loadThumbnail(text, 500, 500);
    }

    @Override
    public Observable<String> getPolicyLink() {
        return stringProvider.loadTermsLink(resources);
    }

    @Override
    public Observable<Object> getProfileEditRequests() {
        // Event ids equal to -1 are dropped; the stream then emits only when the reported current
        // user is empty, and the final map merely widens the element type to Object.
        return profileSource.events()
                .map(EventState::eventId)
                .filter(ProfileCardDependenciesImpl::isValidId)
                .flatMap(authManager::observeCurrentUser)
                .filter(TextUtils::isEmpty)
                .map(Functions.identity());
    }

    private static boolean isValidId(Long valueId) {
        return valueId != -1;
    }
}
