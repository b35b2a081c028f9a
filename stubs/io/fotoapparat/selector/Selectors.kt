// Stand-in for io.fotoapparat:fotoapparat's selectors (library not served by Maven Central).
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition

fun back(): Iterable<LensPosition>.() -> LensPosition? = { firstOrNull { it == LensPosition.Back } }

fun off(): Iterable<Flash>.() -> Flash? = { firstOrNull { it == Flash.Off } }
