package cn.zalrerio.dynamiclayout.lable

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The host of a server-described view tree (see DynamicLayoutInflater). */
class AcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
