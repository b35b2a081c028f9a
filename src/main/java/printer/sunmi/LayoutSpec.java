/*
 * Immutable print layout values compared by content. Every instance has line height 24, four
 * columns and one row, so the shared LARGE and SMALL instances differ only in width, 32 versus 30.
 */
package printer.sunmi;

public class LayoutSpec {
    public final int columns;
    public final float lineHeight;
    public final int rows;
    public final float width;

    public static final class LargeLayoutSpec extends LayoutSpec {
        public static final LargeLayoutSpec LARGE = new LargeLayoutSpec();

        public LargeLayoutSpec() {
            super(32.0f);
        }
    }

    public static final class SmallLayoutSpec extends LayoutSpec {
        public static final SmallLayoutSpec SMALL = new SmallLayoutSpec();

        public SmallLayoutSpec() {
            super(30.0f);
        }
    }

    public LayoutSpec(float width) {
        this.lineHeight = 24.0f;
        this.width = width;
        this.columns = 4;
        this.rows = 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Subclasses pass this check, so a LargeLayoutSpec equals a plain LayoutSpec built with
        // width 32.
        if (!(obj instanceof LayoutSpec)) {
            return false;
        }
        LayoutSpec layoutSpec = (LayoutSpec) obj;
        // Floats are compared with ==, so a NaN value never equals itself.
        if (!(this.lineHeight == layoutSpec.lineHeight)) {
            return false;
        }
        if (!(this.width == layoutSpec.width)) {
            return false;
        }
        if (!(this.columns == layoutSpec.columns)) {
            return false;
        }
        return this.rows == layoutSpec.rows;
    }

    @Override
    public final int hashCode() {
        // lineHeight and width are summed before the first multiply, so swapping their values
        // gives the same hash; equal objects still always hash alike.
        return ((((Float.hashCode(this.lineHeight) + Float.hashCode(this.width)) * 31) + Integer.hashCode(this.columns)) * 31) + Integer.hashCode(this.rows);
    }
}
