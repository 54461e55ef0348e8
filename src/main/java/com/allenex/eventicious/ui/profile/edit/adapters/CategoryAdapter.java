/*
 * Renders a category header row: the inflated edit_profile_category layout gets the category's
 * icon and a title built from its title resource and optional value. While a row is bound it
 * listens to the binder's refresh stream and rebuilds the title on each emission, so a changed
 * category value shows without rebinding. The subscription is held by the item and cleared when
 * the row is recycled.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allenex.eventicious.ui.profile.edit.ProfileCategory;
import com.minyushov.adapter.ModularItem;

import io.reactivex.functions.Consumer;
import ru.ptfrussia.R;

final class CategoryAdapter extends BaseFieldAdapter {

    @Override
    public void bindView(View view, ModularItem item) {
        bindCategory((ViewGroup) view, (CategoryItem) item);
    }

    @Override
    public void unbindView(View view, ModularItem item) {
        unbindCategory((ViewGroup) view, (CategoryItem) item);
    }

    @Override
    public View createView(ViewGroup parent) {
        return createCategoryView(parent);
    }

    @Override
    public Class<CategoryItem> getItemClass() {
        return CategoryItem.class;
    }

    public ViewGroup createCategoryView(ViewGroup parent) {
        return (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_profile_category, parent, false);
    }

    public void bindCategory(ViewGroup group, CategoryItem item) {
        TextView title = group.findViewById(R.id.edit_profile_category_title);
        ImageView icon = group.findViewById(R.id.edit_profile_category_icon);

        title.setText(buildTitle(group.getContext(), item.category));
        icon.setImageResource(item.category.getIconRes());

        // The disposable is owned by the item so unbindCategory can drop it. Without that, a
        // recycled view would keep being retitled from an item it no longer shows.
        item.addDisposable(getBinder()
                .refreshStream()
                .subscribe((Consumer<Object>) o -> updateTitle(title, group, item, o)));
    }

    /**
     * The emitted object is ignored; only the event matters, and the title is rebuilt from the
     * category's current value.
     */
    private static void updateTitle(TextView title, ViewGroup group, CategoryItem item, Object o) {
        title.setText(buildTitle(group.getContext(), item.category));
    }

    public void unbindCategory(ViewGroup view, CategoryItem item) {
        item.clearDisposables();
    }

    @Override
    protected void attachBinder(EditProfileAdapter binder) {
        super.attachBinder(binder);
    }

    /**
     * With a value, the result is title, a space, then the value, and only the value part is
     * coloured lightish_green. For title "Work" and value "2" the text is "Work 2" and the span
     * runs from index 5 to the end, 6.
     */
    private static CharSequence buildTitle(final Context context, final ProfileCategory item) {
        final CharSequence category = context.getResources().getText(item.getTitleRes());
        if (item.getValue() == null) {
            return category;
        }

        final SpannableStringBuilder spannable = new SpannableStringBuilder(String.format("%s %s", category, item.getValue()));
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.lightish_green)), category.length() + 1, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    static final class CategoryItem extends BaseItem {

        final ProfileCategory category;

        public CategoryItem(final ProfileCategory data) {
            this.category = data;
        }

    }
}
