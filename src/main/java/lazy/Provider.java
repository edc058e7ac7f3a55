package lazy;

import java.util.function.Supplier;

/**
 * Makes its value on the first get() and returns that same value after.
 */
public final class Provider {
    private final Supplier<?> factory;
    private Object value;

    public Provider(Supplier<?> factory) {
        this.factory = factory;
    }

    public Object get() {
        // A factory that returns null is called again on the next get().
        if (this.value == null) {
            this.value = this.factory.get();
        }
        return this.value;
    }
}
