package ui.view;

import options.PreviewResolution;
import options.ScaleType;

/**
 * Host of a Preview whose resolution and scale type can be set from outside.
 */
public interface PreviewHost {
    /**
     * Returns the {@link Preview} in use.
     *
     * @return the Preview
     */
    public Preview getPreview();

    /**
     * Sets the {@link PreviewResolution} to use.
     *
     * @param resolution the PreviewResolution
     */
    public void setPreviewResolution(PreviewResolution resolution);

    /**
     * Sets the {@link ScaleType} to use.
     *
     * @param scale the ScaleType
     */
    public void setScaleType(ScaleType scale);
}
