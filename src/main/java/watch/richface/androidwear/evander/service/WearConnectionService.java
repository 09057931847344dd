/*
 * Handles traffic from the paired phone over the Wearable data layer. Messages are dispatched by
 * path: weather and fit payloads are decoded as DataMaps, stored through ConstantsDataUtil and
 * stamped in JobTrigger, request paths start update work or a battery send, and two paths open
 * activities. Settings arriving as data items are saved to preferences and announced on the
 * default EventBus as an OnSettingsChangeEvent. The connection callbacks only log after calling
 * super.
 */
package watch.richface.androidwear.evander.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import watch.richface.androidwear.evander.activity.GoogleFitActivity;
import watch.richface.androidwear.evander.activity.MainActivity;
import watch.richface.androidwear.evander.event.OnSettingsChangeEvent;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class WearConnectionService extends WearableListenerService {

    private static final String TAG = "WearConnectionService";


    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        Log.d(TAG, "onPeerConnected() called with: node = [" + peer + "]");
    }

    public void onConnectedNodes(List<Node> connectedNodes) {
        super.onConnectedNodes(connectedNodes);
        Log.d(TAG, "onConnectedNodes() called with: list = [" + connectedNodes + "]");
    }

    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        Log.d(TAG, "onPeerDisconnected() called with: node = [" + peer + "]");
    }

    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Log.d(TAG, "onCapabilityChanged() called with: capabilityInfo = [" + capabilityInfo + "]");
    }

    /**
     * Passes the start request to WearableListenerService unchanged, so the base class decides the
     * restart behaviour.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        String path = messageEvent.getPath();

        Log.d(TAG, "Message received on path " + path);

        // Dispatch compares the whole path string exactly; any path not listed goes to the default
        // branch.
        switch (path) {
            case "/evander_wear_weather_data":
                DataMap weatherDataMap = DataMap.fromByteArray(messageEvent.getData());
                ConstantsDataUtil.setWeatherData(weatherDataMap);
                // The update time is stamped only after the new weather data has been stored.
                JobTrigger.get().setLastWeatherUpdateTimeNow();
                break;
            case "/evander_wear_google_fit_data":
                DataMap fitDataMap = DataMap.fromByteArray(messageEvent.getData());
                ConstantsDataUtil.setFitData(fitDataMap);
                // As with weather, the fit timestamp is set only after the fit data has been
                // stored.
                JobTrigger.get().setLastGoogleFitUpdateTimeNow();
                break;
            case "/evander_wear_request_weather":
                UpdateWeatherService.startOneTime(true);
                break;
            case "/evander_wear_settings_data":
                DataMap settingsDataMap = DataMap.fromByteArray(messageEvent.getData());
                // Settings can arrive either as a message here or as a data item in onDataChanged,
                // and each path writes them through ConstantsDataUtil.
                ConstantsDataUtil.setConstantsValueFromDataMap(this,settingsDataMap);
                break;
            case "/evander_wear_phone_battery_data":
                BatteryStatusService.sendBatteryLevel(this);
                break;
            case "/evander_wear_request_google_fit":
                GoogleFitUpdateService.startServiceFromPhone();
                break;
            case "/evander_wear_open_settings_on_phone":
                // FLAG_ACTIVITY_NEW_TASK is required because a service, not an activity, starts
                // this activity.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "/evander_wear_open_google_fit_on_phone":
                startActivity(new Intent(this, GoogleFitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                super.onMessageReceived(messageEvent);
                break;
        }
    }

    /**
     * Only TYPE_CHANGED events are handled, so deleted items are ignored, and among those only the
     * settings path is acted on.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        try {
            for (DataEvent event : dataEventBuffer) {
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    DataItem item = event.getDataItem();

                    Log.d(TAG, "onDataChanged: path: " + item.getUri().getPath());

                    if ("/evander_wear_settings_data".equals(item.getUri().getPath())) {
                        Log.d(TAG, "path: " + item.getUri().getPath());

                        DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

                        // The value returned by saveAllDataToPreference becomes the payload of the
                        // event sent to subscribers on the default EventBus.
                        EventBus.getDefault().post(new OnSettingsChangeEvent(ConstantsDataUtil.saveAllDataToPreference(this,dataMap)));

                        // The isLoggable check keeps the whole DataMap from being turned into a
                        // string unless DEBUG logging is enabled for this tag.
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "Settings data update:" + dataMap);
                        }
                    }
                }
            }
        } finally {
            // Closing in finally releases the buffer even when handling an event throws.
            dataEventBuffer.close();
        }
    }

}
