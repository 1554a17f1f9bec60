// Stand-in for the device's WebView provider, which Robolectric has none of: the current WebView
// package with its version and the ServiceWorkerController that Capacitor's Bridge asks for.
// robolectric.properties registers both shadows, so the start and the tests both get them.
package com.minevan.smartexperience;

import android.content.pm.PackageInfo;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class WebViewProvider {

  @Implements(WebView.class)
  public static class CurrentWebView extends ShadowWebView {
    @Implementation
    protected static PackageInfo getCurrentWebViewPackage() {
      PackageInfo info = new PackageInfo();
      info.packageName = "com.google.android.webview";
      info.versionName = "140.0.7339.207";
      return info;
    }
  }

  @Implements(ServiceWorkerController.class)
  public static class ServiceWorkers {
    @Implementation
    protected static ServiceWorkerController getInstance() {
      return new ServiceWorkerController() {
        @Override
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
          return null;
        }

        @Override
        public void setServiceWorkerClient(ServiceWorkerClient client) {
          // Without a WebView engine no service worker runs to ask the client.
        }
      };
    }
  }
}
