/*
 * Routes lifecycle events to an AppOpenManager. Only ON_START reaches it, through its onStart
 * method, while any-event dispatches and all other events do nothing.
 */
package id.melvatro.wallpapers.Config;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
   final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
      this.appOpenManager = appOpenManager;
  }

    @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
          }
         if (event == Lifecycle.Event.ON_START) {
          // When a MethodCallsLogger is supplied, its approveCall decides whether onStart may run
          // for this event; without a logger the call always goes through.
          if (!hasLogger || logger.approveCall("onStart", 1)) {
                  appOpenManager.onStart();
                }
            return;
          }
       }
}
