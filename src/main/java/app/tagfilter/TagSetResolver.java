/*
 * Contract for turning tagged items plus options into a set of tag strings.
 */
package app.tagfilter;

import java.util.Collection;
import java.util.Set;

import model.TaggedItem;
import options.TagOptions;

public interface TagSetResolver {
    Set<String> resolveTags(Collection<TaggedItem> items, TagOptions options);
}
