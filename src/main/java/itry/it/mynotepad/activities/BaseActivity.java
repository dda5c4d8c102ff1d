package itry.it.mynotepad.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import itry.it.mynotepad.MainApplication;
import itry.it.mynotepad.R;

/**
 * Base of every activity: the shared toolbar and which activity is visible.
 */
public class BaseActivity extends AppCompatActivity {

    public interface OnToolbarItemClickListener {
        void onToolbarItemClick(ImageView toolbarItem);
    }

    /**
     * Puts the title on the toolbar and shows only the items whose ids are given; their clicks go
     * to the listener.
     */
    protected void setupToolbar(String title, int[] itemIds, final OnToolbarItemClickListener listener) {
        TextView titleView = (TextView) findViewById(R.id.toolbar_lblTitle);
        titleView.setText(title);
        // The items follow the title in the toolbar's row; those not asked for are hidden.
        ViewGroup items = (ViewGroup) titleView.getParent();
        for (int i = items.indexOfChild(titleView) + 1; i < items.getChildCount(); i++) {
            items.getChildAt(i).setVisibility(View.GONE);
        }
        if (itemIds == null) return;
        for (int itemId : itemIds) {
            final ImageView item = (ImageView) findViewById(itemId);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToolbarItemClick(item);
                }
            });
        }
    }

    protected PackageInfo getAppPackageInfo() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        ((MainApplication) getApplication()).setCurrentActivity(null);
        super.onPause();
    }
}
