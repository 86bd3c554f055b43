/*
 * Immutable flag object reporting whether internet connectivity was lost, fixed at construction.
 */
package com.db.nascorp.anandaacademy.framework.network.networkstate;

public class NetworkConnectivity {
    public final boolean lostInternetConnectivity;
    public NetworkConnectivity(boolean lostInternetConnectivity) {
        this.lostInternetConnectivity = lostInternetConnectivity;
    }
}
