/*
 * Holds the nullable result code that the ResultTypeKt checks compare with the RESULT_ constants.
 */
package com.zalrerio.search.newpresenter

class ResultType(val resultType: Int?)
