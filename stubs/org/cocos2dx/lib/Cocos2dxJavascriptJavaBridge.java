// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: the JS side of the engine.
// No JS engine runs here; each script native code hands to JS is recorded (and handed to an
// optional listener, the player), in the order it was evaluated.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public interface Listener {
        void onEvalString(String script);
    }

    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());
    public static Listener listener;

    public static void evalString(String value) {
        evaluated.add(value);
        Listener l = listener;
        if (l != null) {
            l.onEvalString(value);
        }
    }
}
