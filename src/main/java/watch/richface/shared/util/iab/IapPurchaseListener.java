package watch.richface.shared.util.iab;

/**
 * Told by IapUtil when a purchase is made or restored; true when it is the premium product.
 */
public interface IapPurchaseListener {
    void onProductPurchased(boolean isPremium);
}
