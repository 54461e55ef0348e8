/*
 * Flow screen key for sign-in that carries a parent key and the auth info, and is Parcelable so
 * Flow can save and restore it. The state field is the parent, which places this screen under it
 * in Flow's key tree. createView gathers services from the app component and the attendee model
 * from Flow's services. It then wires a model, router and presenter onto a new SignInView, and
 * gives the view's toolbar its own presenter.
 */
package com.allenex.eventicious.ui.registration.signin;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.App.AppComponent;
import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.auth.AuthComponents.AuthApi;
import com.allenex.eventicious.services.auth.AuthComponents.RegistrationSkipper;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.theme.ThemeColors;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.registration.AttendeeModel;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.PostAuth.PostAuthActionMapper;
import com.allenex.eventicious.ui.registration.common.PostAuthActionHandler;
import com.allenex.eventicious.ui.registration.common.PostAuthActionMapperImpl;
import com.allenex.eventicious.ui.registration.common.PostAuthNavigatorImpl;
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter;
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider;

import flow.Flow;
import flow.TreeKey;

public final class SignInKey implements Parcelable, Screen, TreeKey
{

    /**
     * Returned as the parent key; written to the parcel before authData, and CREATOR reads the two
     * in the same order.
     */
    private final Parcelable state;
    private final AuthInfo authData;

    public SignInKey(Parcelable state, AuthInfo authData)
    {
        this.state = state;
        this.authData = authData;
    }

    @Override
    public Object getParentKey()
    {
        return getState();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The write order must match the read order in createFromParcel: state first, then
        // authData.
        out.writeParcelable(state, flags);
        out.writeParcelable(authData, flags);
    }

    public Parcelable getState()
    {
        return state;
    }

    @Override
    public View createView(Context context)
    {
        final AppComponent appComponent = App.fromContext(context).getAppComponent();
        final CurrentEventController eventsController = appComponent.getEventsComponent().getEventController();
        final AuthComponents authComponents = appComponent.getAuth();
        final RegistrationSkipper registrationService = authComponents.getRegistration();
        final AccountApi apiService = appComponent.getApiClient().getAccountApi();
        final AuthApi authService = authComponents.getService();
        final Tracker analytics = appComponent.getAnalytics();
        // Looked up by name among Flow's services for this context; SignInModel checks the
        // attendee for null before each use.
        final AttendeeModel attendeeHolder = Flow.getService("registration-service:attendee", context);

        // The mapper is applied inside SignInModel.requestPin through compose, and postAuthRouter
        // consumes the resulting action when the presenter's pin submit succeeds.
        final PostAuthActionMapper signInMapper = new PostAuthActionMapperImpl(eventsController);
        final PostAuthNavigatorImpl navigatorService = new PostAuthNavigatorImpl(context, authData);
        final PostAuthActionHandler postAuthRouter = new PostAuthActionHandler(navigatorService);

        final SignInRouter router = new SignInRouter(context, authData);
        // authData.getSource() becomes the auth source that the model reports to analytics on a
        // successful login.
        final SignInModel model = new SignInModel(eventsController, registrationService, authService, apiService, analytics, signInMapper,
            attendeeHolder, authData.getSource());
        final SignInPresenter signInPresenter = new SignInPresenter(model, router, postAuthRouter);
        final SignInView view = new SignInView(context);

        view.setPresenter(signInPresenter);

        // Toolbar state is built from the event controller, theme colours and auth info, apart
        // from the sign-in presenter.
        final ToolbarStateProvider toolbarStateProvider = new ToolbarStateProvider(appComponent.getEventsComponent().getEventController(),
            new ThemeColors(context), authData);
        final ToolbarPresenter toolbarPresenter = new ToolbarPresenter(toolbarStateProvider);

        view.getToolbar().setPresenter(toolbarPresenter);

        return view;
    }

    public static final Creator<SignInKey> CREATOR = new Creator<SignInKey>()
    {
        @Override
        public SignInKey createFromParcel(Parcel in)
        {
            // Both values are read with the Creator's class loader, in the order writeToParcel
            // wrote them.
            final Parcelable state = in.readParcelable(getClass().getClassLoader());
            final AuthInfo authData = in.readParcelable(getClass().getClassLoader());

            return new SignInKey(state, authData);
        }

        @Override
        public SignInKey[] newArray(int size)
        {
            return new SignInKey[size];
        }
    };
}
