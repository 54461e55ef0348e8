/*
 * A Flow tree key nested under the key passed in, so a service lookup from this screen also
 * searches its parent. CountryCodeUiService binds no service to this key itself, so the lookup in
 * createView reaches the parent's CountryCodeService. The list writes the picked region into that
 * service. The key is parcelled as its parent key and then its options, and read back in the same
 * order.
 */
package com.allenex.eventicious.ui.country;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.allenex.eventicious.ui.common.Screen;

import flow.Flow;
import flow.TreeKey;

/**
 * The list of countries to pick a phone country code from. It opens over the screen that asked for
 * it and hands the picked country to that screen's {@link CountryCodeService}.
 */
public final class CountryCodeScreen implements Screen, TreeKey {

    private final Object parentKey;
    private final Options options;

    public CountryCodeScreen(final Object parentKey, final Options options) {
        this.parentKey = parentKey;
        this.options = options;
    }

    @Override
    public Object getParentKey() {
        return parentKey;
    }

    @Override
    public View createView(final Context context) {
        final CountryCodeService service = Flow.getService(CountryCodeService.SERVICE_NAME, context);
        return new CountryCodeView(context, service);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The parent key must be Parcelable, or this cast throws ClassCastException when the key
        // is saved.
        dest.writeParcelable((Parcelable) parentKey, flags);
        dest.writeParcelable(options, flags);
    }

    public static final Creator<CountryCodeScreen> CREATOR = new Creator<CountryCodeScreen>() {
        @Override
        public CountryCodeScreen createFromParcel(final Parcel source) {
            final Object parentKey = source.readParcelable(CountryCodeScreen.class.getClassLoader());
            final Options options = source.readParcelable(CountryCodeScreen.class.getClassLoader());
            return new CountryCodeScreen(parentKey, options);
        }

        @Override
        public CountryCodeScreen[] newArray(final int size) {
            return new CountryCodeScreen[size];
        }
    };

    /**
     * How the screen is shown.
     */
    public interface Options extends Parcelable {

        /**
         * The list of every country.
         */
        final class Defaults implements Options {

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Defaults carries no fields, so it writes nothing, and every parcel read yields a
             * new, equivalent instance.
             */
            @Override
            public void writeToParcel(final Parcel dest, final int flags) {
            }

            public static final Creator<Defaults> CREATOR = new Creator<Defaults>() {
                @Override
                public Defaults createFromParcel(final Parcel source) {
                    return new Defaults();
                }

                @Override
                public Defaults[] newArray(final int size) {
                    return new Defaults[size];
                }
            };
        }
    }
}
