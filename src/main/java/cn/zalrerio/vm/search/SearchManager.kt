/*
 * Per-screen hub that queues SearchActions and passes each one to the bound consumers in
 * scope-level order. attach creates a manager and registers it under context.toString(), the same
 * string kept as token and given to every consumer, which uses it to find this manager through
 * getInstance. Actions enter through addAction into a work queue whose handler is this manager,
 * and handle runs the consumer chain and records the action. detach removes the registration and
 * stops the queue.
 */
package cn.zalrerio.vm.search

import android.content.Context
import android.view.View

import cn.zalrerio.vm.model.search.SortFilter
import cn.zalrerio.vm.model.search.TopFilter
import cn.zalrerio.vm.search.keyword.KeywordActionConsumer
import cn.zalrerio.vm.search.keyword.KeywordActionResponder
import cn.zalrerio.vm.search.optionside.OpenSideActionConsumer
import cn.zalrerio.vm.search.optionside.OpenSideActionResponder
import cn.zalrerio.vm.search.side.SideActionConsumer
import cn.zalrerio.vm.search.side.SideActionResponder
import cn.zalrerio.vm.search.sort.SortActionConsumer
import cn.zalrerio.vm.search.sort.SortActionResponder
import cn.zalrerio.vm.search.top.TopActionConsumer
import cn.zalrerio.vm.search.top.TopActionResponder

import com.zalrerio.ktx.Nullable
import com.zalrerio.queue.WorkHandler
import com.zalrerio.queue.WorkQueue

import java.util.LinkedHashMap
import java.util.LinkedList

class SearchManager private constructor(context: Context) : WorkHandler<SearchAction> {

    private val token: String = context.toString()
    internal val theme = SearchTheme(context)
    var config: Configurable = Configurable.Default()

    /**
     * Built on the first addAction: it registers this manager as handler and starts before the
     * first item is added, using WorkQueue.mainThreadDispatcher().
     */
    private val actionQueue by lazy {
        WorkQueue<SearchAction>(
            "search-action-queue",
            WorkQueue.mainThreadDispatcher()
        ).also {
            it.addWorkHandler(this)
            it.start()
        }
    }

    fun addAction(searchAction: SearchAction?) {
        searchAction ?: return
        actionQueue.add(searchAction)
    }

    private val consumerList = LinkedList<ActionConsumer>()

    /**
     * Runs for each queued action; a null action skips both the chain and the recorder.
     */
    override fun handle(searchAction: SearchAction?) {
        if (searchAction != null) {
            ActionConsumerChain(searchAction, consumerList).process(searchAction)
            // Keep only the most recent actions
            if (actionRecorder.size > 100) {
                actionRecorder.removeFirst()
            }
            actionRecorder.add(searchAction)
        }
        Nullable(searchAction)
    }

    fun addConsumer(consumer: ActionConsumer) {
        synchronized(this) {
            consumerList.add(consumer)
            // Ascending by level, so a consumer with level 0 comes before one with level 2; the
            // sort is stable, so equal levels keep the order they were bound in.
            consumerList.sortWith { o1, o2 ->
                o1.actionScope().level - o2.actionScope().level
            }
        }
    }

    /**
     * Each bind method wraps the view in its responder and adds the matching consumer with this
     * manager's token; binding twice adds two consumers.
     */
    fun bindKeyword(view: View) {
        addConsumer(KeywordActionConsumer(token, KeywordActionResponder(view)))
    }

    fun bindSort(view: View, adapterFactory: AdapterFactory<SortFilter>? = null) {
        addConsumer(SortActionConsumer(token, SortActionResponder(view).also {
            it.adapterFactory = adapterFactory
        }))
    }

    fun bindTopFilter(view: View, adapterFactory: AdapterFactory<TopFilter>? = null) {
        addConsumer(TopActionConsumer(token, TopActionResponder(view).also {
            it.adapterFactory = adapterFactory
        }))
    }

    fun bindSideFilter(view: View) {
        addConsumer(SideActionConsumer(token, SideActionResponder(view)))
    }

    fun bindOpenSide(view: View) {
        addConsumer(OpenSideActionConsumer(token, OpenSideActionResponder(view)))
    }

    private val actionRecorder by lazy { LinkedList<SearchAction>() }

    fun actionRecorder(): LinkedList<SearchAction> {
        return actionRecorder
    }

    companion object {
        @JvmField
        val instanceMap: MutableMap<String, SearchManager> = LinkedHashMap()

        @JvmStatic
        fun attach(context: Context) = SearchManager(context).also {
            instanceMap[context.toString()] = it
        }

        @JvmStatic
        fun detach(context: Context) {
            val manager = instanceMap.remove(context.toString())
            manager?.actionQueue?.stop()
            Nullable(manager)
        }

        @JvmStatic
        fun getInstance(token: String): SearchManager? = instanceMap[token]
    }
}
