// The engine stand-in's JS side: plays a file of JS -> native calls (-Dcalls=FILE) against the app
// started under Robolectric, as the game's JS would make them on the engine's GL thread. Without a
// file it starts the app, prints what the start evaluated in JS, and ends.
//   mvn -B -q test -Dtest=Player -Dsurefire.failIfNoSpecifiedTests=false -Dcalls=stubs/player/example.calls
// A line: Method(args) (RGAndroidCocosHelper), a.full.Class.Method(args), or $N.method(args) on what
// line N returned; args are "strings", ints, floats, true/false, null; '#' lines are skipped.
// Printed after each call has settled: "< method = value", "js> script", "intent> intent".

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velvatro.AppTestBase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.robolectric.Shadows.shadowOf;

public class Player extends AppTestBase {
    static {
        ShadowLog.stream = System.out;
    }

    private int printed = 0;
    private final Map<Integer, Object> results = new HashMap<>();

    @Test
    public void play() throws Exception {
        printNews();
        String file = System.getProperty("calls");
        if (file == null || file.isEmpty()) {
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            int open = line.indexOf('(');
            String target = line.substring(0, open).trim();
            int dot = target.lastIndexOf('.');
            String name = target.substring(dot + 1);
            try {
                List<Object> args = parseArgs(line.substring(open + 1, line.lastIndexOf(')')));
                Object self = null;
                Class<?> cls = com.cocos.helper.RGAndroidCocosHelper.class;
                if (target.startsWith("$")) {
                    self = results.get(Integer.parseInt(target.substring(1, dot)));
                    cls = self.getClass();
                } else if (dot > 0) {
                    cls = Class.forName(target.substring(0, dot));
                }
                Method m = find(cls, name, args, self == null);
                Object value = call(m, self, args.toArray());
                results.put(n, value);
                settle();
                System.out.println("< " + name + (m.getReturnType() == void.class ? "" : " = " + value));
            } catch (Throwable e) {
                settle();
                System.out.println("< " + name + " ! " + e);
            }
            printNews();
        }
    }

    /** Runs the call on the GL thread, where the engine runs JS, and waits for it (at most 30 s). */
    private Object call(final Method m, final Object self, final Object[] args) throws Throwable {
        FutureTask<Object> task = new FutureTask<>(() -> m.invoke(self, args));
        new Handler(Cocos2dxActivity.getGLThreadLooper()).post(task);
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return task.get(10, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            } catch (java.util.concurrent.ExecutionException e) {
                Throwable cause = e.getCause();
                throw cause instanceof java.lang.reflect.InvocationTargetException ? cause.getCause() : cause;
            }
        }
    }

    private void printNews() {
        List<String> js = js();
        for (; printed < js.size(); printed++) {
            System.out.println("js> " + js.get(printed));
        }
        for (Intent intent; (intent = nextStarted()) != null; ) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("intent> " + intent.toUri(0) + (inner == null ? "" : " -> " + inner.toUri(0)));
        }
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Method find(Class<?> cls, String name, List<Object> args, boolean isStatic) throws NoSuchMethodException {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == isStatic && fits(m.getParameterTypes(), args)) {
                return m;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " args");
    }

    /** Checks each argument against its parameter, and turns numbers into the parameter's type. */
    private static boolean fits(Class<?>[] types, List<Object> args) {
        if (types.length != args.size()) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object a = args.get(i);
            Class<?> t = types[i];
            boolean ok = a == null ? !t.isPrimitive()
                    : a instanceof String ? t == String.class || t == Object.class || t == CharSequence.class
                    : a instanceof Boolean ? t == boolean.class || t == Boolean.class
                    : a instanceof Long ? t == int.class || t == long.class || t == float.class || t == double.class
                    : t == float.class || t == double.class;
            if (!ok) {
                return false;
            }
        }
        for (int i = 0; i < types.length; i++) {
            Object a = args.get(i);
            if (a instanceof Number) {
                Number num = (Number) a;
                Class<?> t = types[i];
                args.set(i, t == int.class ? (Object) num.intValue() : t == long.class ? (Object) num.longValue()
                        : t == float.class ? (Object) num.floatValue() : (Object) num.doubleValue());
            }
        }
        return true;
    }

    private static List<Object> parseArgs(String s) {
        List<Object> args = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == ' ' || c == ',') {
                i++;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d;
                    }
                    sb.append(d);
                }
                i++;
                args.add(sb.toString());
            } else {
                int end = s.indexOf(',', i);
                String token = s.substring(i, end < 0 ? s.length() : end).trim();
                i = end < 0 ? s.length() : end;
                args.add(token.equals("null") ? null : token.equals("true") ? (Object) true
                        : token.equals("false") ? (Object) false
                        : token.matches("-?\\d+") ? (Object) Long.parseLong(token) : (Object) Double.parseDouble(token));
            }
        }
        return args;
    }
}
