/*
 * Holds the views of a category-selection screen as public final fields, so callers can reach them
 * without lookups. It extends ViewDataBinding, and a concrete subclass supplies every view once,
 * through the protected constructor, after finding them in an inflated layout.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractCategoryBinding extends ViewDataBinding {

    // views
    public final Button doneButton;
    public final LinearLayout headerLayout;
    public final RecyclerView categoryList;
    public final NestedScrollView scrollView;
    public final TextView headerText, unavailableText;

    protected AbstractCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button doneButton, CardView buttonCard, LinearLayout headerLayout, NestedScrollView scrollView, RecyclerView categoryList, TextView headerText, TextView unavailableText) {
        // The binding component, root and local field count go to ViewDataBinding first, because
        // Java requires the super call before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.doneButton = doneButton;
        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.categoryList = categoryList;
        this.headerText = headerText;
        this.unavailableText = unavailableText;
    }
}
