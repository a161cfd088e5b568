/*
 * Serializable immutable record pairing a date and start and end time strings with an integer
 * count.
 */
package com.torvovan.mo.process.v1

import java.io.Serializable

data class DateTimeSplitVo(
    val date: String,
    val startTime: String,
    val endTime: String,
    val count: Int
) : Serializable {

    companion object {
        private const val serialVersionUID = -0x3AL
    }
}
