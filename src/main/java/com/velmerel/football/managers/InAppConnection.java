/*
 * Manages a Google Play Billing connection for a single ad-free subscription. The constructor
 * builds the client and connects. On a successful setup it fetches the subscription's SkuDetails
 * into Parameters.adFree and then queries owned subscriptions. Purchases from that query or from
 * purchase updates go through processPurchases, which sets Parameters' show-ad flag and
 * adFree.bought, notifies the InAppListener, and acknowledges purchased items that are not yet
 * acknowledged. buy needs the SkuDetails, so it only logs an error until setup and the SKU query
 * have succeeded.
 */
package com.velmerel.football.Managers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.ArrayList;
import java.util.List;

public class InAppConnection implements PurchasesUpdatedListener, BillingClientStateListener {

    private final InAppListener mInAppListener;
    private BillingClient mBillingClient;
    /**
     * Product id of the ad-free subscription; it is the only SKU queried.
     */
    private static final String NO_ADS = "zalvotix_ad_free";
    private final Activity mActivity;
    private static final String TAG = "InAppConnection";

  /**
   * The listener may be null; every use of it is guarded.
   */
  public InAppConnection(Activity activity, InAppListener inAppListener) {
        Tracker.log("InAppConnection");
        mActivity = activity;
        mInAppListener = inAppListener;
        startBillingServiceConnection();
    }

