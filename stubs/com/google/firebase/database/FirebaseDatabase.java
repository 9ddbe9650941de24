/* Stand-in for the cloud database: there is no server, so the single instance keeps the tree of
 * values in memory on the device, as nested maps; references read and write it. */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, path.split("/"));
    }
}
