/*
 * Builds its rows once, when constructed, from every region libphonenumber supports. Each row has
 * the region's country name in the default locale and its calling code, and the rows are sorted by
 * name. An ArrayAdapter shows each row's toString text with the region's flag as a start drawable.
 * A tap stores the region code in the given service and goes back in the Flow, where the screen
 * below reads it.
 */
package com.allenex.eventicious.ui.country;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.eventicious.services.assets.IconResolver;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import flow.Flow;

/**
 * Lists the countries by name with their flag and calling code; a tap picks one and goes back.
 */
final class CountryCodeView extends ListView {

    private final CountryCodeService service;
    private final List<Country> countries = new ArrayList<>();

    CountryCodeView(final Context context, final CountryCodeService service) {
        super(context);
        this.service = service;

        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        for (final String region : phoneUtil.getSupportedRegions()) {
            countries.add(new Country(region, new Locale("", region).getDisplayCountry(),
                    phoneUtil.getCountryCodeForRegion(region)));
        }
        // String.compareTo orders by UTF-16 code unit, not by locale collation.
        Collections.sort(countries, (first, second) -> first.name.compareTo(second.name));

        setAdapter(new ArrayAdapter<Country>(context, android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        IconResolver.getCountryIcon(getContext(), getItem(position).region), 0, 0, 0);
                return view;
            }
        });
        setOnItemClickListener(this::onCountryClick);
    }

    private void onCountryClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter is backed by this same list, so the clicked position indexes it directly.
        service.setCountryCode(countries.get(position).region);
        Flow.get(this).goBack();
    }

    private static final class Country {
        final String region;
        final String name;
        final int callingCode;

        Country(final String region, final String name, final int callingCode) {
            this.region = region;
            this.name = name;
            this.callingCode = callingCode;
        }

        @Override
        public String toString() {
            // Example: name "Russia" with code 7 reads "Russia (+7)"; Locale.US keeps the digits
            // ASCII.
            return String.format(Locale.US, "%s (+%d)", name, callingCode);
        }
    }
}
