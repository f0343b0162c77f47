package com.velmerel.football;

import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * The Data Layer between phone and watch, for the watch's start: the phone's `/token` data item as
 * MainActivity.sendTokenToWatch() writes it (a PutDataMapRequest whose "token" is a JSON string), handed to the watch
 * changed and alone in its buffer, as the Data Layer hands it to onDataChanged.
 */
public final class WearDataLayer {
    private WearDataLayer() {
    }

    public static DataEventBuffer tokenItem(String token) throws Exception {
        String json = new JSONObject().put("timestamp", System.currentTimeMillis() / 1000).put("token", token).toString();
        PutDataMapRequest request = PutDataMapRequest.create("/token");
        request.getDataMap().putString("token", json);
        final PutDataRequest put = request.asPutDataRequest();
        final DataItem item = new DataItem() {
            private byte[] data = put.getData();

            @Override public Uri getUri() { return put.getUri(); }
            @Override public byte[] getData() { return data; }
            @Override public DataItem setData(byte[] pData) { data = pData; return this; }
            @Override public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            @Override public DataItem freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
        final DataEvent changed = new DataEvent() {
            @Override public DataItem getDataItem() { return item; }
            @Override public int getType() { return DataEvent.TYPE_CHANGED; }
            @Override public DataEvent freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
        // A buffer normally wraps the Data Layer's DataHolder, whose class this JVM can't verify; this one only
        // iterates over its one event, so it is made without running a constructor.
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe");
        Buffer buffer = (Buffer) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Buffer.class);
        buffer.event = changed;
        return buffer;
    }

    private static Object field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static final class Buffer extends DataEventBuffer {
        DataEvent event;

        private Buffer() {
            super(null);
        }

        @Override
        public Iterator<DataEvent> iterator() {
            return Collections.singletonList(event).iterator();
        }
    }
}
