package com.belnenix.dointern;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share: the stub server in its own process, the network, a signed-in start and Volley's wait. */
final class TestSupport {

    /** Runs stubs/StubServer.java on a data folder, in its own process, around a test class. */
    static ExternalResource stub(String data) {
        return new ExternalResource() {
            Process stub;

            @Override
            protected void before() throws Exception {
                stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java", data)
                        .redirectErrorStream(true).start();
                BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("Stub server listening")) {
                        return;
                    }
                    System.out.println(line);
                }
                throw new IllegalStateException("the stub server did not start");
            }

            @Override
            protected void after() {
                stub.destroy();
                stub.onExit().join();
            }
        };
    }

    /** Makes a connected network of that type (and mobile subtype) the active one. */
    static void setNetwork(int type, int subType) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    /** The preferences that First stores on a sign-in. */
    static void storeSignIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", Context.MODE_PRIVATE).edit()
                .putString("name", "Asha").putString("image", "https://interns-api.example/images/intern.png")
                .putBoolean("loggedin", true).commit();
    }

    /** MainActivity as First leaves it after a sign-in, on Wi-Fi. */
    static MainActivity signedIn() {
        return startSignedIn().get();
    }

    /** The controller of MainActivity as signedIn() starts it, to end it later. */
    static ActivityController<MainActivity> startSignedIn() {
        storeSignIn();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until done holds or 20 seconds pass; Volley delivers there. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
