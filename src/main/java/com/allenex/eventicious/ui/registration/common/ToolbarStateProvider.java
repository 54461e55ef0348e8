/*
 * Computes the auth toolbar's look from five values: whether the current event has non-empty info,
 * whether the build is branded, the auth mode and context from the AuthInfo, and a text color from
 * the event settings. observeState zips them, and buildState maps them to a navigation icon, an
 * action menu, visibility flags and a color. Every source has a default or a fixed value, so the
 * zip has a value for each slot even without a current event.
 */
package com.allenex.eventicious.ui.registration.common;

import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.config.ApplicationType;
import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.services.theme.ThemeColors;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;

import ru.ptfrussia.R;

public final class ToolbarStateProvider implements AuthUi.Toolbar2.ToolbarStateProvider {
    private final CurrentEventApi.CurrentEventController sessionService;
    private final AuthInfo authState;

    private ThemeColors themeProvider;

    public ToolbarStateProvider(final CurrentEventApi.CurrentEventController sessionService, final ThemeColors themeProvider, final AuthInfo authState) {
        this.authState = authState;
        this.sessionService = sessionService;
        this.themeProvider = themeProvider;
    }

    @Override
    public Single<AuthUi.Toolbar2.ToolbarState> observeState() {
        // The order here must match the indexes read in buildState; reordering would hand wrong
        // values to the casts there.
        final List<Single<?>> loaders = Arrays.asList(
                loadHasInfo(),
                loadBranded(),
                loadMode(),
                loadContext(),
                loadToolbarColor()
        );

        return Single.zip(loaders, ToolbarStateProvider::buildState);
    }

    // -1 stands for no navigation icon and no menu.
    private static AuthUi.Toolbar2.ToolbarState buildState(Object[] values) {
        final boolean hasInfo = (Boolean) values[0];
        final boolean branded = (Boolean) values[1];
        final AuthUi.Mode mode = (AuthUi.Mode) values[2];
        final AuthUi.Context authContext = (AuthUi.Context) values[3];
        final int toolbarColor = (Integer) values[4];

        final int icon;

        // MENU context shows the menu icon only with event info; DEFAULT shows back only in
        // REGULAR mode, so INITIAL mode gets no icon.
        switch (authContext) {
            case MENU:
                icon = hasInfo ? R.drawable.toolbar_menu_icon : -1;
                break;

            case DEFAULT:
                icon = mode == AuthUi.Mode.REGULAR ? R.drawable.back : -1;
                break;

            default:
                icon = -1;
                break;
        }

        final int menu;

        // Event info is checked first: with info, DEFAULT gets the skip menu and MENU gets none.
        // Without info, only an unbranded app in INITIAL mode gets the exit menu.
        if (hasInfo) {
            if (authContext == AuthUi.Context.DEFAULT) {
                menu = R.menu.m_skip;
            }
            else {
                menu = -1;
            }
        }
        else if (mode == AuthUi.Mode.INITIAL && !branded) {
            menu = R.menu.m_auth_exit;
        }
        else {
            menu = -1;
        }

        // The toolbar is visible when it has an icon or a menu, and navigation is shown only with
        // an icon. Example: DEFAULT context, INITIAL mode, with info gives icon -1 and the skip
        // menu, so visible is true and navigation false.
        return new AuthToolbarStateImpl(
                menu != -1 || icon != -1,
                icon != -1,
                icon,
                menu,
                toolbarColor
        );
    }

    /**
     * When no event info is emitted, toSingle(true) treats the event as having info, which leads
     * to the menu icon or skip menu rather than the exit menu.
     */
    private Single<Boolean> loadHasInfo() {
        return sessionService
                .events()
                .to(EventGates.InfoSource.create())
                .map(ToolbarStateProvider::hasInfo)
                .toSingle(true);
    }

    private static Boolean hasInfo(EventInfo2 info) {
        return !info.isEmpty();
    }

    /**
     * Wrapped in fromCallable so the static config is read at subscription time.
     */
    private Single<Boolean> loadBranded() {
        return Single.fromCallable(ToolbarStateProvider::isBrandedApp);
    }

    @SuppressWarnings("ConstantConditions")
    private static Boolean isBrandedApp() {
        return AppConfig.applicationType == ApplicationType.BRANDED;
    }

    private Single<AuthUi.Mode> loadMode() {
        return Single.just(authState.getMode());
    }

    private Single<AuthUi.Context> loadContext() {
        return Single.just(authState.getContext());
    }

    /**
     * Takes the first settings from the event stream; concatMap keeps settings in event order.
     * With no events, -1 is used as the color.
     */
    private Single<Integer> loadToolbarColor() {
        return sessionService
                .events()
                .concatMap(CurrentEventApi.EventState::getSettings)
                .firstElement()
                .map(this::toolbarColorOf)
                .toSingle(-1);
    }

    private Integer toolbarColorOf(EventSettings settings) {
        return themeProvider.getTextColor(settings);
    }
}
