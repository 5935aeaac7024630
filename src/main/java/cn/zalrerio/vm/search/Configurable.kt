package cn.zalrerio.vm.search

/**
 * How a search page reacts to taps on its filter parts.
 */
interface Configurable {
    /**
     * Whether a tap in that scope searches again at once (otherwise it waits for a confirm).
     */
    fun autoRefresh(scope: ActionScope): Boolean

    open class Default : Configurable {
        override fun autoRefresh(scope: ActionScope) = scope.match(ActionScope.SORT.or(ActionScope.TOP))
    }
}
