// Stand-in for the HtmlSpanner library (net.nightwhistler.htmlspanner): written from the app's callers.
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

/**
 * Styles the text of one kind of tag: called after the tag's content has been added to the builder,
 * with the range the content takes.
 */
public abstract class TagNodeHandler {

    public abstract void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end,
                                       SpanStack spanStack);
}
