/* Stand-in for the database read callback: with the in-memory tree only onDataChange is ever
 * called, on the main thread. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
