/*
 * Drives NewSplashActivity and SettingsActivity through the consent cases.
 * ConsentInformation.setConsentRequiredForTest and the connectivity shadow pick the case, and each
 * test checks which splash buttons show, which dialog opens and which consent keys end up in
 * prefs.
 */
package com.evmerio.futuretarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ConsentTest extends AppTestCase {
    @Test
    public void consentNotRequiredShowsStartAndTheAgreementUntilAgreed() {
        // Removing the key that AppTestCase sets brings back the in-app agreement dialog.
        prefs.edit().remove("agreed").commit();
        NewSplashActivity splash = launch(NewSplashActivity.class);
        // With consent not required, start is offered at once and the loading animation is hidden;
        // no settings button appears, since the privacy options are not required.
        assertTrue(shown(splash, R.id.startbtn));
        assertFalse(shown(splash, R.id.load_gif));
        assertFalse(shown(splash, R.id.settingsbtn));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        Spanned policy = (Spanned) ((TextView) agreement.findViewById(R.id.displayads_text1)).getText();
        // The agreement's text links to the privacy policy address that MyApplication holds.
        assertEquals(MyApplication.privacyPolicy, policy.getSpans(0, policy.length(), URLSpan.class)[0].getURL());
        agreement.findViewById(R.id.btn_agree).performClick();
        assertFalse(agreement.isShowing());
        // Agreeing stores both the agreement and the user's consent.
        assertTrue(prefs.getBoolean("agreed", false));
        assertTrue(prefs.getBoolean("has_user_consent", false));

        launch(NewSplashActivity.class);
        // After the relaunch no agreement dialog is showing.
        assertFalse("agreed once, not asked again", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void requiredConsentShowsTheFormThenStoresConsentAndOffersSettings() {
        ConsentInformation.setConsentRequiredForTest(true);
        // A status that is none of not required, obtained or the error (here unknown) keeps the
        // loading animation.
        GoogleMobileAdsConsentManager.Companion.getInstance(RuntimeEnvironment.getApplication()).publish(null);
        NewSplashActivity splash = launch(NewSplashActivity.class);
        // While the form is up, the splash waits with the loading animation instead of the start
        // button.
        assertFalse(shown(splash, R.id.startbtn));
        assertTrue(shown(splash, R.id.load_gif));
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Consent form: your consent is recorded.", dialogText(form));

        // Dismissing the form and idling lets the consent callback publish the status. The splash
        // turns that status into the start button and the stored consent, and the privacy options
        // requirement into the settings button.
        form.dismiss();
        idle();
        assertTrue(shown(splash, R.id.startbtn));
        assertFalse(shown(splash, R.id.load_gif));
        assertTrue(prefs.getBoolean("has_user_consent", false));
        assertTrue(shown(splash, R.id.settingsbtn));
    }

    @Test
    public void offlineTheAppGoesOnWithoutAnAnswer() {
        ConsentInformation.setConsentRequiredForTest(true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the consent request gets no answer, so the app still offers start
        // but neither settings nor a stored consent key.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewSplashActivity splash = launch(NewSplashActivity.class);
        assertTrue(shown(splash, R.id.startbtn));
        assertFalse(shown(splash, R.id.settingsbtn));
        assertFalse(prefs.contains("has_user_consent"));
    }

    @Test
    public void settingsOpenThePrivacyPolicyAndThePrivacyOptionsForm() {
        ConsentInformation.setConsentRequiredForTest(true);
        NewSplashActivity splash = launch(NewSplashActivity.class);
        // The consent form has to be dismissed first for the settings button to appear.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        splash.findViewById(R.id.settingsbtn).performClick();
        Intent open = nextStarted(splash);
        SettingsActivity settings = launch(SettingsActivity.class, open);

        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // Two rows: the privacy policy and the privacy options form.
        assertEquals(2, rows.getAdapter().getItemCount());
        View policy = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Privacy policy", ((TextView) policy).getText().toString());
        policy.performClick();
        // The policy row starts an intent whose data is the policy address.
        assertEquals("http://www.privacy-host.example/privacy/", nextStarted(settings).getDataString());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second row opens the privacy options form over the settings screen.
        assertEquals("Privacy options form: your consent is recorded.", dialogText(ShadowDialog.getLatestDialog()));
    }
}
