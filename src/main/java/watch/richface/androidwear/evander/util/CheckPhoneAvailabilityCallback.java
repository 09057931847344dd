package watch.richface.androidwear.evander.util;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * A callback interface for notifying whether or not a paired phone exists, after checking it in
 * an asynchronous background task.
 */
public interface CheckPhoneAvailabilityCallback {

    /**
     * Method invoked once the async task has retrieved all the connected remote nodes
     * @param results The set of remote nodes that were detected by Wear API
     */
    void onRetrieveNodes(Set<Node> results);

}
