package com.allenex.eventicious.ui.registration.name2;

import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;
import com.allenex.eventicious.ui.registration.signup.FullName;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

/**
 * While a view is attached, joins the trimmed first and last name streams into a FullName, enables
 * Continue to match, and keeps the latest value for onContinue to route.
 */
final class NamePresenter extends BaseAuthPresenter implements NameContract.Presenter {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final NameContract.Args args;
    private final NameContract.Router router;

    /**
     * Null until both name streams have emitted at least once; it is kept after detach, so a later
     * onContinue still uses the last value.
     */
    private FullName result;

    NamePresenter(final NameContract.Args args, final NameContract.Router router) {
        super(args, router);
        this.args = args;
        this.router = router;
    }

    @Override
    public void attachView(final NameContract.View2 view) {
        // The contact from Args goes to prefillLastName, which the view applies only when the last
        // name field is empty.
        view.prefillLastName(args.getContact());
        // Names are trimmed before combining, so typing " Ann " stores "Ann".
        disposables
                .add(
                        Observable
                                .combineLatest(
                                        view.firstNameChanges().map(value -> value.trim()),
                                        view.lastNameChanges().map(value -> value.trim()),
                                        FullName::new
                                )
                                .doOnNext(fullName -> updateContinueState(view, fullName))
                                .subscribe(this::storeResult)
                );
    }

    private static void updateContinueState(final NameContract.View2 view, final FullName info) {
        // Continue is enabled unless FullName reports itself empty.
        view.setContinueEnabled(!info.isEmpty());
    }

    private void storeResult(final FullName fullName) {
        result = fullName;
    }

    @Override
    public void detachView() {
        // clear rather than dispose, so a later attachView can add a new subscription to the same
        // container.
        disposables.clear();
    }

    @Override
    public void onContinue() {
        // Taps are ignored until the streams have produced a name.
        if (result != null) {
            router.openConfirmation(result);
        }
    }
}
