/*
 * Application subclass that keeps a reference to the currently active BaseActivity, which is set
 * from outside through the setter.
 */
package itry.it.mynotepad;

import android.support.multidex.MultiDexApplication;

import itry.it.mynotepad.activities.BaseActivity;
import itry.it.mynotepad.utils.MessageUtil;

public class MainApplication extends MultiDexApplication {

    private BaseActivity currentActivity;

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;

        // Null clears the reference without logging; any other activity logs its simple class name
        // as the current view.
        if (this.currentActivity != null) {
            MessageUtil.logInfo(MainApplication.class.getSimpleName(),
                    currentActivity.getClass().getSimpleName()+" is the main view at the moment");
        }
    }
}
