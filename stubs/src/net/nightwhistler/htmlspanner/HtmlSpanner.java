// Stand-in for the HtmlSpanner library (net.nightwhistler.htmlspanner): written from the app's callers.
package net.nightwhistler.htmlspanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SpecialEntity;
import org.htmlcleaner.TagNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns HTML into styled text. Block tags (p, div, h1-h6, lists, ...) start new lines, br breaks a
 * line, list items get a bullet or their number, and each tag's content is styled by the handler
 * registered for the tag. The rules of the document's style blocks and style attributes apply
 * font-size, font-weight, font-style, color and margin-left (selectors: *, tag, .class, tag.class
 * and descendant chains of these).
 */
public class HtmlSpanner {

    private static final Set<String> BLOCK_TAGS = new HashSet<>(Arrays.asList(
            "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "ul", "ol", "li", "blockquote", "center",
            "pre", "table", "tr", "hr", "section", "article", "header", "footer", "dl", "dt", "dd"));
    private static final Set<String> SKIPPED_TAGS = new HashSet<>(Arrays.asList(
            "head", "style", "script", "title", "meta", "link"));
    private static final Pattern ENTITY = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);");
    private static final Pattern CSS_RULE = Pattern.compile("([^{}]+)\\{([^}]*)\\}");
    private static final Pattern LENGTH = Pattern.compile("(-?[0-9]*\\.?[0-9]+)\\s*(px|em|%|pt|dp|sp)?");

    private final Context context;
    private final Map<String, TagNodeHandler> handlers = new HashMap<>();

    public HtmlSpanner(Context context) {
        this.context = context;
        final TagNodeHandler bold = style(() -> new StyleSpan(Typeface.BOLD));
        final TagNodeHandler italic = style(() -> new StyleSpan(Typeface.ITALIC));
        final TagNodeHandler underline = style(UnderlineSpan::new);
        final TagNodeHandler strike = style(StrikethroughSpan::new);
        final TagNodeHandler monospace = style(() -> new TypefaceSpan("monospace"));
        registerHandler("b", bold);
        registerHandler("strong", bold);
        registerHandler("i", italic);
        registerHandler("em", italic);
        registerHandler("cite", italic);
        registerHandler("dfn", italic);
        registerHandler("u", underline);
        registerHandler("ins", underline);
        registerHandler("s", strike);
        registerHandler("strike", strike);
        registerHandler("del", strike);
        registerHandler("tt", monospace);
        registerHandler("code", monospace);
        registerHandler("pre", monospace);
        registerHandler("big", style(() -> new RelativeSizeSpan(1.25f)));
        registerHandler("small", style(() -> new RelativeSizeSpan(0.8f)));
        registerHandler("sup", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new SuperscriptSpan(), start, end);
                spanStack.pushSpan(new RelativeSizeSpan(0.7f), start, end);
            }
        });
        registerHandler("sub", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new SubscriptSpan(), start, end);
                spanStack.pushSpan(new RelativeSizeSpan(0.7f), start, end);
            }
        });
        final float[] headerSizes = {2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f};
        for (int level = 1; level <= 6; level++) {
            final float size = headerSizes[level - 1];
            registerHandler("h" + level, new TagNodeHandler() {
                @Override
                public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                    spanStack.pushSpan(new RelativeSizeSpan(size), start, end);
                    spanStack.pushSpan(new StyleSpan(Typeface.BOLD), start, end);
                }
            });
        }
        registerHandler("a", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                final String href = node.getAttributeByName("href");
                if (href != null) {
                    spanStack.pushSpan(new URLSpan(href), start, end);
                }
            }
        });
        registerHandler("font", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                // This stub reads only the color attribute, whereas the library's font handler
                // also applies face and size.
                final Integer color = parseColor(node.getAttributeByName("color"));
                if (color != null) {
                    spanStack.pushSpan(new ForegroundColorSpan(color), start, end);
                }
            }
        });
        registerHandler("blockquote", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new LeadingMarginSpan.Standard(dp(16)), start, end);
            }
        });
        registerHandler("center", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end);
            }
        });
    }

    /**
     * Styles the content of every tag of this name with the handler, in place of the one it had.
     */
    public void registerHandler(String tagName, TagNodeHandler handler) {
        // This stub only stores the handler, whereas the library also calls the handler's
        // setSpanner with this spanner.
        handlers.put(tagName.toLowerCase(Locale.US), handler);
    }

    public Spannable fromHtml(String html) {
        final TagNode root = new HtmlCleaner().clean(html);
        final Conversion conversion = new Conversion(readStyles(root));
        conversion.handle(root, 0, false);

        final SpannableStringBuilder builder = conversion.builder;
        int length = builder.length();
        while (length > 0 && Character.isWhitespace(builder.charAt(length - 1))) {
            length--;
        }
        builder.delete(length, builder.length());
        conversion.spans.applySpans(builder);
        return builder;
    }

    private final class Conversion {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final SpanStack spans = new SpanStack();
        final List<CssRule> rules;

        Conversion(List<CssRule> rules) {
            this.rules = rules;
        }

        void handle(TagNode node, int depth, boolean preformatted) {
            final String name = node.getName() == null ? "" : node.getName().toLowerCase(Locale.US);
            if (SKIPPED_TAGS.contains(name)) {
                return;
            }
            if (name.equals("br")) {
                builder.append('\n');
                return;
            }
            final boolean block = BLOCK_TAGS.contains(name);
            if (block) {
                startLine();
            }
            if (name.equals("li")) {
                builder.append(listMarker(node));
            }
            final boolean pre = preformatted || name.equals("pre");
            final int start = builder.length();
            for (Object child : node.getChildren()) {
                if (child instanceof TagNode) {
                    handle((TagNode) child, depth + 1, pre);
                } else if (child instanceof ContentNode) {
                    appendText(decodeEntities(((ContentNode) child).getContent().toString()), pre);
                }
            }
            final int end = builder.length();
            if (block) {
                startLine();
            }

            spans.depth = depth;
            // This stub calls only handleTagNode, after the children; the library calls
            // beforeChildren first and skips the children for a handler that renders its own
            // content. No img handler is registered here, so images add nothing, whereas the
            // library loads the src image into the text.
            final TagNodeHandler handler = handlers.get(name);
            if (handler != null) {
                handler.handleTagNode(node, builder, start, end, spans);
            }
            applyStyle(node, block, start, end);
        }

        private void startLine() {
            final int length = builder.length();
            if (length > 0 && builder.charAt(length - 1) != '\n') {
                builder.append('\n');
            }
        }

        private void appendText(String text, boolean preformatted) {
            if (preformatted) {
                builder.append(text);
                return;
            }
            String collapsed = text.replaceAll("[ \\t\\n\\r\\f]+", " ");
            final int length = builder.length();
            if (collapsed.startsWith(" ")
                    && (length == 0 || builder.charAt(length - 1) == ' ' || builder.charAt(length - 1) == '\n')) {
                collapsed = collapsed.substring(1);
            }
            builder.append(collapsed);
        }

        private String listMarker(TagNode item) {
            final TagNode list = item.getParent();
            if (list != null && "ol".equalsIgnoreCase(list.getName())) {
                int number = 1;
                for (Object sibling : list.getChildren()) {
                    if (sibling == item) {
                        break;
                    }
                    if (sibling instanceof TagNode && "li".equalsIgnoreCase(((TagNode) sibling).getName())) {
                        number++;
                    }
                }
                return number + ". ";
            }
            return "\u2022 ";
        }

        /**
         * Sets the spans of the style rules that match the node: for each property the value of the
         * most specific (then the last) rule, overridden by the node's own style attribute.
         */
        private void applyStyle(TagNode node, boolean block, int start, int end) {
            final Map<String, String> values = new HashMap<>();
            final Map<String, Integer> ranks = new HashMap<>();
            for (CssRule rule : rules) {
                if (rule.selector.matches(node)) {
                    for (Map.Entry<String, String> declaration : rule.declarations.entrySet()) {
                        final Integer rank = ranks.get(declaration.getKey());
                        if (rank == null || rule.specificity >= rank) {
                            ranks.put(declaration.getKey(), rule.specificity);
                            values.put(declaration.getKey(), declaration.getValue());
                        }
                    }
                }
            }
            final String inline = node.getAttributeByName("style");
            if (inline != null) {
                values.putAll(parseDeclarations(inline));
            }
            if (values.isEmpty() || start >= end) {
                return;
            }

            // This stub applies only these five properties, whereas the library's CSS support also
            // covers others such as text-align and background-color.
            final String fontSize = values.get("font-size");
            if (fontSize != null) {
                final Object span = sizeSpan(fontSize);
                if (span != null) {
                    spans.pushSpan(span, start, end);
                }
            }
            final String weight = values.get("font-weight");
            if (weight != null && (weight.equals("bold") || weight.equals("bolder") || parseInt(weight) >= 600)) {
                spans.pushSpan(new StyleSpan(Typeface.BOLD), start, end);
            }
            if ("italic".equals(values.get("font-style")) || "oblique".equals(values.get("font-style"))) {
                spans.pushSpan(new StyleSpan(Typeface.ITALIC), start, end);
            }
            final Integer color = parseColor(values.get("color"));
            if (color != null) {
                spans.pushSpan(new ForegroundColorSpan(color), start, end);
            }
            if (block) {
                final int margin = marginLeft(values);
                if (margin > 0) {
                    spans.pushSpan(new LeadingMarginSpan.Standard(margin), start, end);
                }
            }
        }
    }

    private static TagNodeHandler style(SpanFactory factory) {
        return new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                spanStack.pushSpan(factory.create(), start, end);
            }
        };
    }

    private interface SpanFactory {
        Object create();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private Object sizeSpan(String value) {
        final Matcher matcher = LENGTH.matcher(value.trim());
        if (!matcher.matches()) {
            return null;
        }
        final float number = Float.parseFloat(matcher.group(1));
        final String unit = matcher.group(2) == null ? "px" : matcher.group(2);
        switch (unit) {
            case "em":
                return new RelativeSizeSpan(number);
            case "%":
                return new RelativeSizeSpan(number / 100f);
            case "pt":
                return new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, number,
                        context.getResources().getDisplayMetrics()));
            case "dp":
            case "sp":
                return new AbsoluteSizeSpan(Math.round(number), true);
            default:
                return new AbsoluteSizeSpan(Math.round(number));
        }
    }

    private int marginLeft(Map<String, String> values) {
        String value = values.get("margin-left");
        if (value == null && values.get("margin") != null) {
            final String[] parts = values.get("margin").trim().split("\\s+");
            value = parts.length == 1 ? parts[0] : parts.length == 2 || parts.length == 3 ? parts[1] : parts[3];
        }
        if (value == null) {
            return 0;
        }
        final Matcher matcher = LENGTH.matcher(value.trim());
        if (!matcher.matches()) {
            return 0;
        }
        final float number = Float.parseFloat(matcher.group(1));
        return "dp".equals(matcher.group(2)) ? dp(number) : Math.round(number);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Integer parseColor(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String decodeEntities(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        final Matcher matcher = ENTITY.matcher(text);
        final StringBuilder result = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            result.append(text, last, matcher.start());
            final String entity = matcher.group(1);
            final String decoded = decodeEntity(entity);
            result.append(decoded == null ? matcher.group() : decoded);
            last = matcher.end();
        }
        result.append(text.substring(last));
        return result.toString();
    }

    private static String decodeEntity(String entity) {
        try {
            if (entity.startsWith("#x") || entity.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            }
            if (entity.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        switch (entity) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            default:
                final SpecialEntity special = SpecialEntity.getEntity(entity);
                return special == null ? null : String.valueOf(special.getCharacter());
        }
    }

    private static List<CssRule> readStyles(TagNode root) {
        final List<CssRule> rules = new ArrayList<>();
        for (Object found : root.getElementListByName("style", true)) {
            final StringBuilder css = new StringBuilder();
            for (Object child : ((TagNode) found).getChildren()) {
                if (child instanceof ContentNode) {
                    css.append(((ContentNode) child).getContent());
                }
            }
            final Matcher matcher = CSS_RULE.matcher(css.toString().replaceAll("(?s)/\\*.*?\\*/", ""));
            while (matcher.find()) {
                final Map<String, String> declarations = parseDeclarations(matcher.group(2));
                for (String selector : matcher.group(1).split(",")) {
                    final Selector parsed = Selector.parse(selector.trim());
                    if (parsed != null) {
                        rules.add(new CssRule(parsed, declarations));
                    }
                }
            }
        }
        return rules;
    }

    private static Map<String, String> parseDeclarations(String block) {
        final Map<String, String> declarations = new HashMap<>();
        for (String declaration : block.split(";")) {
            final int colon = declaration.indexOf(':');
            if (colon > 0) {
                declarations.put(declaration.substring(0, colon).trim().toLowerCase(Locale.US),
                        declaration.substring(colon + 1).trim().toLowerCase(Locale.US));
            }
        }
        return declarations;
    }

    private static final class CssRule {
        final Selector selector;
        final Map<String, String> declarations;
        final int specificity;

        CssRule(Selector selector, Map<String, String> declarations) {
            this.selector = selector;
            this.declarations = declarations;
            this.specificity = selector.specificity();
        }
    }

    /**
     * A chain of simple selectors (tag or *, with classes) joined by descendant combinators.
     */
    private static final class Selector {
        final List<String> tags = new ArrayList<>();
        final List<List<String>> classes = new ArrayList<>();

        static Selector parse(String text) {
            if (text.isEmpty()) {
                return null;
            }
            final Selector selector = new Selector();
            for (String part : text.split("\\s+")) {
                if (!part.matches("(\\*|[a-zA-Z][a-zA-Z0-9]*)?(\\.[a-zA-Z_-][a-zA-Z0-9_-]*)*")) {
                    return null;
                }
                final String[] pieces = part.split("\\.");
                selector.tags.add(pieces[0].isEmpty() ? "*" : pieces[0].toLowerCase(Locale.US));
                selector.classes.add(new ArrayList<>(Arrays.asList(pieces).subList(1, pieces.length)));
            }
            return selector;
        }

        int specificity() {
            int classCount = 0;
            int tagCount = 0;
            for (int i = 0; i < tags.size(); i++) {
                classCount += classes.get(i).size();
                tagCount += tags.get(i).equals("*") ? 0 : 1;
            }
            return classCount * 100 + tagCount;
        }

        boolean matches(TagNode node) {
            final int last = tags.size() - 1;
            if (!matchesPart(node, last)) {
                return false;
            }
            int part = last - 1;
            TagNode ancestor = node.getParent();
            while (part >= 0 && ancestor != null) {
                if (matchesPart(ancestor, part)) {
                    part--;
                }
                ancestor = ancestor.getParent();
            }
            return part < 0;
        }

        private boolean matchesPart(TagNode node, int part) {
            final String tag = tags.get(part);
            if (!tag.equals("*") && !tag.equalsIgnoreCase(node.getName())) {
                return false;
            }
            final List<String> wanted = classes.get(part);
            if (wanted.isEmpty()) {
                return true;
            }
            final String attribute = node.getAttributeByName("class");
            if (attribute == null) {
                return false;
            }
            final List<String> present = Arrays.asList(attribute.trim().split("\\s+"));
            return present.containsAll(wanted);
        }
    }
}
