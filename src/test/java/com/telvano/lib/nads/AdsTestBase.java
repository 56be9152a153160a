package com.telvano.lib.nads;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.telvano.lib.ads.AdsListener;
import com.telvano.lib.ads.model.AdBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Setup of the ad tests: the stand-in server serving the ad config a test gives, a host Activity
 * that calls AdManager as a host does (init, setListener, loadAll), and what its listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {

    protected Activity host;
    /** What the host's AdsListener heard: "event name type", e.g. "show admob interstitial". */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected final AdManager ads = AdManager.getInstance();
    protected StandInServer server;
    /** The folder the stand-in server serves. */
    protected Path served;

    @Before
    public void setUpHost() throws Exception {
        resetStatics();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        AdManager.getInstance().stopTimer();
        if (server != null) server.stop();
    }

    /** The stand-in ad config (stubs/data/adconfig.json), for a test to change. */
    protected static JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/adconfig.json")), UTF_8));
    }

    /** A config entry. */
    protected static JSONObject ad(String name, String type, String adId, double score) throws Exception {
        return new JSONObject().put("name", name).put("type", type).put("adId", adId).put("score", score);
    }

    /** The config with only these ads. */
    protected static JSONObject config(JSONObject... entries) throws Exception {
        return config().put("ads", new JSONArray(Arrays.asList(entries)));
    }

    /** Serves the config (and promote, when given) and starts the host's ads: init, listener, loadAll. */
    protected void start(JSONObject adConfig, JSONObject promote) throws Exception {
        Path from = Paths.get("stubs/data");
        Path dir = served = Files.createTempDirectory("standin-ads");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.collect(Collectors.toList())) {
                Path to = dir.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(to);
                else Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.write(dir.resolve("adconfig.json"), adConfig.toString().getBytes(UTF_8));
        if (promote != null) Files.write(dir.resolve("promote.json"), promote.toString().getBytes(UTF_8));
        System.setProperty("standin.data", dir.toString());
        server = StandInServer.start();
        server.configure();
        startHost();
    }

    /** What a host does at its start: init, setListener, loadAll; then waits for a first load. */
    protected void startHost() throws Exception {
        ads.init(host);
        ads.setListener(new Recorder());
        ads.loadAll();
        waitUntil(() -> events.stream().anyMatch(e -> e.startsWith("loaded ")));
    }

    protected void start(JSONObject adConfig) throws Exception {
        start(adConfig, null);
    }

    protected boolean heard(String event) {
        return events.contains(event);
    }

    protected int count(String event) {
        return (int) events.stream().filter(event::equals).count();
    }

    /** Runs what is due on the main looper; a looper that never runs dry fails the test instead of hanging it. */
    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; !looper.isIdle(); i++) {
            assertTrue("the main looper never runs dry", i < 20000);
            looper.runOneTask();
        }
        looper.idle();
    }

    /** Runs the main looper's due tasks one at a time until the view is hidden or none is left. */
    protected static void runUntilHidden(View view) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (view.getVisibility() == View.VISIBLE && !looper.isIdle()) {
            looper.runOneTask();
        }
    }

    protected void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out; the host heard " + events, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private class Recorder implements AdsListener {
        private void add(String event, AdBase ad) {
            events.add(event + " " + ad.name + " " + ad.type);
        }

        @Override public void onAdInit(AdBase ad, String adId) { add("init", ad); }
        @Override public void onAdStartLoad(AdBase ad) { add("startLoad", ad); }
        @Override public void onAdLoadSucceeded(AdBase ad) { add("loaded", ad); }
        @Override public void onAdNoFound(AdBase ad) { add("noFill", ad); }
        @Override public void onAdError(AdBase ad, String msg, Exception e) { add("error", ad); }
        @Override public void onAdShow(AdBase ad) { add("show", ad); }
        @Override public void onAdClosed(AdBase ad) { add("closed", ad); }
        @Override public void onAdView(AdBase ad) { add("view", ad); }
        @Override public void onAdClicked(AdBase ad) { add("clicked", ad); }
        @Override public void onAdViewEnd(AdBase ad) { add("viewEnd", ad); }
        @Override public void onRewarded(AdBase ad) { add("rewarded", ad); }
    }

    /**
     * Under Robolectric the SDK's and the stand-ins' statics outlive a test: static fields get the
     * values back that a fresh copy of the class has, and singletons (also those in holder classes)
     * get the fields of a fresh instance; a fresh field that points back at the fresh instance
     * (a listener or handler made with "this") is pointed at the singleton.
     */
    protected static void resetStatics() throws Exception {
        Path classes = Paths.get("target/classes");
        ClassLoader loader = AdsTestBase.class.getClassLoader();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("/R$")
                    && !p.startsWith(classes.resolve("standin")) && !p.startsWith(classes.resolve("com/android"))).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> c = Class.forName(name, false, loader);
            if (c.isEnum() || c.isInterface()) continue;
            Class<?> fresh = null;
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                if (!Modifier.isFinal(f.getModifiers())) {
                    if (fresh == null) fresh = freshCopy(loader, name, Files.readAllBytes(file));
                    Field first = fresh.getDeclaredField(f.getName());
                    first.setAccessible(true);
                    Object value = first.get(null);
                    f.set(null, value == null || value.getClass().getClassLoader() == null ? value : null);
                } else if (f.getType().getName().startsWith("com.telvano.lib.")) {
                    Object instance = f.get(null);
                    if (instance != null && instance.getClass() == f.getType()) renew(instance);
                }
            }
        }
    }

    private static void renew(Object instance) throws Exception {
        Class<?> c = instance.getClass();
        Constructor<?> make;
        try {
            make = c.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            return;
        }
        make.setAccessible(true);
        Object blank = make.newInstance();
        for (Class<?> k = c; k != Object.class; k = k.getSuperclass()) {
            for (Field g : k.getDeclaredFields()) {
                if ((g.getModifiers() & Modifier.STATIC) != 0) continue;
                g.setAccessible(true);
                Object value = g.get(blank);
                g.set(instance, value);
                if (value != null && value.getClass().getName().startsWith("com.telvano.lib.")) {
                    for (Class<?> v = value.getClass(); v != Object.class; v = v.getSuperclass()) {
                        for (Field h : v.getDeclaredFields()) {
                            if ((h.getModifiers() & Modifier.STATIC) != 0 || h.getType().isPrimitive()) continue;
                            h.setAccessible(true);
                            if (h.get(value) == blank) h.set(value, instance);
                        }
                    }
                }
            }
        }
    }

    private static Class<?> freshCopy(ClassLoader parent, String name, byte[] bytes) {
        return new ClassLoader(parent) {
            final Class<?> copy = defineClass(name, bytes, 0, bytes.length);
        }.copy;
    }
}
