// Stand-in for the unserved Suas library (zendesk.suas): builds a Store from reducers and middleware.
package zendesk.suas;

public final class Suas {
    private Suas() {
    }

    public static Builder createStore(Reducer<?>... reducers) {
        return new Builder(reducers);
    }

    public static final class Builder {
        private final Reducer<?>[] reducers;
        private Middleware[] middleware = new Middleware[0];

        Builder(Reducer<?>[] reducers) {
            this.reducers = reducers;
        }

        public Builder withMiddleware(Middleware... middleware) {
            this.middleware = middleware;
            return this;
        }

        public Store build() {
            return new Store(reducers, middleware);
        }
    }
}
