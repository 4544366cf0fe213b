/*
 * Builds failure messages as the reason followed by the exception's simple class name in
 * parentheses.
 */
package com.lemon.ltcommon.net.download

object MessageFormatter {
    fun format(reason: String?, throwable: Exception): String {
        return buildMessage(reason, throwable)
    }

    private fun buildMessage(
        reasonMessage: String?,
        throwable: Exception
    ): String {
        // A null reason adds nothing, so a null reason with an IOException gives "(IOException)".
        return StringBuilder()
            .append(reasonMessage ?: "")
            .append("(")
            .append(throwable.javaClass.simpleName)
            .append(")")
            .toString()
    }
}
