/*
 * An edit text whose hierarchy state saving and restoring is routed through a CompatStateDelegate
 * instead of the framework's id-keyed default. The delegate also takes over the view id as its
 * state key, and the StateSavable methods give it access to this view's own onSaveInstanceState
 * and onRestoreInstanceState.
 */
package com.allenex.eventicious.ui.profile.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatEditText;

import com.allenex.eventicious.ui.common.widget.compat.CompatStateDelegate;

import ru.ptfrussia.R;

public class EditText extends AppCompatEditText implements CompatStateDelegate.StateSavable
{
    private final CompatStateDelegate compatDelegate = new CompatStateDelegate(this);

    public EditText(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, R.attr.editTextStyle);
    }

    public EditText(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setId(final int id)
    {
        super.setId(id);
        // The super constructor can call setId before this field's initializer has run, so the
        // delegate may still be null here.
        if (compatDelegate != null)
        {
            compatDelegate.setStateKey(id);
        }
    }

    public int getId()
    {
        // Falls back to the framework id while the delegate is not yet built during construction.
        return compatDelegate != null ? compatDelegate.getStateKey() : super.getId();
    }

    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container)
    {
        // Super is not called, so this view's state reaches the container only through the
        // delegate.
        if (compatDelegate != null)
        {
            compatDelegate.saveState(container);
        }
    }

    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container)
    {
        if (compatDelegate != null)
        {
            compatDelegate.restoreState(container);
        }
    }

//------------------------------ StateSavable ------------------------------

    @Override
    public Parcelable saveState()
    {
        // Called back by the delegate to obtain the state it stores in the container.
        return onSaveInstanceState();
    }

    @Override
    public void restoreState(final Parcelable state)
    {
        onRestoreInstanceState(state);
    }
}
