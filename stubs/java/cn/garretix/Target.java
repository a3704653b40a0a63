/* Plain stand-in for the GarreTix AR SDK (native SDK, not available here): only the members this app calls. */
package cn.garretix;

import java.util.concurrent.atomic.AtomicInteger;

public class Target {
    private static final AtomicInteger NEXT_RUNTIME_ID = new AtomicInteger(1);

    private final String uid;
    private final String name;
    private final String meta;
    private final int runtimeID = NEXT_RUNTIME_ID.getAndIncrement();

    Target(String uid, String name, String meta) {
        this.uid = uid;
        this.name = name;
        this.meta = meta;
    }

    public String uid() {
        return uid;
    }

    public String name() {
        return name;
    }

    public String meta() {
        return meta;
    }

    public int runtimeID() {
        return runtimeID;
    }

    public void dispose() {
    }
}
