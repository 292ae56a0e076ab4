// Robolectric host of the app's start, a stand-in for the phone: starts the gateway stand-in (stubs/gateway), checks
// the MQTT broker on 127.0.0.1:1883, counts the partner app as installed and the app's permissions as granted, and
// launches the manifest's launcher intent, with the partner app's hand-off when -Dlogin.token is given (with -Dlogin.id
// and -Dlogin.mobileid, by default phone-0001). Like the phone's activity manager it then starts each activity and service the app
// asks for and ends those that finish or stop, until the screen stays the same; it prints each screen it reaches and
// saves a PNG of it under -Dstart.out (target/start). Run by the README's Start command, not by `mvn test`.
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.gateway.GatewayServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        GatewayServer.start();
        try (Socket broker = new Socket()) {
            broker.connect(new InetSocketAddress("127.0.0.1", 1883), 2000);
        } catch (Exception e) {
            throw new AssertionError("no MQTT broker on 127.0.0.1:1883: start it with `mosquitto -d -p 1883`", e);
        }
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.ixriren.bizbox.next.phone";
        shadowOf(app.getPackageManager()).installPackage(partner);
        shadowOf(app).grantPermissions(CheckPermission.getEssentialPermission());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // the phone creates the manifest's providers as the app's process starts
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("login.token") != null) {
            launch.putExtra("extra_data_external_id", System.getProperty("login.id"))
                    .putExtra("extra_data_external_token", System.getProperty("login.token"))
                    .putExtra("extra_data_external_mobileid", System.getProperty("login.mobileid", "phone-0001"));
        }
        app.startActivity(launch);

        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        String shown = "";
        int screens = 0;
        long deadline = System.currentTimeMillis() + 60_000, changed = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - changed < 3_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the clock goes on as on a device
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) startActivity(i);
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) startService(i);
            for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> service = services.remove(i.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            endFinished();
            String screen = activities.isEmpty() ? "(no screen)" : describe(activities.get(activities.size() - 1).get());
            if (!screen.equals(shown)) {
                System.out.println("screen " + ++screens + ": " + screen);
                if (!activities.isEmpty()) save(activities.get(activities.size() - 1).get(), new File(out, screens + "-" + activities.get(activities.size() - 1).get().getClass().getSimpleName() + ".png"));
                shown = screen;
                changed = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
        System.out.println("settled on screen " + screens + " (pictures in " + out + ")");
    }

    private void startActivity(Intent intent) throws Exception {
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        if (info == null || !info.packageName.equals(app.getPackageName())) {
            System.out.println("host: no screen of this app answers " + intent);
            return;
        }
        if (!activities.isEmpty()) activities.get(activities.size() - 1).pause();
        activities.add(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup());
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            services.put(name, service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            // the screens that bind to a running service get its binder
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, name), service.get().onBind(intent));
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Ends the activities that finished; the one that comes on top again is resumed. */
    private void endFinished() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> activity = activities.get(i);
            if (!activity.get().isFinishing()) continue;
            boolean top = i == activities.size() - 1;
            if (top) activity.pause();
            activity.stop().destroy();
            activities.remove(i);
            if (top && i > 0) activities.get(i - 1).resume();
        }
    }

    /** The activity, its title, its visible texts, a web view's URL and the texts of a dialog on top. */
    private static String describe(Activity activity) throws Exception {
        StringBuilder s = new StringBuilder(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append('"');
        collect(activity.getWindow().getDecorView(), s);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), s.append(" | dialog:"));
        return s.toString();
    }

    private static void collect(View view, StringBuilder s) throws Exception {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) s.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof WebView) s.append(" web: ").append(((WebView) view).getUrl()).append(page((WebView) view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), s);
        }
    }

    /** The page as the phone's web engine gets it from the web view's client: its title and length. */
    private static String page(WebView web) throws Exception {
        if (web.getUrl() == null) return "";
        Uri url = Uri.parse(web.getUrl());
        WebResourceResponse page = web.getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        if (page == null || page.getData() == null) return " (no page from the app)";
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        return " (page " + (title.find() ? "\"" + title.group(1) + "\", " : "") + html.length() + " chars)";
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
