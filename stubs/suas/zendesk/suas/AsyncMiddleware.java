// Stand-in for the unserved Suas library (zendesk.suas): runs actions made by create(), passes the others on.
package zendesk.suas;

public class AsyncMiddleware implements Middleware {

    public static Action<?> create(AsyncAction asyncAction) {
        return new Async(asyncAction);
    }

    @Override
    public void onAction(Action<?> action, GetState state, Dispatcher dispatcher, Continuation continuation) {
        if (action instanceof Async) {
            ((Async) action).asyncAction.execute(dispatcher, state);
        } else {
            continuation.next(action);
        }
    }

    private static final class Async extends Action<Void> {
        final AsyncAction asyncAction;

        Async(AsyncAction asyncAction) {
            super(AsyncMiddleware.class.getSimpleName());
            this.asyncAction = asyncAction;
        }
    }
}
