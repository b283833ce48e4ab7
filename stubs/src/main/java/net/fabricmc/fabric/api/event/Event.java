// Stand-in for Fabric API's Event: listeners in registration order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;
    // The combiner iterates a copy, so a listener may register another while being called.
    public Event(Function<Iterable<T>, T> combiner) { invoker = combiner.apply(() -> List.copyOf(listeners).iterator()); }
    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }
}
