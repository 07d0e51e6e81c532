// Stand-in for Google app indexing's com.google.android.gms.appindexing.AppIndex (not served by
// any registry here): the app indexing service and its entry point.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
