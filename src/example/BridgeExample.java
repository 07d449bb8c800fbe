/*
 * The host's part, under Robolectric: sets up the ad SDK, the feedback part, the mediation config
 * and the config service as the app would, then hands each call of input.json to its handler
 * through the page bridge as the page would, and prints each answer, and for a handler that opens a
 * screen, which screen started and the text it shows. Run: mvn -B test -Dtest=BridgeExample
 */

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.sdk.a.a.d;
import com.bytedance.sdk.a.a.f;
import com.bytedance.sdk.stub.AdSdk;
import com.bytedance.sdk.stub.ConfigServer;
import com.bytedance.tools.R;
import com.bytedance.tools.feedback.FeedbackManager;
import com.bytedance.tools.ui.webview.config.ConfigRequester;
import com.bytedance.tools.ui.webview.handler.*;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The only test reads input.json by a path relative to the working directory, so it has to run
 * from the project root.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void run() throws Exception {
        // input.json holds android_id, sdk, mediation and calls. Each call is {method, params},
        // and a call without params passes null to the handler through optJSONObject.
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get("src/example/input.json")), "UTF-8"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // What a real device holds and Robolectric's leaves unset.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, input.getString("android_id"));
        // These init steps run before any handler is built. The SDK values feed what
        // DeviceInfoHandler reports, and TTTestToolUtil.init loads the ad models that the
        // mediation handlers and screens search.
        AdSdk.init(host, input.getJSONObject("sdk"));
        FeedbackManager.init();
        TTTestToolUtil.init(input.getJSONArray("mediation"));
        // ConfigRequester reads the property again at each request, so it must name this server's
        // port before the calls run.
        HttpServer configService = ConfigServer.start();
        System.setProperty(ConfigRequester.SERVICE_URL_PROPERTY,
                "http://127.0.0.1:" + configService.getAddress().getPort() + "/config");

        // Each call gets a fresh handler from its supplier. A method that isn't a key here makes
        // get return null, and the call then throws NullPointerException.
        Map<String, Supplier<Object>> handlers = new HashMap<>();
        // One RitListHandler class serves both list methods, and the boolean picks between them.
        // With true, MediationHandlersTest shows it lists only rits that have a non-bidding pangle
        // entry.
        handlers.put("mediationRitList", () -> new RitListHandler(host, true));
        handlers.put("mediationMediaList", MediationMediaListHandler::new);
        handlers.put("ritInfo", () -> new RitInfoHandler(host));
        handlers.put("ritDetail", () -> new RitDetailHandler(host));
        handlers.put("adnDetail", () -> new AdnDetailHandler(host));
        handlers.put("saveRitConfig", () -> new SaveRitConfigHandler(host));
        handlers.put("ritConfigQuery", () -> new RitConfigQueryHandler(host));
        handlers.put("clearSubRit", () -> new ClearSubRitHandler(host));
        handlers.put("ritList", () -> new RitListHandler(host, false));
        handlers.put("deviceInfo", () -> new DeviceInfoHandler(host));

        JSONArray calls = input.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            Object handler = handlers.get(call.getString("method")).get();
            f message = new f().call(handler, call.optJSONObject("params"));
            // take is given the bound 10000; a null result prints as "no answer".
            Optional<Object> answer = message.take(10000);
            System.out.println(call + "\n  -> " + (answer == null ? "no answer" : answer.orElse(null)));
            // Only a handler that is also a d gets a second, shorter take of 300. A non-null
            // result there is reported as a further answer.
            if (handler instanceof d && message.take(300) != null) {
                System.out.println("  -> answered again");
            }
            // getNextStartedActivity removes the intent it returns, so each screen is shown once.
            // Null means the call started none.
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null) {
                // Building the screen from the started intent hands it the extras that its
                // onCreate reads.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                TextView text = screen.findViewById(R.id.detail_text);
                System.out.println("  screen " + started.getComponent().getShortClassName() + ":\n    "
                        + text.getText().toString().replace("\n", "\n    "));
            }
        }
        // stop(0) stops the config service without waiting for exchanges still in progress.
        configService.stop(0);
    }

}
