// Stand-in for the unserved Suas library (zendesk.suas): the store; dispatch runs middleware, reducers, then listeners.
package zendesk.suas;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store implements GetState, Dispatcher {
    private final Reducer<?>[] reducers;
    private final Class<?>[] keys;
    private final Middleware[] middleware;
    private final Map<Class<?>, Object> states = new HashMap<>();
    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    Store(Reducer<?>[] reducers, Middleware[] middleware) {
        this.reducers = reducers;
        this.middleware = middleware;
        this.keys = new Class<?>[reducers.length];
        for (int i = 0; i < reducers.length; i++) {
            Object initial = reducers[i].getInitialState();
            keys[i] = initial.getClass();
            states.put(keys[i], initial);
        }
    }

    @Override
    public synchronized State getState() {
        return new State(new HashMap<>(states));
    }

    @Override
    public synchronized void dispatch(Action<?> action) {
        next(0, action);
    }

    public <E> Subscription addListener(Class<E> stateClass, Listener<E> listener) {
        Subscription subscription = new Subscription(this, stateClass, listener);
        add(subscription);
        return subscription;
    }

    void add(Subscription subscription) {
        subscriptions.addIfAbsent(subscription);
    }

    void remove(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    private synchronized void next(int index, Action<?> action) {
        if (index < middleware.length) {
            middleware[index].onAction(action, this, this, nextAction -> next(index + 1, nextAction));
        } else {
            reduce(action);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void reduce(Action<?> action) {
        Map<Class<?>, Object> old = new HashMap<>(states);
        for (int i = 0; i < reducers.length; i++) {
            Object reduced = ((Reducer) reducers[i]).reduce(states.get(keys[i]), action);
            if (reduced != null) {
                states.put(keys[i], reduced);
            }
        }
        Map<Class<?>, Object> now = new HashMap<>(states);
        for (Subscription subscription : subscriptions) {
            Object state = now.get(subscription.stateClass);
            if (state != null && !Objects.equals(old.get(subscription.stateClass), state)) {
                ((Listener) subscription.listener).update(state);
            }
        }
    }
}
