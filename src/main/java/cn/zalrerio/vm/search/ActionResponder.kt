package cn.zalrerio.vm.search

import android.view.View
import android.view.ViewGroup

/**
 * Draws one part of the search page from its consumer's state and turns the user's taps into actions.
 */
abstract class ActionResponder(val view: View) {
    internal var consumer: AbstractActionConsumer? = null

    protected val theme: SearchTheme
        get() = consumer?.searchManager()?.theme ?: SearchTheme(view.context)

    protected val config: Configurable
        get() = consumer?.searchManager()?.config ?: Configurable.Default()

    protected fun send(vararg actions: SearchAction) {
        val manager = consumer?.searchManager() ?: return
        actions.forEach { manager.addAction(it) }
    }

    protected fun container(id: Int): ViewGroup = view.findViewById(id) ?: view as ViewGroup
}
