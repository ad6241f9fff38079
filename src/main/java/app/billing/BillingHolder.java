/*
 * Creates the single shared BillingManager during class initialization, with querying and
 * acknowledging set false.
 */
package app.billing;

public abstract class BillingHolder
{
    public static final BillingManager manager;

    static
    {
        BillingManager instance = new BillingManager();

        instance.querying = false;
        instance.acknowledging = false;
        manager = instance;
    }
}
