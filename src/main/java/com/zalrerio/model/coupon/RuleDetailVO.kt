/*
 * Serializable key and value pair for one rule detail line.
 */
package com.zalrerio.model.coupon

import java.io.Serializable

data class RuleDetailVO(val ruleKey: String?, val ruleValue: String?): Serializable