    private void startBillingServiceConnection() {
        mBillingClient = BillingClient
                        .newBuilder(mActivity)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
        connectToBillingService();
    }

@Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    Log.d(TAG, "onPurchasesUpdated");
        // OK carries new purchases. ITEM_ALREADY_OWNED re-reads owned subscriptions so the ad
        // state matches them. -1 is the library's service-disconnected code and triggers a
        // reconnect.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      Log.d(TAG, "onPurchasesUpdated ok");
      if (purchases != null) {
            processPurchases(purchases, false);
        }
    }
    else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
      // user is already subscribe
      queryPurchases();
    }
    // Service disconnected: reconnect
    else if (billingResult.getResponseCode() == -1) {
      connectToBillingService();
    } else {
      Log.e(TAG, "Failed to onPurchasesUpdated");
    }
  }

    private void connectToBillingService() {
        // Skips startConnection when the client is already ready, so the constructor, disconnect
        // callback and update handler can all call this freely.
        if (!mBillingClient.isReady()) {
      mBillingClient.startConnection(this);
        }
    }

    @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    Log.d(TAG, "onBillingSetupFinished");
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      Log.d(TAG, "onBillingSetupFinished ok");
      // The BillingClient is ready. You can query purchases here.
            List<String> arraySkuList = new ArrayList<>();
            arraySkuList.add(NO_ADS);
            // Queried as a subscription; the purchase query later also reads SUBS only.
            querySkuDetailsAsync(BillingClient.SkuType.SUBS, arraySkuList);
    } else {
      Log.e(TAG, "onBillingSetupFinished fail");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
      connectToBillingService();
    }

    private void querySkuDetailsAsync(String skuType, List<String> skuList) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            Log.d(TAG, "onSkuDetailsResponse");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
              Log.d(TAG, "onSkuDetailsResponse ok");
              for (SkuDetails skuDetails : skuDetailsList) {
                  // Each result replaces Parameters.adFree, so when several results come back the
                  // last one is kept.
                  final Parameters.AdFree adFree = new Parameters.AdFree();
                    adFree.skuDetails = skuDetails;
                Parameters.getInstance().adFree = adFree;
                }
                // Runs only after adFree is set, so processPurchases can match purchases against
                // its SKU.
                queryPurchases();
            } else {
              Log.e(TAG, "onSkuDetailsResponse fail");
            }
        });

    }

    /**
     * Reads owned subscriptions synchronously from the client. restored is passed as true, so a
     * confirmed ad-free purchase also shows the restoration toast, including after each successful
     * setup.
     */
    private void queryPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        Purchase.PurchasesResult subResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if(subResult.getPurchasesList() != null) {
            purchases.addAll(subResult.getPurchasesList());
        }
        processPurchases(purchases, true);
    }

    private void processPurchases(List<Purchase> purchases, Boolean restored) {
      Log.d(TAG, "checkPurchase");
      Log.d(TAG, "purchases size : " + purchases.size());
      // An empty list turns ads back on, clears bought and notifies the listener with false.
      if (purchases.size() > 0) {
            for (Purchase purchase : purchases) {
          // While adFree is null, because the SKU query has not finished or has failed, every
          // purchase takes the else branch below.
          if (Parameters.getInstance().adFree != null && purchase.getSku().equals(Parameters.getInstance().adFree.skuDetails.getSku())) {
                    // Any state other than PURCHASED, such as pending, keeps ads on until the
                    // purchase completes.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                      acknowledgePurchase(purchase, restored);
                    } else {
                      // Handle pending purchases
                Parameters.getInstance().setShowAd(mActivity, true);
                Parameters.getInstance().adFree.bought = false;

                if (mInAppListener != null) {
                  mInAppListener.updateBanner(false);
                }
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // acknowledgePurchase repeats the SKU check, so a purchased item that does not
                    // match the ad-free SKU changes nothing.
                    acknowledgePurchase(purchase, restored);
                }
            }
        } else {
        // No purchase: ads are shown
        Parameters.getInstance().setShowAd(mActivity, true);
        if (Parameters.getInstance().adFree != null) {
          Parameters.getInstance().adFree.bought = false;
        }
        if (mInAppListener != null) {
          mInAppListener.updateBanner(false);
      }
        }
    }

    private void acknowledgePurchase(Purchase purchase, Boolean restored) {
        // A match turns ads off, sets bought and notifies the listener before acknowledging, so
        // the ad state does not wait for the acknowledge result.
        if (Parameters.getInstance().adFree != null && purchase.getSku().equals(Parameters.getInstance().adFree.skuDetails.getSku())) {
        Parameters.getInstance().setShowAd(mActivity, false);
        Parameters.getInstance().adFree.bought = true;
        if (mInAppListener != null) {
          mInAppListener.updateBanner(true);
        }
            // Already acknowledged purchases are not sent again.
            if (!purchase.isAcknowledged()) {
                acknowledge(purchase.getPurchaseToken());
            }
        if (restored && mActivity != null) {
          Toast.makeText(mActivity, mActivity.getResources().getString(R.string.INAPP_RESTORATION_OK), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The result is only logged; a failure does not change the ad state.
     */
    private void acknowledge(String purchasetoken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchasetoken)
            .build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
          Log.d(TAG, "onAcknowledgePurchaseResponse");
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "purchase Acknowledge ok");
            } else {
            Log.d(TAG, "purchase Acknowledge fail");
            }
        });
    }

    public void buy() {
    Log.d(TAG, "buy");
    // Refuses when SkuDetails are missing or the subscription is already bought; an OK launch
    // result only means the flow opened, and the purchase outcome arrives in onPurchasesUpdated.
    if (mActivity == null || mBillingClient == null || Parameters.getInstance().adFree == null ||
        Parameters.getInstance().adFree.skuDetails == null || Parameters.getInstance().adFree.bought) {
      Log.e(TAG, "buy error");
    } else {
      BillingFlowParams billingFlowParams = BillingFlowParams
          .newBuilder()
          .setSkuDetails(Parameters.getInstance().adFree.skuDetails)
          .build();

      BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        Log.d(TAG, "launchBillingFlow ok");
      } else {
        Log.d(TAG, "launchBillingFlow fail");
      }
    }
    }

    public void restorePurchase() {
    Log.d(TAG, "restorePurchase");
        // Same path as the startup query, so a confirmed subscription shows the restoration toast.
        queryPurchases();
    }

}
