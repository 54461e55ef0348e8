/*
 * Shows an attendee's details and sessions as one RecyclerView list, and also acts as the
 * SessionListView for its presenter. The list is a ModularAdapter whose modules draw each item
 * type and send clicks back to the presenter. Its items come from a DiffDataSource that showItems
 * replaces. The presenter is attached when Transition reports the view appeared and cleared when
 * it disappeared, so list, empty-state and sheet calls are expected only in between. At most one
 * bottom-sheet dialog is tracked at a time.
 */
package com.allenex.eventicious.ui.attendees.details.info

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.allenex.eventicious.ui.attendees.details.info.contacts.AttendeeContact
import com.allenex.eventicious.ui.attendees.details.info.sessions.SessionDelegates
import com.allenex.eventicious.ui.common.adapter.SpacingItemDecoration
import com.allenex.eventicious.ui.common.item.CommonViews
import com.allenex.eventicious.ui.common.item.TextItems
import com.allenex.eventicious.ui.common.item.TitleTextItems
import com.allenex.eventicious.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.eventicious.ui.common.behaviour.AppBarStateListener
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.widget.ActionBottomSheet
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.utils.KeyboardUtils
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import androidx.recyclerview.widget.LinearLayoutManager
import ru.ptfrussia.R

/**
 * A tab view containing main information about the attendee and list of his/her sessions.
 *
 */
class AttendeeInfoView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
        AttendeeInfoContract.SessionListView, Transition.AppearanceListener, AppBarStateListener {

    // This is set from outside, and every use is null-safe, so clicks and appearance callbacks do
    // nothing until it is assigned.
    var presenter: AttendeeInfoContract.DetailsView? = null

    // Holds the current items. The ModularAdapter reads from it, so showItems only needs to
    // replace its contents.
    private val adapter = DiffDataSource<ModularItem>()

    private val list: RecyclerView

    private val emptyView: View

    // The bottom sheet currently shown, or null. It is kept so that a new sheet, or the view
    // disappearing, can dismiss it first.
    private var dialog: Dialog? = null

    init {
        inflate(getContext(), R.layout.v_attendee_info, this)

        val delegates = ModularAdapter<RecyclerView.ViewHolder, ModularItem>()
        delegates.registerModule(CommonViews.IconTextItemDelegate())
        delegates.registerModule(TitleTextItems.TitleTextItemDelegate())
        delegates.registerModule(object : AttendeeContact.Delegate() {
            override fun onItemClicked(item: AttendeeContact.Item, position: Int) {
                // Each contact type maps to one presenter call with the item's text; any other
                // type does nothing on click.
                when (item.type) {
                    AttendeeContact.Type.PHONE -> presenter?.showFullName(item.text)
                    AttendeeContact.Type.EMAIL -> presenter?.showCompany(item.text)
                    AttendeeContact.Type.VK -> presenter?.showPosition(item.text)
                    AttendeeContact.Type.FACEBOOK -> presenter?.showPhone(item.text)
                    AttendeeContact.Type.LINKEDIN -> presenter?.showEmail(item.text)
                    AttendeeContact.Type.TWITTER -> presenter?.showDescription(item.text)
                    else -> {
                    }
                }
            }
        })
        delegates.registerModule(object : SessionDelegates.SessionDelegate() {
            override fun onItemClicked(item: SessionReportItem, position: Int) {
                presenter?.onSessionClicked(item)
            }
        })
        delegates.registerModule(TextItems.TextItemDelegate())
        // The data source is connected before the adapter is handed to the list.
        delegates.setDataSource(adapter)

        list = findViewById(R.id.attendee_info)
        list.addItemDecoration(SpacingItemDecoration())
        list.layoutManager = LinearLayoutManager(context)
        list.setAdapter(delegates)

        emptyView = findViewById(R.id.attendee_info_empty)
    }

    override fun onViewAppeared() {
        // Attaching here ties presenter work to the tab being visible. A presenter assigned after
        // the view has appeared is not attached until the next appearance.
        presenter?.attachView(this)
        KeyboardUtils.setup(this)
    }

    override fun onViewDisappeared() {
        presenter?.clear()
        // Closes any open sheet so it does not stay on screen after the view is gone.
        dismissSheet()
    }

    override fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        emptyView.visibility = View.GONE
    }

    override fun showList() {
        list.visibility = View.VISIBLE
    }

    override fun hideList() {
        list.visibility = View.GONE
    }

    override fun showItems(items: List<ModularItem>) {
        // This replaces the whole list. For session rows, the diff treats two rows as the same
        // item when SessionDelegate finds that both their event id and server id match.
        adapter.setItems(items)
    }

    override fun showSheet(sheet: ActionBottomSheet.Builder) {
        // Only one sheet is open at a time, so any previous dialog is dismissed before the new one
        // is built.
        dismissSheet()

        sheet.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                // The identity check stops a late dismiss from an older dialog from clearing the
                // reference to a newer one.
                if (dialog === di) {
                    dialog = null
                }
            }
        });

        // The dialog is assigned after its listener is set, so the check above compares against
        // the dialog returned here.
        dialog = sheet.show(context)
    }

    override fun onStateChanged(appBar: AppBarLayout, expanded: Boolean) {
        // Enables the app bar behaviour on every state change, whether expanded is true or false.
        AppBarLayoutBehavior.setEnabled(appBar, true)
    }

    private fun dismissSheet() {
        // Does nothing when no sheet is open.
        dialog?.dismiss()
        dialog = null
    }
}
