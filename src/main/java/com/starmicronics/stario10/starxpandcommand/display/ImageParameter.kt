package com.starmicronics.stario10.starxpandcommand.display

import android.graphics.Bitmap

/**
 * The bitmap is fixed at construction, and each setter returns this instance for chaining.
 */
class ImageParameter(val image: Bitmap) {
    // Whether to use diffusion
    var effectDiffusion: Boolean = false
        private set

    // Adjust the threshold
    var threshold: Int = 127
        private set

    /**
     * Sets whether to use diffusion.
     *
     * @param effectDiffusion whether to use diffusion (Default: false)
     * @return [ImageParameter]
     */
    fun setEffectDiffusion(effectDiffusion: Boolean): ImageParameter {
        this.effectDiffusion = effectDiffusion
        return this
    }

    /**
     * Sets the threshold.
     *
     * @param threshold threshold (Default: 127)
     * @return [ImageParameter]
     */
    fun setThreshold(threshold: Int): ImageParameter {
        // Kept as given, with no clamping to any range.
        this.threshold = threshold
        return this
    }
}
