// Stand-in for Google Play's billing service, answering as for a user who owns nothing and can buy
// nothing: billing is supported, no purchases, every buy refused.
package com.android.vending.billing;

import android.os.Bundle;
import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
  @Override public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }

  /**
   * Refuses every sku without a BUY_INTENT, where Play returns one for an item on sale.
   */
  @Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
    return answer(4);
  }

  @Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    Bundle answer = answer(0);
    answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
    return answer;
  }

  private static Bundle answer(int responseCode) {
    Bundle answer = new Bundle();
    answer.putInt("RESPONSE_CODE", responseCode);
    return answer;
  }
}
