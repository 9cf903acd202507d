/*
 * Drives DonateActivity against a StandInStore bound through MenuActivityTest.bindStore. It checks
 * the price slider, both outcomes of the purchase flow, and unbinding on close. setUp builds the
 * activity through resume and drains the main looper before any tap. donateAt completes a purchase
 * by replaying the last IntentSender request with the result code the store chooses.
 */
package com.selnolio.whatsbubbles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.StandInStore;
import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.BubbleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {

    private StandInStore store;
    private ActivityController<DonateActivity> controller;
    private DonateActivity donate;

    @Before
    public void setUp() {
        store = MenuActivityTest.bindStore();
        controller = Robolectric.buildActivity(DonateActivity.class).setup();
        donate = controller.get();
        // Idling runs whatever the activity posted to the main looper during setup, such as the
        // binding callbacks, before the tests touch its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps donate at the slider's position and lets the store's purchase screen end as the store decides. */
    private void donateAt(int progress) {
        donate.donateSeekBar.setProgress(progress);
        donate.donateButton.performClick();
        // The donate tap starts the purchase through an IntentSender request, and reusing its
        // request code lets onActivityResult match that request.
        ShadowActivity.IntentSenderRequest flow = shadowOf(donate).getLastIntentSenderRequest();
        shadowOf(donate).callOnActivityResult(flow.requestCode, store.purchaseFlowResult(), new Intent());
    }

    @Test
    public void sliderShowsThePriceFrom099To999() {
        // Progress 0 shows the lowest price and progress 9 the highest. The test pins only the two
        // ends of the slider's range.
        assertEquals("US$0.99", donate.priceTextView.getText().toString());
        donate.donateSeekBar.setProgress(9);
        assertEquals("US$9.99", donate.priceTextView.getText().toString());
    }

    @Test
    public void unpaidPurchaseSaysSomethingWentWrong() {
        donateAt(3);
        assertEquals(donate.getString(R.string.somethingWentWrongPleaseTryAgain), donate.titleView.getText().toString());
        assertFalse(donate.getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", 0).getBoolean("hasDonated", false));
    }

    @Test
    public void recordedPurchaseThanksSavesAndTurnsAdsOff() {
        BubbleManager.setShowAds(true);
        // Recording a purchase first turns the store's purchase-flow result into a paid one. With
        // nothing recorded, as in the test above, the title reports failure instead.
        store.recordPurchase("com.selnolio.whatsbubbles.fivedollarsdonation");
        donateAt(4);
        assertEquals(donate.getString(R.string.donationSuccesfulThankYou), donate.titleView.getText().toString());
        assertTrue(donate.getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", 0).getBoolean("hasDonated", false));
        // showAds is forced on at the start, so reading it back as false shows the donation turned
        // it off.
        assertFalse(MenuActivityTest.running(BubbleManager.class, "showAds"));
        assertEquals(View.GONE, donate.donateSeekBar.getVisibility());
        // After a successful donation the same button finishes the activity instead of starting
        // another purchase.
        donate.donateButton.performClick();
        assertTrue(donate.isFinishing());
    }

    @Test
    public void closingUnbindsTheStore() {
        // Destroying the activity must hand its mServiceConnection to unbindService, and the
        // shadow application records that connection.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(donate.mServiceConnection));
    }
}
