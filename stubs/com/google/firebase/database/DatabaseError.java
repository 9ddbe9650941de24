/* Stand-in for a failed database read: the in-memory tree cannot fail, so none is ever made. */
package com.google.firebase.database;

/**
 * This class is empty here, while the real class carries an error code and message.
 */
public class DatabaseError {
}
