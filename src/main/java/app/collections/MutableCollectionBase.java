/*
 * Concrete, empty subclass of CollectionsSupport with only a no-argument constructor.
 */
package app.collections;

public class MutableCollectionBase extends CollectionsSupport {
    public MutableCollectionBase() {
    }
}
