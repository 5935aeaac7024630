package com.zalrerio.nav

import android.content.Context

/** Opens [url] through [Nav] from this context; [block] adds the arguments first. */
fun Context.nav(url: String?, block: (Nav) -> Unit = {}) = Nav.from(this).also(block).to(url)
