package com.telvano.lib.task;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvano.lib.R;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.task.actuator.TaskPreloader;
import com.telvano.lib.task.manager.TaskDataManager;
import com.telvano.lib.task.manager.TaskTemplateManager;
import com.telvano.lib.task.model.Task;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Setup of the task tests: the stand-in server serving the task data a test gives, a host Activity
 * that calls TaskAgent.initData, the rewards the host hears and the statistics the SDK posts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TaskTestBase {

    protected Activity host;
    /** What the host's reward listeners heard: "name:amount" or "active:amount". */
    protected final List<String> rewards = new ArrayList<>();
    /** Bodies of the statistics posts. */
    protected final List<String> stats = new CopyOnWriteArrayList<>();
    protected StandInServer server;
    private HttpServer statSink;
    private Path dataDir;

    @Before
    public void setUpHost() throws Exception {
        resetStatics();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TaskAgent.rewardsListener = (Context context, String name, int amount) -> rewards.add(name + ":" + amount);
    }

    @After
    public void stopServers() throws Exception {
        if (server != null) server.stop();
        if (statSink != null) statSink.stop(0);
        System.clearProperty("standin.data");
        if (dataDir != null) try (Stream<Path> files = Files.walk(dataDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
    }

    /** The stand-in task data (stubs/data/task_data.json), for a test to change before start. */
    protected static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/task_data.json")), UTF_8));
    }

    protected static JSONArray tasks(JSONObject data) throws Exception {
        return data.getJSONArray("last_app_task").getJSONObject(0).getJSONArray("tasks");
    }

    protected static JSONObject ctrl(JSONObject data) throws Exception {
        return data.getJSONObject("last_app_cfg").getJSONObject("adtype_ctrl");
    }

    /** The first step of the task with that id in the data. */
    protected static JSONObject step(JSONObject data, String id) throws Exception {
        JSONArray tasks = tasks(data);
        for (int i = 0; i < tasks.length(); i++) {
            if (id.equals(tasks.getJSONObject(i).getString("id"))) {
                return tasks.getJSONObject(i).getJSONObject("task_content").getJSONObject("todo").getJSONObject("0");
            }
        }
        throw new AssertionError(id);
    }

    /** A task shown everywhere whose one step pays count coins as soon as it starts. */
    protected static JSONObject task(String id, String type, int count) throws Exception {
        JSONObject step = new JSONObject().put("action_name", "Go").put("rewards_name", "coins")
                .put("rewards_count", count).put("exprienceTime", 0);
        JSONObject content = new JSONObject().put("tasktype", type).put("title", id)
                .put("webUrl", "{base}/page/web.html").put("todo", new JSONObject().put("0", step));
        return new JSONObject().put("id", id).put("name", id).put("version", 1).put("weight", 10)
                .put("show_location", "all").put("task_content", content);
    }

    /**
     * Serves the data (and the images and template of stubs/data) from the stand-in server, points
     * the SDK at it, calls TaskAgent.initData and waits for the tasks and the offer-wall template,
     * checking for tasks meanwhile as a host does after its start (that builds today's list).
     */
    protected void start(JSONObject data) throws Exception {
        Path from = Paths.get("stubs/data");
        Path dir = dataDir = Files.createTempDirectory("standin-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.collect(Collectors.toList())) {
                Path to = dir.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(to);
                else Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.write(dir.resolve("task_data.json"), data.toString().getBytes(UTF_8));
        System.setProperty("standin.data", dir.toString());
        server = StandInServer.start();
        server.configure();
        statSink = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        statSink.createContext("/stat", exchange -> {
            stats.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        statSink.start();
        PluginConfig.statUrl = "http://localhost:" + statSink.getAddress().getPort() + "/stat";
        TaskAgent.initData(host);
        waitUntil(() -> {
            String wall = TaskTemplateManager.getInstance().getTemplateUrl(null, false);
            boolean ready = wall != null && new File(wall.substring(7)).exists()
                    && new File(wall.replace("offerwall", "taskdetail").substring(7)).exists()
                    && TaskDataManager.getInstance().getPersona() != null;
            TaskAgent.hasData(0, false, TaskShowLocationType.LIST);
            return ready;
        });
    }

    /** Ids of the tasks the offer-wall list shows. */
    protected static TreeSet<String> listIds() {
        TreeSet<String> ids = new TreeSet<>();
        Object list = TaskPreloader.getInstance().pickTask(TaskDataManager.getInstance().getTodayTaskList(), true, "allTask", "list");
        for (Task task : list == null ? new ArrayList<Task>() : (ArrayList<Task>) list) ids.add(task.getId());
        return ids;
    }

    /** The host shows a pop window of that task type (TaskType ordinal) and the user taps its button. */
    protected Dialog runFromPopWindow(int type) {
        TaskAgent.showTaskByDialog(host, type, TaskEnterType.GAME_OVER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("pop window of type " + type, dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.telvano_task_action).performClick();
        idle();
        return dialog;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last Activity the host started, or null. */
    protected Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    /** Sends what a page's JsBridge.call('offer', method, params) sends; returns the answer. */
    protected static String send(WebView page, String method, String params) throws Exception {
        String message = new JSONObject().put("module", "offer").put("method", method).put("params", params).toString();
        JsPromptResult result = new JsPromptResult(done -> { });
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "", message, "", result);
        idle();
        return result.getStringResult();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /**
     * Under Robolectric the SDK's statics outlive a test: the task, data, plugin, util and base
     * classes get the values back that they had when first loaded (static fields from a fresh copy
     * of the class, singletons' fields from a fresh instance).
     */
    private static void resetStatics() throws Exception {
        Path classes = Paths.get("target/classes");
        ClassLoader loader = TaskTestBase.class.getClassLoader();
        for (String pkg : new String[]{"task", "data", "plugin", "util", "base"}) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(classes.resolve("com/telvano/lib/" + pkg))) {
                files = walk.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, loader);
                Class<?> fresh = null;
                for (Field f : c.isEnum() ? new Field[0] : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    if (!Modifier.isFinal(f.getModifiers())) {
                        if (fresh == null) fresh = freshCopy(loader, name, Files.readAllBytes(file));
                        Field first = fresh.getDeclaredField(f.getName());
                        first.setAccessible(true);
                        Object value = first.get(null);
                        f.set(null, value == null || value.getClass().getClassLoader() == null ? value : null);
                    } else if (f.getType() == c) {
                        Constructor<?> make = c.getDeclaredConstructor();
                        make.setAccessible(true);
                        Object blank = make.newInstance(), instance = f.get(null);
                        for (Field g : c.getDeclaredFields()) {
                            if ((g.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                                g.setAccessible(true);
                                g.set(instance, g.get(blank));
                            }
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
