/*
 * Maps a histogram call type name to its configuration flag and treats any unmatched name as
 * disabled.
 */
package histogram

import config.HistogramConfig
import logging.Log

object CallTypeFilter {

    fun isCallTypeEnabled(callType: String, configuration: HistogramConfig): Boolean {
        return when (callType) {
            "Cold" -> configuration.isColdCallEnabled()
            "Cool" -> configuration.isCoolCallEnabled()
            "Warm" -> configuration.isWarmCallEnabled()
            else -> {
                // Matching is exact and case-sensitive, so a name like "cold" falls through to
                // here; it is logged only when logging is enabled.
                if (Log.isEnabled()) {
                    Log.write("Unknown histogram call type: $callType")
                }
                false
            }
        }
    }
}
