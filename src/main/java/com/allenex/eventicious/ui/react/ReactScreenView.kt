/*
 * Hosts a React Native screen in a frame that stacks a React root view over a loading view. A
 * presenter drives it: when the view appears with no React instance it calls attachView, and
 * showScreen builds an instance for the described module, taking its script either from a module
 * path or from a bundle file. While the view is shown, activity starts and stops are forwarded to
 * the instance as host resume and pause, and detaching destroys the instance so the next
 * appearance starts over. The presenter callbacks switch the loading view between hidden, loading
 * and error states, and onPause opens the overlay-permission settings screen, whose result comes
 * back through onActivityResult.
 */
package com.allenex.eventicious.ui.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.allenex.eventicious.App
import com.allenex.eventicious.api.content.entities.ReactNativeComponent
import com.allenex.eventicious.lifecycle.ActivityLifecycleAdapter
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.common.navigation.ActivityHost.ActivityResultListener
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener
import com.allenex.eventicious.ui.common.validation.Validator
import com.allenex.eventicious.ui.common.view.LoadingView
import com.allenex.eventicious.ui.react.ReactNavigation.ReactScreen.ScreenDescriptor
import com.allenex.eventicious.ui.react.ReactNavigation.ScreenPresenter
import com.allenex.eventicious.ui.react.ReactNavigation.ScreenRenderer

import ru.ptfrussia.R

class ReactScreenView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultHardwareBackBtnHandler, ScreenNamed, AppearanceListener, Validator, ActivityResultListener, ScreenRenderer {

    private val reactView: ReactRootView
    private val loadingView: LoadingView
    
    /**
     * Null until showScreen builds one and again after onViewDetached; each null check below
     * chooses between first setup and reusing the live instance.
     */
    private var reactInstance: ReactInstanceManager? = null

    /**
     * Looked up from the UI services on every read rather than cached, so it returns whichever
     * activity the host holds at that moment.
     */
    private val activity: Activity
        get() {
            val services = UiServices.from(context)
            val activityHost = services.activityService

            return activityHost.activity
        }

    /**
     * Forwards start and stop of any activity to the React instance while registered; registration
     * lasts from onViewAppeared to onViewDisappeared.
     */
    private val activityCallbacks: Application.ActivityLifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)

            // Passes this view as the back-button handler, so the instance can call
            // invokeDefaultOnBackPressed on it.
            reactInstance?.onHostResume(activity, this@ReactScreenView)
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)

            reactInstance?.onHostPause(activity)
        }
    }

    /**
     * Created with each new instance in showScreen and registered as one of its packages; view
     * lifecycle events are forwarded to it.
     */
    private var delegate: ReactModulePackage? = null
    private var presenter: ScreenPresenter? = null

    /**
     * Empty when no presenter is set.
     */
    override val screenName: String
        get() = presenter?.getCurrentPath() ?: ""

    init {
        FrameLayout.inflate(context, R.layout.v_react, this)
        fitsSystemWindows = true

        reactView = findViewById(R.id.react_view)
        loadingView = findViewById(R.id.react_loading_view)

        // The loading view is shown for both the loading and error states; tapping it in either
        // state calls pause on the presenter.
        loadingView.setOnClickListener {
            presenter?.pause()
        }
    }

    fun setPresenter(presenter: ScreenPresenter) {
        this.presenter = presenter
    }

    override fun onViewAppeared() {
        App.fromContext(context).registerActivityLifecycleCallbacks(activityCallbacks)

        // With no instance, the presenter is asked to attach this view; otherwise the existing
        // instance is resumed against the current activity and the module package is notified.
        if (reactInstance == null) {
            presenter?.attachView(this)
        } else {
            reactInstance!!.onHostResume(activity, this)
            delegate?.onViewAppeared()
        }
    }

    override fun onViewDisappeared() {
        App.fromContext(context).unregisterActivityLifecycleCallbacks(activityCallbacks)

        // start is called on the presenter at every disappearance, before the instance is paused.
        presenter?.start()

        reactInstance?.onHostPause(activity)
        delegate?.onViewDisappeared()
    }

    override fun onViewDetached() {
        // Unmounts before destroying the instance; clearing the field makes the next
        // onViewAppeared take the attachView path and lets showScreen build a fresh instance.
        reactView.unmountReactApplication()
        reactInstance?.destroy()
        reactInstance = null

        delegate?.onViewDetached()
    }

    override fun showScreen(data: ScreenDescriptor) {
        // Ignored while an instance exists, so a repeated call does not reload the screen.
        if (reactInstance == null) {
            delegate = ReactModulePackage(context)

            // The instance starts in BEFORE_RESUME with developer support off, and gets the main,
            // module, image-picker and SVG packages.
            val builder = ReactInstanceManager.builder()
                .setApplication(context.applicationContext as Application)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setUseDeveloperSupport(false)
                .addPackage(MainReactPackage())
                .addPackage(delegate!!)
                .addPackage(ImagePickerPackage())
                .addPackage(SvgPackage())

            // LINK uses the path as the JS main module path and ZIP uses it as a bundle file; any
            // other type sets neither.
            when (data.type) {
                ReactNativeComponent.Type.LINK -> builder.setJSMainModulePath(data.path)
                ReactNativeComponent.Type.ZIP -> builder.setJSBundleFile(data.path)
                else -> {
                }
            }

            reactInstance = builder.build()

            reactView.startReactApplication(reactInstance, data.module, data.bundle)

            // Moves the new instance out of the BEFORE_RESUME state it was built with.
            reactInstance?.onHostResume(activity, this)
        }
    }

    override fun onPause() {
        val activity = activity

        // Opens the system screen that grants the draw-over-other-apps permission
        val manageOverlayIntent = Intent(
            ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + context.packageName)
        )
        // The result returns through onActivityResult under REACT_OVERLAY_REQUEST_CODE.
        activity.startActivityForResult(manageOverlayIntent, REACT_OVERLAY_REQUEST_CODE)
    }

    override fun onResume() {
        // onResume shows the error state, onStart hides it, onStop shows the loading state and
        // onDestroy hides it; each also sets the matching visibility.
        loadingView.visibility = View.VISIBLE
        loadingView.showError()
    }

    override fun onStart() {
        loadingView.visibility = View.GONE
        loadingView.hideError()
    }

    override fun onStop() {
        loadingView.visibility = View.VISIBLE
        loadingView.showLoading()
    }

    override fun onDestroy() {
        loadingView.visibility = View.GONE
        loadingView.hideLoading()
    }

    override fun isValid(): Boolean {
        // The back key goes to the instance, which hands it back through invokeDefaultOnBackPressed
        // when its script does not take it; invalid when no instance exists.
        reactInstance?.onBackPressed() ?: return false

        return true
    }

    override fun invokeDefaultOnBackPressed() {
        presenter?.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // While an instance exists, every result goes to it, including the overlay request; only
        // without one does the overlay request code lead to detachView on the presenter.
        if (reactInstance != null) {
            reactInstance!!.onActivityResult(activity, requestCode, resultCode, data)
        } else if (requestCode == REACT_OVERLAY_REQUEST_CODE) {
            presenter?.detachView()
        }
    }

    companion object {
        // Request code of the overlay permission settings screen
        private const val REACT_OVERLAY_REQUEST_CODE = 1111
    }

}
