/*
 * Hosts a single WebView, exposes a set of JavaScript bridge objects to its pages, and forwards
 * page and user events to a WebContract.Presenter. The constructor inflates the layout, builds the
 * WebView and registers every JsComponent under its own name. If WebView creation fails, webView
 * stays null and the screen only offers a dialog that closes it. Attach and detach bind the
 * presenter, appearing and hiding resume or pause the WebView and notify each bridge, and view
 * detachment releases the bridges. Loading, error and offline states switch between the progress
 * bar, the WebView and a lazily inflated placeholder.
 */
package com.allenex.eventicious.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.App
import com.allenex.eventicious.logging.Logger2 as Logger
import com.allenex.eventicious.ui.common.navigation.ActivityHost
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.util.ViewUtils
import com.allenex.eventicious.ui.common.validation.Validator
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter
import com.allenex.eventicious.ui.deeplink.UriRouter
import com.allenex.eventicious.ui.web.js.JsAlerts
import com.allenex.eventicious.ui.web.js.JsAuthenticator
import com.allenex.eventicious.ui.web.js.JsCallbacks
import com.allenex.eventicious.ui.web.js.JsComponent
import com.allenex.eventicious.ui.web.js.JsContentManager
import com.allenex.eventicious.ui.web.js.JsDataProvider
import com.allenex.eventicious.ui.web.js.JsEnvironment
import com.allenex.eventicious.ui.web.js.JsImagePicker
import com.allenex.eventicious.ui.web.js.JsNavigator
import com.allenex.eventicious.ui.web.js.JsToolbar
import com.allenex.eventicious.ui.web.views.Toolbar
import com.allenex.eventicious.util.viewLinkIntent
import com.allenex.eventicious.utils.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import ru.ptfrussia.R

