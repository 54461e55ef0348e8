/*
 * Gathers the styleable attribute arrays of the app's custom views and behaviours in one Java
 * class, so view code can pass AppAttrs.BehaviourStyleables.X to obtainStyledAttributes without
 * naming the generated R class. Both classes have private constructors and only static fields, so
 * they are never instantiated. Each field holds the same array object as its R.styleable entry and
 * is read once, when BehaviourStyleables is first loaded.
 */
package com.allenex.eventicious;

import ru.ptfrussia.R;

/**
 * Attribute arrays of the app's own views and behaviours. Each array is the generated styleable,
 * so an index into it is the position of the attribute in that styleable.
 */
public final class AppAttrs {

    private AppAttrs() {
    }

    public static final class BehaviourStyleables {

        /**
         * final fixes which array a field points to, not the array's elements. The array is shared
         * with R.styleable, so it must be treated as read-only.
         */
        public static final int[] DotsView = R.styleable.DotsView;
        public static final int[] DynamicStyle = R.styleable.DynamicStyle;
        public static final int[] EditText = R.styleable.EditText;
        public static final int[] FastScrollerHandle = R.styleable.FastScrollerHandle;
        public static final int[] FastScrollerIndicator = R.styleable.FastScrollerIndicator;
        public static final int[] FastScrollerView = R.styleable.FastScrollerView;
        public static final int[] FrameLayout = R.styleable.FrameLayout;
        public static final int[] ImageView = R.styleable.ImageView;
        public static final int[] InfoView = R.styleable.InfoView;
        public static final int[] InputView = R.styleable.InputView;
        public static final int[] LoadingView = R.styleable.LoadingView;
        public static final int[] PagerView = R.styleable.PagerView;
        public static final int[] PlaceholderView = R.styleable.PlaceholderView;
        public static final int[] ProgressButton = R.styleable.ProgressButton;
        public static final int[] SessionAdvertImageView = R.styleable.SessionAdvertImageView;
        public static final int[] SessionAdvertTextView = R.styleable.SessionAdvertTextView;
        public static final int[] SessionQuestionView = R.styleable.SessionQuestionView;
        public static final int[] TagsView = R.styleable.TagsView;
        public static final int[] TextView = R.styleable.TextView;
        public static final int[] Toolbar = R.styleable.Toolbar;
        public static final int[] ToolbarTabLayoutShadowBehaviour = R.styleable.ToolbarTabLayoutShadowBehaviour;

        private BehaviourStyleables() {
        }
    }
}
