/*
 * A text view that keeps a private flag saying whether it is currently usable, updated by
 * lifecycle events and by window attach and detach. It gets lifecycle events only after it is
 * added as an observer to a Lifecycle. Resume, start and attach set the flag; pause, stop, destroy
 * and detach clear it. windowValid() returns whatever the most recent of these events left.
 */
package cn.zalrerio.secret.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yt.util.Logs

class SecretView @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context,attrs,defStyleAttr), LifecycleObserver{

    /**
     * Starts false, so windowValid() is false until the view is attached or a start or resume
     * event arrives.
     */
    private var tokenValid = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun windowResume(){
        Logs.d("SecretView","windowResume()")
        tokenValid = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun windowPause(){
        Logs.d("SecretView","windowPause()")
        tokenValid = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun windowStart(){
        Logs.d("SecretView","windowStart()")
        tokenValid = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun windowStop(){
        Logs.d("SecretView","windowStop()")
        tokenValid = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun windowDestroy(){
        Logs.d("SecretView","windowDestroy()")
        tokenValid = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tokenValid = true
        Logs.d("SecretView","onAttachedToWindow()")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tokenValid = false
        Logs.d("SecretView","onDetachedFromWindow()")
    }

    /**
     * Reads the flag without re-checking the window or the lifecycle state.
     */
    fun windowValid() = tokenValid


    interface OnSecretViewClickListener{
        fun onSecretViewClick()
    }
}
