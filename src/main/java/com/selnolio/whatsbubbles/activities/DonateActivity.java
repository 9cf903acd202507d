/*
 * Shows a donation screen where a seek bar picks one of ten in-app product ids and starts an
 * in-app billing purchase for it. onCreate wires the views and binds the billing service.
 * donateClicked maps the seek bar progress to a product id for launchPurchase, and the purchase
 * screen's outcome returns through onActivityResult under request code 0. A successful result
 * stores hasDonated in the shared preferences file that MenuActivity reads, and passes false to
 * BubbleManager.setShowAds.
 */
package com.selnolio.whatsbubbles.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnolio.whatsbubbles.R;
import com.selnolio.whatsbubbles.common.BubbleManager;

public class DonateActivity extends Activity {


    TextView titleView;
    TextView subtitleView;
    TextView extraTextView;
    TextView priceTextView;
    /**
     * Read by launchPurchase and must be non-null before a purchase starts; onDestroy also uses
     * its null check to decide whether to unbind.
     */
    IInAppBillingService billingService;
    ServiceConnection mServiceConnection;
    SeekBar donateSeekBar;
    Button donateButton;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Asks the billing service (API version 3, product type inapp) for a buy intent for sku. Only
     * a RESPONSE_CODE of 0 (success) launches the purchase screen; any other code, a
     * RemoteException or a send failure ends silently with no change to the screen.
     */
    private void launchPurchase(String sku) {

        try {

            Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), sku, "inapp", "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");

            if (response == 0) {

                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    // Request code 0 is the value onActivityResult checks, so the two must be
                    // changed together.
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 0,
                            new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException ignored) {
                }
            }

        } catch (RemoteException ignored) {
        }

    }

    /**
     * Logs a SELECT_CONTENT analytics event with the same id as both the item name and the content
     * type.
     */
    private void logSelectContent(String item_id) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, item_id);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }


    public void donateClicked(View view) {

        logSelectContent("clicked_donate_ok");

        // Progress values 0 to 9 each pick one product id in order; for example, progress 4
        // launches the fivedollarsdonation id. Any other progress launches nothing, but the click
        // has already been logged.
        switch (donateSeekBar.getProgress()) {

            case 0:
                launchPurchase("com.selnolio.whatsbubbles.onedollardonation");
                break;

            case 1:
                launchPurchase("com.selnolio.whatsbubbles.twodollarsdonation");
                break;

            case 2:
                launchPurchase("com.selnolio.whatsbubbles.threedollarsdonation");
                break;

            case 3:
                launchPurchase("com.selnolio.whatsbubbles.fourdollarsdonation");
                break;

            case 4:
                launchPurchase("com.selnolio.whatsbubbles.fivedollarsdonation");
                break;

            case 5:
                launchPurchase("com.selnolio.whatsbubbles.sixdollarsdonation");
                break;

            case 6:
                launchPurchase("com.selnolio.whatsbubbles.sevendollarsdonation");
                break;

            case 7:
                launchPurchase("com.selnolio.whatsbubbles.eightdollarsdonation");
                break;

            case 8:
                launchPurchase("com.selnolio.whatsbubbles.ninedollarsdonation");
                break;

            case 9:
                launchPurchase("com.selnolio.whatsbubbles.tendollarsdonation");
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (requestCode == 0) {

            // Any other result code, including a cancelled purchase, only shows the retry title
            // and leaves the seek bar and button as they were.
            if (resultCode == Activity.RESULT_OK) {

                // Changes screen to thank user for donation

                titleView.setText(R.string.donationSuccesfulThankYou);
                subtitleView.setText(R.string.adsAreNowRemoved);
                extraTextView.setVisibility(View.GONE);
                donateSeekBar.setVisibility(View.GONE);
                priceTextView.setText("");
                donateButton.setText("OK");

                // Setting a listener replaces the button's previous one, so later taps go to
                // DonateCloseListener.
                donateButton.setOnClickListener(
                        new DonateCloseListener(this));

                // Removes ads

                SharedPreferences preferences =
                        getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", MODE_PRIVATE);

                // Same file and key that MenuActivity.onResume checks to hide its donate row;
                // apply writes asynchronously.
                preferences.edit().putBoolean("hasDonated", true).apply();
                BubbleManager.setShowAds(false);

            } else {

                // Something went wrong

                titleView.setText(R.string.somethingWentWrongPleaseTryAgain);

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        // Instantiate Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Get the UI elements
        titleView = (TextView) findViewById(R.id.donateActivityTitle);
        subtitleView = (TextView) findViewById(R.id.donateActivitySubtitle);
        extraTextView = (TextView) findViewById(R.id.donateActivityExtraText);
        donateSeekBar = (SeekBar) findViewById(R.id.donateSeekBar);
        priceTextView = (TextView) findViewById(R.id.donateTextView);
        donateButton = (Button) findViewById(R.id.donateActivityButton);

        priceTextView.setText("US$0.99");

        donateSeekBar.setOnSeekBarChangeListener(
                new DonateSeekBarListener(this));


        // Connect to billing service

        mServiceConnection = new DonateServiceConnection(this);

        // The billing bind action is limited to the com.android.vending package, so no other app
        // can resolve this intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unbinds only when billingService is non-null.
        if (billingService != null) {
            unbindService(mServiceConnection);
        }

    }
}
