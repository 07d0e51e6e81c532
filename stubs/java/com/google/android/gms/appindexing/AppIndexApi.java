// Stand-in for Google app indexing's com.google.android.gms.appindexing.AppIndexApi (not served by
// any registry here): reports the start and end of a user action to the index. Play services are
// not on this machine and the client never connects, so nothing is reported.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
    /** Answers whether the action was reported. */
    public boolean start(GoogleApiClient client, Action action) {
        return client != null && client.isConnected();
    }

    public boolean end(GoogleApiClient client, Action action) {
        return client != null && client.isConnected();
    }
}
