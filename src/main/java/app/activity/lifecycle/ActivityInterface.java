package app.activity.lifecycle;

import android.os.IInterface;

/**
 * The measurement service's side of the activity relay: each lifecycle event is one transaction.
 */
public interface ActivityInterface extends IInterface {
    /**
     * Every parcel opens with this token; the receiving side must check the same string.
     */
    String DESCRIPTOR = "app.activity.lifecycle.ActivityInterface";
}
