package payment;

/**
 * Stand-in for the payment SDKs (Alipay, LianLian) that are not served here. Payment is a billing
 * service and is not rebuilt: the recharge screen hands it the order the server returned, and the
 * answer is always "unpaid", so nothing counts as paid.
 */
public final class PaymentStandIn {

    private PaymentStandIn() {
    }

    /**
     * Pays the given order; answers whether it was paid (always false).
     */
    public static boolean pay(Object order) {
        return false;
    }
}
