// Stand-in for the loader API's Event: keeps its listeners and builds the invoker that calls them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) { this.invokerFactory = invokerFactory; }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invokerFactory.apply(listeners); }
}
