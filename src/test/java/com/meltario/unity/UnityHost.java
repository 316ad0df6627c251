/*
 * Runs a text script against the plugin classes inside a Robolectric Activity, printing each line
 * after "> ", then its result after "= " or its error after "! ". run reads the file named by the
 * script system property, words splits each line, and perform dispatches on the first word to
 * reflective static calls, static field writes and reads, looper idling, a dump of the view tree,
 * or an action on a WebView. The activity field is built once per run and is what the word
 * activity converts to. pages is refilled on every view-tree walk, so a page number refers to the
 * WebViews present when that line runs. After every line the main looper is idled, so work posted
 * to it runs before the next line.
 */
package com.meltario.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the Unity game, which can't be had here: it does Unity's part and no more.
 * A plain Activity stands for Unity's; each line of the script FILE is what the game would do
 * through AndroidJavaClass (CallStatic, SetStatic, GetStatic), or what its screen and pages would.
 * Start: mvn -q test -Dtest=UnityHost -Dscript=FILE (the README lists the lines).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /**
     * Prefixes are tried in order to turn a script name into a class; the empty last one lets a
     * fully qualified name work, and an earlier package wins when two hold the same simple name.
     */
    private static final String[] PACKAGES = {"com.meltario.unity.meltarioUnityPlugin.",
        "jp.co.imobile.android.unity.", "com.meltario.unity.iMobilePlugin.", ""};
    /**
     * Matches either a double-quoted run, captured without its quotes in group 1, or a run of
     * non-space characters in group 2; a quoted word cannot itself contain a double quote.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    /**
     * Built once in run and handed to any parameter that receives the word activity.
     */
    private Activity activity;
    /**
     * WebViews in view-tree order as describe meets them; script page numbers index it from 1, and
     * it is cleared before every walk so pages from an earlier screen never linger.
     */
    private final List<WebView> pages = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so plugin log lines appear between the
        // script's own > and = lines.
        ShadowLog.stream = System.out;
        // setup drives the activity through create, start and resume, so its content view exists
        // before the first line runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            // Blank lines and lines whose first non-space character is # print nothing.
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                System.out.println("= " + show(perform(words(line))));
            } catch (Throwable e) {
                // A failure inside an invoked method arrives wrapped in InvocationTargetException;
                // printing its cause shows the method's own exception, and catching Throwable lets
                // the script go on to the next line.
                System.out.println("! " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            // Runs whatever the line posted to the main looper, so a later line sees its effect on
            // the screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The words of a line: a word in double quotes keeps its spaces; a bare null is null. */
    private static List<String> words(String line) {
        // Example: call X f "a b" null 3 gives call, X, f, a b, null and 3; only a bare null
        // becomes null, while a quoted "null" stays the four-letter string.
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2).equals("null") ? null : m.group(2));
        }
        return words;
    }

    /**
     * Dispatches on the first word; the remaining words are positional, and a missing one ends in
     * IndexOutOfBoundsException, which run prints as an error line.
     */
    private Object perform(List<String> w) throws Exception {
        switch (w.get(0)) {
            case "call":
                return call(type(w.get(1)), w.get(2), w.subList(3, w.size()));
            case "set":
                // getField finds public fields only, inherited ones included, and the null
                // receiver means the field must be static; the value is read back after the write
                // so the script shows what was stored.
                Field set = type(w.get(1)).getField(w.get(2));
                set.set(null, convert(w.get(3), set.getType()));
                return set.get(null);
            case "get":
                return type(w.get(1)).getField(w.get(2)).get(null);
            case "frames":
                // Each round drains the main looper and then sleeps 50 ms of real time, so frames
                // 4 idles four times over about 200 ms.
                for (int i = 0; i < Integer.parseInt(w.get(1)); i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                return w.get(1) + " frames";
            case "screen":
                return screen();
            case "page":
                // The walk is redone with a throwaway builder only to refill pages, so page 1
                // means the first WebView the current screen would list.
                pages.clear();
                describe(activity.findViewById(android.R.id.content), "", new StringBuilder());
                return page(pages.get(Integer.parseInt(w.get(1)) - 1), w.get(2), w.subList(3, w.size()));
            default:
                throw new IllegalArgumentException("unknown line: " + w.get(0));
        }
    }

    /**
     * Example: a bare class name is looked up first under com.meltario.unity.meltarioUnityPlugin.,
     * while java.lang.String fails each package prefix and is found through the empty one.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // the next package
            }
        }
        // Only the bare name is reported, not the prefixed attempts.
        throw new ClassNotFoundException(name);
    }

    /** CallStatic: the method of that name and number of arguments whose parameters take the words. */
    private Object call(Class<?> type, String name, List<String> args) throws Exception {
        // getMethods lists public methods, inherited ones included, in no fixed order; sorting by
        // the generic signature makes the chosen overload the same on every run. Example: with
        // public static void f(int,boolean) and f(String,String) on one class, call X f 1 true
        // picks the int one, because i sorts before j.
        Method[] methods = type.getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::toGenericString));
        for (Method method : methods) {
            Class<?>[] params = method.getParameterTypes();
            boolean varargs = method.isVarArgs();
            // A varargs method needs at least one word per fixed parameter and takes any number
            // for the rest; any other method needs exactly one word per parameter.
            if (!method.getName().equals(name)
                    || (varargs ? args.size() < params.length - 1 : args.size() != params.length)) {
                continue;
            }
            Object[] values = new Object[params.length];
            try {
                for (int i = 0; i < params.length; i++) {
                    // Words from this position to the end fill an array of the varargs component
                    // type, which is empty when no words are left.
                    if (varargs && i == params.length - 1) {
                        Object rest = Array.newInstance(params[i].getComponentType(), args.size() - i);
                        for (int j = i; j < args.size(); j++) {
                            Array.set(rest, j - i, convert(args.get(j), params[i].getComponentType()));
                        }
                        values[i] = rest;
                    } else {
                        values[i] = convert(args.get(i), params[i]);
                    }
                }
            } catch (IllegalArgumentException e) {
                // A word that does not convert rules this overload out and the search moves on;
                // NumberFormatException lands here too, since it extends IllegalArgumentException.
                continue;
            }
            // The null receiver works only for static methods, matching CallStatic.
            return method.invoke(null, values);
        }
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " taking " + args);
    }

    private Object convert(String word, Class<?> type) {
        // The word activity becomes the running Activity only where the parameter type is Activity
        // or a supertype such as Object or Context; for a String parameter it stays the literal
        // word.
        if (type.isAssignableFrom(Activity.class) && "activity".equals(word)) {
            return activity;
        } else if (type == int.class) {
            // Boxed number types such as Integer are not handled and fall through to the final
            // exception; a null word here throws NumberFormatException, so the overload is
            // skipped.
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        } else if (type == boolean.class || type == Boolean.class) {
            // Only the exact lowercase words are accepted, so TRUE or null rejects the overload
            // instead of becoming false as Boolean.valueOf alone would make it.
            if (!"true".equals(word) && !"false".equals(word)) {
                throw new IllegalArgumentException("not a boolean: " + word);
            }
            return Boolean.valueOf(word);
        } else if (type == String.class) {
            return word;
        } else if (type == boolean[].class || type == Boolean[].class) {
            // Comma-separated flags, e.g. true,false,true gives three elements; Array.set unboxes
            // each Boolean when the target is boolean[].
            String[] items = word.split(",");
            Object flags = Array.newInstance(type.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) {
                Array.set(flags, i, convert(items[i], Boolean.class));
            }
            return flags;
        }
        // Any other parameter type, Object among them unless the word is activity, makes the
        // overload unusable.
        throw new IllegalArgumentException("no word for a " + type.getSimpleName());
    }

    private static String show(Object value) {
        // Arrays, primitive ones included, print element by element and nested arrays recurse,
        // e.g. a boolean[] of true and false shows as [true, false]; anything else goes through
        // String.valueOf, so null shows as null.
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < Array.getLength(value); i++) {
            items.add(show(Array.get(value, i)));
        }
        return items.toString();
    }

    private String screen() {
        StringBuilder out = new StringBuilder("the screen:\n");
        pages.clear();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the children of the content view are listed, each indented two spaces, so the
        // content frame itself does not appear.
        for (int i = 0; i < content.getChildCount(); i++) {
            describe(content.getChildAt(i), "  ", out);
        }
        // Shows null when no toast has been shown yet.
        out.append("  latest toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // reported by exactly one screen command and the loop stops once the queue is empty.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.append("  started: action=").append(started.getAction()).append(" type=").append(started.getType())
                .append(" data=").append(started.getData()).append(" component=").append(started.getComponent())
                .append(" text=").append(started.getStringExtra(Intent.EXTRA_TEXT)).append('\n');
        }
        // trim drops the final newline so the result prints as one block after =.
        return out.toString().trim();
    }

    private void describe(View view, String indent, StringBuilder out) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // One line per view: class, id when set and visibility, then margins and padding as
        // left,top pairs and size as width x height; e.g. a WebView with margins 10,20 and a 300
        // by 200 box shows margins=10,20 size=300x200 [page 1].
        out.append(indent).append(view.getClass().getSimpleName())
            .append(view.getId() == View.NO_ID ? "" : " id=" + view.getId())
            .append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
            out.append(" margins=").append(m.leftMargin).append(',').append(m.topMargin);
        }
        // Padding is printed only when its left or top is nonzero, so plain views stay short.
        if (view.getPaddingLeft() != 0 || view.getPaddingTop() != 0) {
            out.append(" padding=").append(view.getPaddingLeft()).append(',').append(view.getPaddingTop());
        }
        out.append(" size=").append(size(params.width)).append('x').append(size(params.height));
        // The page number is this WebView's 1-based place in pages, the same number a later page
        // line uses.
        if (view instanceof WebView) {
            pages.add((WebView) view);
            out.append(" [page ").append(pages.size()).append("] url=").append(shadowOf((WebView) view).getLastLoadedUrl())
                .append(" javascript=").append(((WebView) view).getSettings().getJavaScriptEnabled());
        } else if (view instanceof TextView) {
            out.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        // A WebView's own child views are not walked; only other view groups descend.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String size(int size) {
        // MATCH_PARENT and WRAP_CONTENT are the negative constants -1 and -2; any other value is
        // shown as the number it is.
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? "match" : size == ViewGroup.LayoutParams.WRAP_CONTENT ? "wrap" : String.valueOf(size);
    }

    /** What a page does: calls a JavaScript interface, follows a link, or fails to load. */
    private Object page(WebView page, String action, List<String> args) throws Exception {
        // js takes name.method and a text and calls that one-String method on the JavaScript
        // interface registered under name; link returns the client's shouldOverrideUrlLoading
        // answer for a URL; fail reports a host lookup error for the page's last loaded URL.
        WebViewClient client = shadowOf(page).getWebViewClient();
        switch (action) {
            case "js":
                // Only the first two dot-separated parts are used, so the method name itself
                // cannot contain a dot.
                String[] target = args.get(0).split("\\.");
                Object object = shadowOf(page).getJavascriptInterface(target[0]);
                Method method = object.getClass().getMethod(target[1], String.class);
                // setAccessible lets the call through even when the interface object's class is
                // not public.
                method.setAccessible(true);
                return method.invoke(object, args.get(1));
            case "link":
                return client.shouldOverrideUrlLoading(page, args.get(0));
            case "fail":
                client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host not found", shadowOf(page).getLastLoadedUrl());
                return "failed";
            default:
                throw new IllegalArgumentException("unknown page action: " + action);
        }
    }
}
