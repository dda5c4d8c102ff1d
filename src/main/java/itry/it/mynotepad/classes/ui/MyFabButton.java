/*
 * Floating action button that tints its background with the app's blue color resource in both
 * constructors, right after the superclass has set the button up.
 */
package itry.it.mynotepad.classes.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import itry.it.mynotepad.R;

public class MyFabButton extends FloatingActionButton {

    private Context context;

    public MyFabButton(Context context) {
        super(context);
        this.context = context;
        applyBackgroundTint();
    }

    public MyFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyBackgroundTint();
    }

    /**
     * Runs after super, so in the XML constructor it replaces any tint set through layout
     * attributes.
     */
    private void applyBackgroundTint() {
        setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue)));
    }

}
