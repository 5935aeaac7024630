/*
 * Holds how many item rows refresh keeps ahead of the first meticulous filter divider.
 */
@file:JvmName("ViewTreeBuilderKt")

package com.zalrerio.search.newpresenter

const val METICULOUS_WORD_INDEX = 10
