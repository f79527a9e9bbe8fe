// Stand-in for the execution context of the server's threads (host class, not part of this module).
package jeus.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * The context a thread runs in, such as a web context's: pushed while the thread works for it and
 * popped after.
 */
public class ExecutionContext {
    private static final ThreadLocal<Deque<Map<?, ?>>> contexts = ThreadLocal.withInitial(ArrayDeque::new);

    public static void push(Map<?, ?> context) {
        contexts.get().push(context);
    }

    public static void pop() {
        contexts.get().pop();
    }
}
