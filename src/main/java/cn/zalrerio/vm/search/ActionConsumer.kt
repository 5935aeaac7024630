package cn.zalrerio.vm.search

/**
 * A part of the search page that takes part in every action: it reacts to the action and passes it on down the chain.
 */
interface ActionConsumer {
    fun consume(chain: Chain): SearchAction

    fun actionScope(): ActionScope

    fun searchManager(): SearchManager?

    interface Chain {
        fun action(): SearchAction

        fun process(action: SearchAction): SearchAction
    }
}

/**
 * Hands the action to each consumer in turn; the last one gets the action back as the result.
 */
internal class ActionConsumerChain private constructor(
    private val action: SearchAction,
    private val consumers: List<ActionConsumer>,
    private val index: Int
) : ActionConsumer.Chain {

    constructor(action: SearchAction, consumers: List<ActionConsumer>) : this(action, consumers.toList(), 0)

    override fun action() = action

    override fun process(action: SearchAction): SearchAction {
        if (index >= consumers.size) return action
        return consumers[index].consume(ActionConsumerChain(action, consumers, index + 1))
    }
}
