package cn.zalrerio.vm.search

/**
 * Which part of the search page an action is for, as bits: scopes combine with [or] and overlap by [match]. Consumers
 * run in ascending [level], so the filter parts record their state before the content parts read it.
 */
class ActionScope private constructor(private val mask: Int, val level: Int) {

    fun or(other: ActionScope) = ActionScope(mask or other.mask, minOf(level, other.level))

    fun match(other: ActionScope) = mask and other.mask != 0

    override fun equals(other: Any?) = other is ActionScope && other.mask == mask

    override fun hashCode() = mask

    override fun toString() = "ActionScope($mask)"

    companion object {
        @JvmField
        val KEYWORD = ActionScope(1, 1)
        @JvmField
        val SORT = ActionScope(2, 2)
        @JvmField
        val TOP = ActionScope(4, 3)
        @JvmField
        val SIDE = ActionScope(8, 4)
        @JvmField
        val OPEN_SIDE = ActionScope(16, 5)
        @JvmField
        val ACTIVITY = ActionScope(32, 6)
        @JvmField
        val CONTENT = ActionScope(64, 10)
        @JvmField
        val FILTER = SORT.or(TOP).or(SIDE)
        @JvmField
        val ALL = ActionScope(127, 0)
    }
}
