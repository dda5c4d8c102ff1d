/*
 * Checks the info screen and the invitation link under Robolectric. The first test opens the info
 * screen from the main toolbar and checks its texts. It then checks that the invite button starts
 * the app-invite intent with the title, message, deep link and button text extras. The second test
 * resolves the invitation link through the package manager, which uses the manifest's intent
 * filters. It expects DeepLinkActivity to handle the link and to show its toolbar.
 */
package itry.it.mynotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import itry.it.mynotepad.activities.DeepLinkActivity;
import itry.it.mynotepad.activities.InfoAppActivity;
import itry.it.mynotepad.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void infoScreenShowsVersionAndSendsInvitation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no note selected, MainActivity's toolbar shows the info icon, so it can be clicked.
        main.findViewById(R.id.toolbar_imgInfo).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoAppActivity.class.getName(), opened.getComponent().getClassName());

        InfoAppActivity info = Robolectric.buildActivity(InfoAppActivity.class, opened).setup().get();
        assertEquals(info.getString(R.string.app_info_text), ((TextView) info.findViewById(R.id.aia_lblAppInfo)).getText().toString());
        // Expects the installed package's version 1.0 and build 1, with a blank line between them.
        assertEquals("version 1.0\n\nbuild 1", ((TextView) info.findViewById(R.id.aia_lblAppVersion)).getText().toString());

        info.findViewById(R.id.aia_btnInvite).performClick();
        // The invitation is started for a result, so it appears among the activities started for a
        // result, not in getNextStartedActivity.
        Intent invitation = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invitation.getAction());
        assertEquals(info.getString(R.string.invitation_title), invitation.getStringExtra("com.google.android.gms.appinvite.TITLE"));
        assertEquals(info.getString(R.string.invitation_message), invitation.getStringExtra("com.google.android.gms.appinvite.MESSAGE"));
        assertEquals(info.getString(R.string.invitation_deep_link), invitation.getStringExtra("com.google.android.gms.appinvite.DEEP_LINK"));
        assertEquals("Scarica MyNotepad", invitation.getStringExtra("com.google.android.gms.appinvite.BUTTON_TEXT"));
    }

    @Test
    public void invitationLinkOpensDeepLinkScreen() {
        String link = RuntimeEnvironment.getApplication().getString(R.string.invitation_deep_link);
        // Adds BROWSABLE, as a browser does when it follows a link, so only activities whose
        // filters accept browsable links match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);

        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
    }
}
