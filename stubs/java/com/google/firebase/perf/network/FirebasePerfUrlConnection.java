/*
 * Stand-in for Firebase Performance Monitoring's URL instrumentation, a monitoring service this
 * project can't have: it hands back the connection it is given.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
