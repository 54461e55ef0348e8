/*
 * Supplies the terms screen's content and acceptance actions. Pages come from loaded strings: one
 * page when the loaded terms have a title or text, otherwise the bundled pages from resource
 * arrays, each with a fixed icon. A load error or an empty load both become an empty Strings,
 * which takes the bundled path. The link falls back to a string resource. Accepting delegates to
 * ConsentStore, and the access check runs the current event stream through EventGates.AccessCheck.
 */
package com.allenex.eventicious.ui.terms;

import android.content.res.Resources;
import android.text.TextUtils;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.consent.ConsentStore;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.strings.Strings;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.terms.TermsContract.TermsModel;
import com.allenex.eventicious.ui.terms.TermsPageContract.Page;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.ptfrussia.R;

final class TermsModelImpl implements TermsModel {
    /**
     * Indexed by page position in defaultPages, so the title array may have at most three entries
     * before get throws.
     */
    private static final List<Integer> PAGE_ICONS = Collections.unmodifiableList(
            Arrays.asList(R.drawable.policy_bubbles, R.drawable.policy_square, R.drawable.policy_thumbup));

    private final ConsentStore service;
    private final StringsProvider strings;
    private final Resources resources;
    private final CurrentEventApi.CurrentEventController settings;
    private final AuthComponents.RegistrationSkipper authState;
    private final EventDatabase2.Profiles userRepo;

    TermsModelImpl(final ConsentStore service,
                   final StringsProvider strings,
                   final Resources resources,
                   final CurrentEventApi.CurrentEventController settings,
                   final AuthComponents.RegistrationSkipper authState,
                   final EventDatabase2.Profiles userRepo) {
        this.service = service;
        this.strings = strings;
        this.resources = resources;
        this.settings = settings;
        this.authState = authState;
        this.userRepo = userRepo;
    }

    @Override
    public io.reactivex.Completable acceptTerms() {
        return service.accept();
    }

    @Override
    public io.reactivex.Maybe<Boolean> observeAccepted() {
        return settings.eventStream()
                .to(new EventGates.AccessCheck(authState, userRepo));
    }

    @Override
    public Single<List<Page>> getPages() {
        return strings.loadStrings()
                .onErrorReturnItem(new Strings())
                .toSingle(new Strings())
                .map(this::toPages);
    }

    private List<Page> toPages(Strings strings) {
        final Strings.Terms terms = strings.getTerms();
        // Uses the loaded page when at least one of title or text is non-empty. For example, an
        // empty title with the text "abc" gives one page with that empty title. Image 0 means no
        // resource; SinglePageView ignores it anyway.
        if (terms != null && !(TextUtils.isEmpty(terms.getTitle()) && TextUtils.isEmpty(terms.getText()))) {
            return Collections.singletonList(new PageImpl(terms.getTitle(), terms.getText(), 0));
        }

        return defaultPages();
    }

    @Override
    public Single<String> getLinkText() {
        return strings.loadTermsLink(resources)
                .firstElement()
                .toSingle(resources.getString(R.string.link_terms));
    }

    private List<Page> defaultPages() {
        final String[] titles = resources.getStringArray(R.array.terms_pages_titles);
        final String[] contents = resources.getStringArray(R.array.terms_pages_content);

        // The loop is driven by the titles array, so contents must have at least as many entries
        // or the index throws.
        final List<Page> pages = new ArrayList<>(titles.length);
        for (int i = 0; i < titles.length; i++) {
            pages.add(new PageImpl(titles[i], contents[i], PAGE_ICONS.get(i)));
        }

        return pages;
    }
}
