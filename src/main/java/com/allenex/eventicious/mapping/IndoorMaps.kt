/*
 * Pairs two entity lists, maps and pins, for indoor maps.
 */
package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.Answer
import com.allenex.eventicious.db.entities.PinSummary

data class IndoorMaps(
    val maps: List<PinSummary>,
    val pins: List<Answer>
)
