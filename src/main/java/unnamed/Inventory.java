/*
 * Owned purchases keyed by sku, filled by IabHelper while it lists owned items and read either by
 * sku or as a whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {

    private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    /**
     * Returns a new list on each call, in the map's unspecified order.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases.values());
    }

    void addPurchase(Purchase purchase) {
        // A later purchase with the same sku replaces the earlier one.
        mPurchases.put(purchase.getSku(), purchase);
    }

    Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
