/*
 * An error callback that stores each reported throwable in slot 0 of a shared array, overwriting
 * any earlier one.
 */
package app.graphview;

class ThrowableCatcher implements ErrorCallback
{
    private final SafeInvoker owner;
    private final Throwable errors[];

    ThrowableCatcher(SafeInvoker invoker, Throwable slots[])
    {
        owner = invoker;
        errors = slots;
    }

    public void accept(Throwable throwable)
    {
        errors[0] = throwable;
    }
}
