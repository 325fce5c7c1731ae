// Stand-in for the unserved Suas library (zendesk.suas): a snapshot of the store's slices, by state class.
package zendesk.suas;

import java.util.Map;

public class State {
    private final Map<Class<?>, Object> states;

    State(Map<Class<?>, Object> states) {
        this.states = states;
    }

    public <E> E getState(Class<E> clazz) {
        return clazz.cast(states.get(clazz));
    }
}