class WebScreenView @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface") constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.webTheme)), attrs, defStyleAttr), Transition.AppearanceListener, Validator,
    ActivityHost.ActivityResultListener, WebContract.WebView, WebClient.Listener, JsAuthenticator.AuthListener, JsNavigator.NavigatorCallbacks {

    private val toolbar: Toolbar
    private val progressBar: ProgressBar
    private val placeholderStub: ViewStub
    private val webViewClient: WebClient
    private val webViewContainer: ViewGroup
    private var placeholderView: View? = null
    private var webView: WebView? = null
    /**
     * These are the bridges registered with the WebView, and lifecycle and activity-result events
     * are forwarded to each. The list is emptied once the bridges are released on view detachment.
     */
    private val jsInterfaces : MutableList<JsComponent> = mutableListOf()

    private val disposables = CompositeDisposable()

    var presenter : WebContract.Presenter ? = null
    /**
     * The JsEnvironment bridge reads this lazily through its lambda. A value assigned after
     * construction, as WebKey.createView does, is therefore the one pages see.
     */
    var environment: WebEnvironment? = null

    init {
        // Turns off remote debugging of web contents; the setting is static and applies to every
        // WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false)
        fitsSystemWindows = true
        setBackgroundResource(
            ThemeAttributes.resolveResourceId(getContext(), android.R.attr.windowBackground)
        )
        View.inflate(getContext(), R.layout.v_web, this)
        toolbar = findViewById(R.id.web_toolbar)
        toolbar.setPresenter(ToolbarBadgePresenter(getContext()))
        progressBar = findViewById(R.id.web_progress)
        placeholderStub = findViewById(R.id.web_placeholder_stub)
        placeholderStub.layoutInflater = LayoutInflater.from(
            ContextThemeWrapper(
                context,
                R.style.Eventicious_Theme_Network_Placeholder
            )
        )
        webViewClient = WebClient(getContext())
        webViewClient.setListener(this)
        webViewContainer = findViewById(R.id.web_view_container)
        // WebView construction can throw. The catch logs the failure and leaves webView null,
        // which onViewAppeared turns into the disabled dialog.
        try {
            val newWebView = WebView(context)
            val settings = newWebView.settings
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.javaScriptEnabled = true
            // Lets the loaded pages tell they run inside the app
            settings.userAgentString = settings.userAgentString + " webview"
            newWebView.webViewClient = webViewClient
            // Downloads are not handled inside the WebView. The URL is passed to an external
            // viewer intent, and a failure to start one is only logged.
            newWebView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                try {
                    context.startActivity(viewLinkIntent(url))
                } catch (error: Throwable) {
                    Logger.error("WebView", "Cannot open download link $url", error)
                }
            })

            // The alerts, authenticator and image picker bridges each receive their own
            // JsCallbacks wrapping this WebView. The authenticator and navigator report back to
            // this view through its listener interfaces.
            jsInterfaces.addAll(

                listOf(
                    JsAlerts(
                        newWebView.context,
                        JsCallbacks(newWebView)
                    ),
                    JsAuthenticator(
                        newWebView.context,
                        this,
                        JsCallbacks(newWebView)
                    ),
                    JsContentManager(
                        newWebView.context
                    ),
                    JsDataProvider(
                        newWebView.context
                    ),
                    JsNavigator(
                        UriRouter(
                            newWebView.context
                        ), this
                    ),
                    JsToolbar(
                        newWebView, toolbar
                    ),
                    JsImagePicker(
                        newWebView.context,
                        JsCallbacks(newWebView)
                    ),
                    JsEnvironment {
                        environment
                    }
                )
            )

            for(jsInterface in jsInterfaces){
                // Each bridge is visible to page scripts under the name it reports, so two bridges
                // reporting the same name would replace one another.
                newWebView.addJavascriptInterface(jsInterface,jsInterface.getName())
            }

            // Index 0 places the WebView beneath any other children of the container, and -1 by -1
            // is MATCH_PARENT in both directions.
            webViewContainer.addView(newWebView, 0, ViewGroup.LayoutParams(-1, -1))
            webView = newWebView
        } catch (e: Exception) {
            Logger.error("WebView", "Cannot create WebView object", e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
        // The container visibility subscription lives only while the view is attached;
        // onDetachedFromWindow clears it.
        disposables.add(ViewUtils.observeVisibility(webViewContainer).subscribe())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
        presenter?.detach()
    }

    override fun onViewAppeared() {
        // A null webView means construction failed in init, so nothing can load and the dialog
        // only lets the user close the screen.
        if (webView == null) {
            showWebViewDisabledDialog()
        } else {
            // The WebView is resumed before presenter.load and the bridge notifications, pairing
            // with onPause in onViewHidden.
            webView!!.onResume()
            presenter?.load()
            for( jsInterface in jsInterfaces){
                jsInterface.onViewAppeared()
            }
        }
    }

    override fun onViewHidden() {
        webView?.onPause()

        for( jsInterface in jsInterfaces){
            jsInterface.onViewHidden()
        }

    }

    override fun onViewDetached() {
        // Bridges are released and unregistered only on view detachment, not on hiding, so a
        // hidden screen keeps them working.
        removeJsInterfaces()
    }

    override fun showRemoteView() {
        // This replaces any earlier chrome client. It copies the page's integer progress straight
        // into the bar, unlike setProgress, which scales a fraction.
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, i: Int) {
                super.onProgressChanged(view, i)
                progressBar.progress = i
            }
        }
    }

    override fun setTitle(title: String?) {
        toolbar.setTitle(title)
        // Analytics receives the title through FORMAT_WEB_SCREEN_TITLE. A title of Agenda is
        // reported as Web-view Agenda, and a null title as Web-view null.
        App.fromContext(context).appComponent.analytics
            .onScreenOpened(String.format(FORMAT_WEB_SCREEN_TITLE, title))
    }

    override fun loadUri(uri: Uri) {
        webView?.loadUrl(uri.toString())
    }

    /**
     * The progress arrives as a fraction, so 0.42 becomes 42 on the bar. Any running placeholder
     * animation is cancelled before the fade-out starts.
     */
    override fun setProgress(progress: Float) {
        webView?.visibility = View.VISIBLE
        progressBar.progress = (progress * 100).toInt()
        progressBar.visibility = View.VISIBLE
        placeholderView?.animate()?.cancel()
        ViewAnimations.fadeOut(placeholderView, ViewAnimations.NO_OP)
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun showOfflinePlaceholder() {
        // Loading about:blank clears the failed page before the WebView is hidden behind the
        // placeholder.
        webView?.loadUrl("about:blank")
        webView?.visibility = View.INVISIBLE

        // The stub is inflated only the first time the screen goes offline. Later calls reuse the
        // same view and fade it back in.
        if (placeholderView == null) {
            placeholderView = placeholderStub.inflate()
            placeholderView?.findViewById<View>(R.id.network_placeholder_retry_button)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Hides the placeholder at once and asks the presenter to retry. A new
                        // failure reaches onError, which shows the placeholder again.
                        placeholderView?.visibility = View.INVISIBLE
                        presenter?.reload()
                    }
                })
            placeholderStub.startAnimation(AlphaAnimation(0f, 1f))
        } else {
            placeholderView?.animate()?.cancel()
            if (placeholderView != null) {
                ViewAnimations.fadeIn(placeholderView!!, ViewAnimations.NO_OP)
            }
        }
    }

    /**
     * In menu mode the start button asks the presenter to check presence, the same action as a
     * page's requestOpenMenu.
     */
    override fun showMenuMode() {
        toolbar.setStartButtonVisible(true)
        toolbar.setStartButtonEnabled(true)
        toolbar.setStartButtonImage(R.drawable.toolbar_menu_icon)
        toolbar.setStartButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                presenter?.checkPresence()
            }
        })
    }

    /**
     * In content mode the start button closes through the presenter, the same action as a page's
     * requestClose.
     */
    override fun showContentMode() {
        toolbar.setStartButtonVisible(true)
        toolbar.setStartButtonEnabled(true)
        toolbar.setStartButtonImage(R.drawable.back)
        toolbar.setStartButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                presenter?.close()
            }
        })
    }

    fun setLinksHandlingPolicy(linksHandlingPolicy: WebViewNavigation) {
        webViewClient.setNavigation(linksHandlingPolicy)
    }

    override fun onPageFinished(page: WebView, url: String) {
        hideProgress()
    }

    /**
     * Every load error ends the progress state and switches to the offline placeholder, whatever
     * the error code.
     */
    override fun onError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        hideProgress()
        showOfflinePlaceholder()
    }

    override fun requestOpenMenu() {
        presenter?.checkPresence()
    }

    override fun requestClose() {
        presenter?.close()
    }

    override fun onAuthorized() {
        presenter?.authenticate()
    }

    override fun showContent() {
        KeyboardUtils.hide(getFocusedChild())
    }

    /**
     * Validation has a side effect: it fires the toolbar start button, which opens the menu or
     * closes the screen depending on the current mode. It always reports the view as valid.
     */
    override fun isValid(): Boolean {
        toolbar.performStartClick()
        return true
    }

    /**
     * Every activity result is offered to every bridge; this loop does no filtering by request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for(jsInterface in jsInterfaces){
            jsInterface.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each bridge is released before its name is removed from the WebView. Clearing the list
     * afterwards turns later lifecycle loops into no-ops.
     */
    private fun removeJsInterfaces() {

        for(jsInterface in jsInterfaces){
            jsInterface.release()
            webView?.removeJavascriptInterface(jsInterface.getName())
        }
        jsInterfaces.clear()
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which closes the screen through the
     * presenter, is the only way out.
     */
    private fun showWebViewDisabledDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.error_webview_disabled)
            .setPositiveButton(R.string.common_ok, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    presenter?.close()
                }
            })
            .setCancelable(false)
            .show()
    }

    companion object {

        private const val FORMAT_WEB_SCREEN_TITLE = "Web-view %s"
    }
}
