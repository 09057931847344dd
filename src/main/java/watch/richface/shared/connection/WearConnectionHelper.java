package watch.richface.shared.connection;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends DataMaps over the Wear data layer: as a data item, kept and synced to every node, or as a
 * message to each connected node.
 */
public class WearConnectionHelper {

    private static final String TAG = "WearConnectionHelper";

    /**
     * One helper per urgency flag, each made on its first request.
     */
    private static WearConnectionHelper urgentInstance;
    private static WearConnectionHelper instance;

    private final boolean urgent;

    private WearConnectionHelper(boolean urgent) {
        this.urgent = urgent;
    }

    /**
     * With urgent set, data items are delivered at once instead of when the system batches them.
     */
    public static WearConnectionHelper getInstance(boolean urgent) {
        if (urgent) {
            if (urgentInstance == null) urgentInstance = new WearConnectionHelper(true);
            return urgentInstance;
        }
        if (instance == null) instance = new WearConnectionHelper(false);
        return instance;
    }

    public void sendDataMapAsync(Context context, DataMap dataMap, String path) {
        PutDataMapRequest mapRequest = PutDataMapRequest.create(path);
        mapRequest.getDataMap().putAll(dataMap);
        PutDataRequest request = mapRequest.asPutDataRequest();
        // Only data items carry the flag; sendMessageAsync ignores it.
        if (urgent) request.setUrgent();
        // Not awaited: the call returns before delivery, and only a failure is logged.
        Wearable.getDataClient(context).putDataItem(request)
                .addOnFailureListener(e -> Log.e(TAG, "sendDataMapAsync: " + path, e));
    }

    public void sendMessageAsync(Context context, DataMap dataMap, String path) {
        // Serialised before the node query, so changing dataMap after this call does not alter
        // what is sent.
        byte[] data = dataMap.toByteArray();
        Wearable.getNodeClient(context).getConnectedNodes()
                .addOnSuccessListener(nodes -> {
                    // With no connected node nothing is sent and nothing is logged. A node that
                    // connects later does not get this message.
                    for (Node node : nodes) {
                        // Each send's own failure goes unwatched; the failure listener below
                        // covers only the node query.
                        Wearable.getMessageClient(context).sendMessage(node.getId(), path, data);
                    }
                })
                .addOnFailureListener(e -> Log.e(TAG, "sendMessageAsync: " + path, e));
    }
}
