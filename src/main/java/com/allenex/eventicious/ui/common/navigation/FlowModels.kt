/*
 * Caches one model per tag, built from the key's scope class through its no-argument constructor
 * and createModel. It also counts how many keys of each tag are bound in the Flow. Binding a key
 * raises the count; tearing one down lowers it, and at zero both the count and the model are
 * dropped, so the next getModel builds a fresh one. All three entry points lock this instance.
 */
package com.allenex.eventicious.ui.common.navigation

import android.content.Context
import com.allenex.eventicious.App
import flow.FlowModelUser
import flow.Services
import flow.ServicesFactory

/**
 * The models shared by the screens of one scope (keys that are [FlowModelUser]s with the same
 * tag). A scope's model is created on first use and kept while a key of its tag is set up in the
 * Flow; installed into the Flow as a services factory, it drops the model when the last such key
 * is torn down.
 */
class FlowModels : ServicesFactory() {

    private val models = HashMap<String, Any>()

    private val users = HashMap<String, Int>()

    @Synchronized
    fun getModel(user: FlowModelUser): Any =
            models.getOrPut(user.tag) { user.scope.getDeclaredConstructor().newInstance().createModel() }

    @Synchronized
    override fun bindServices(services: Services.Binder) {
        val user = services.getKey<Any>() as? FlowModelUser ?: return
        users[user.tag] = (users[user.tag] ?: 0) + 1
    }

    @Synchronized
    override fun tearDownServices(services: Services) {
        val user = services.getKey<Any>() as? FlowModelUser ?: return
        // Example: two bound keys of one tag give a count of 2; one teardown leaves 1 and keeps
        // the model, and the second teardown removes both.
        val count = (users[user.tag] ?: 0) - 1
        if (count > 0) {
            users[user.tag] = count
        } else {
            users.remove(user.tag)
            models.remove(user.tag)
        }
    }

    companion object {

        /**
         * The model of the user's scope, shared with the other screens of its tag.
         */
        @JvmStatic
        fun getModel(user: FlowModelUser, context: Context): Any =
                App.fromContext(context).appComponent.flowModels.getModel(user)
    }
}
