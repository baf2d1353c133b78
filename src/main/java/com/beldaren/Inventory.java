package com.beldaren;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU, as the store reported them.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** Returns the purchase of the given SKU, or null if it is not owned. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    /**
     * A later purchase of the same SKU replaces the earlier one in the map.
     */
    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
