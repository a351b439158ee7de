// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: the JS side of the engine.
// No JS engine runs here; each script native code hands to JS is recorded, in the order it was
// evaluated, for the player (which prints it) and the tests to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String value) {
        evaluated.add(value);
    }
}
