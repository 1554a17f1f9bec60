package com.minevan.smartexperience;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import com.getcapacitor.Bridge;
import com.google.firebase.messaging.RemoteMessage;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, run by {@code mvn -B test -Dtest=Launch}: does the host's part and no more. It
 * launches MainActivity and prints the URL that its WebView loaded and the title of the page that
 * the Bridge's local server returns for it. With {@code -Dpush=k1=v1,k2=v2} it also hands those
 * pairs to the service as one data message, as FCM would, and prints what the runner script
 * stored under each key.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
  /** The runner's key/value store: SharedPreferences named after the runner's label. */
  static final String RUNNER_STORE = "com.minevan.smartexperience.background";

  @Test
  public void launch() throws IOException {
    Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
    String url = shadowOf(bridge.getWebView()).getLastLoadedUrl();
    System.out.println("WebView loaded: " + url);
    Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page(bridge, url));
    System.out.println("Page title: " + (title.find() ? title.group(1) : null));

    String push = System.getProperty("push");
    if (push == null) {
      return;
    }
    Map<String, String> data = new LinkedHashMap<>();
    for (String pair : push.split(",")) {
      String[] keyValue = pair.split("=", 2);
      data.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
    }
    push(data);
    for (String key : data.keySet()) {
      System.out.println("Runner stored " + key + " = " + runnerStore().getString(key, null));
    }
  }

  /** Hands the data to BackgroundNotificationsService as one FCM data message. */
  static void push(Map<String, String> data) {
    RemoteMessage message = new RemoteMessage.Builder("fcm").setData(data).build();
    Robolectric.buildService(BackgroundNotificationsService.class).create().get().onMessageReceived(message);
  }

  static SharedPreferences runnerStore() {
    return RuntimeEnvironment.getApplication().getSharedPreferences(RUNNER_STORE, Context.MODE_PRIVATE);
  }

  /** The page that the Bridge's local server returns for a main-frame GET of url. */
  static String page(Bridge bridge, String url) throws IOException {
    // As a browser does, the WebView requests an empty path as "/".
    Uri loaded = Uri.parse(url);
    Uri uri = TextUtils.isEmpty(loaded.getPath()) ? loaded.buildUpon().path("/").build() : loaded;
    WebResourceRequest request = new WebResourceRequest() {
      public Uri getUrl() { return uri; }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
    };
    return new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes(), UTF_8);
  }
}
