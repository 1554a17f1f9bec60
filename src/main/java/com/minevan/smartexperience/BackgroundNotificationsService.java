/*
 * Handles each incoming Firebase Cloud Messaging message by reading the bundled
 * capacitor.config.json asset, building a RunnerConfig from its plugins.BackgroundRunner entry,
 * and passing the message's data map to a newly started BackgroundRunner. Errors reading or
 * parsing the config are logged as errors, while a failure inside execute alone is logged at debug
 * level.
 */
package com.minevan.smartexperience;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.ionic.backgroundrunner.plugin.BackgroundRunner;
import io.ionic.backgroundrunner.plugin.RunnerConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BackgroundNotificationsService extends FirebaseMessagingService {
  @Override
  public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);

    Context context = getApplicationContext();
    AssetManager assetManager = context.getAssets();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("capacitor.config.json")))) {
      BackgroundRunner br = new BackgroundRunner(context);
      br.start();

      StringBuilder contents = new StringBuilder();
      String line;
      while((line = reader.readLine()) != null) {
        contents.append(line).append("\n");
      }

      RunnerConfig rc = getRunnerConfig(contents);
      try {
        // The remote message's key/value data map is wrapped as a JSONObject and becomes the
        // runner's input, with an empty string and null as the last two arguments.
        br.execute(context, rc, new JSONObject(message.getData()), "", null);
      } catch (Exception ex) {
        Log.d("BackgroundNotifications", ex.getMessage());
      }
    } catch (Exception e) {
      Log.e("BackgroundNotifications", e.getMessage());
    }
  }

  private static RunnerConfig getRunnerConfig(StringBuilder data) throws Exception {
    JSONObject config = new JSONObject(data.toString());
    JSONObject plugins = config.getJSONObject("plugins");
    if (plugins == null) {
      throw new Exception("could not read config file");
    }
    JSONObject runner = plugins.getJSONObject("BackgroundRunner");
    if (runner == null) {
      throw new Exception("could not read config file");
    }
    String label = runner.getString("label");
    String src = runner.getString("src");
    // label and src are required because getString throws when a key is absent; autoStart and
    // repeat default to false, interval to 0 and event to an empty string.
    boolean autoStart = runner.optBoolean("autoStart", false);
    boolean repeat = runner.optBoolean("repeat");
    String event = runner.optString("event");
    int interval = runner.optInt("interval", 0);
    return new RunnerConfig(label, src, autoStart, repeat, event, interval);
  }
}
