/* Stand-in for a location in the cloud database: a path into the in-memory tree of
 * FirebaseDatabase; an object is written there as a map of its fields, and reads are answered
 * on the main thread. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final Map<String, Object> root;
    private final String[] path;

    DatabaseReference(Map<String, Object> root, String[] path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(root, childPath);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            if (!(node.get(path[i]) instanceof Map)) {
                node.put(path[i], new HashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(path[i]);
        }
        node.put(path[path.length - 1], fields(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node = root;
                for (String key : path) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }

    private static Object fields(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> stored = new HashMap<>();
        // Every non-static declared field is stored here, private ones included but inherited ones
        // left out, while the real library maps public getters and public fields, inherited ones
        // too.
        for (Field field : value.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    stored.put(field.getName(), fields(field.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return stored;
    }
}
