/*
 * Maps the notes_list_item layout to its binding class. getDataBinder binds a view of that layout
 * through NotesListItemBinding, getLayoutId turns the layout tag back into its id, and
 * convertBrIdToString names binding variable 1. Any other layout, tag or id gives null or 0.
 */
package android.databinding;

import android.view.View;

import itry.it.mynotepad.R;
import itry.it.mynotepad.databinding.NotesListItemBinding;

/**
 * Maps the app's data-bound layouts to their binding classes, as the data binding compiler does.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.notes_list_item) {
            return NotesListItemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/notes_list_item_0".equals(tag) ? R.layout.notes_list_item : 0;
    }

    String convertBrIdToString(int id) {
        return id == 1 ? "note" : null;
    }
}
