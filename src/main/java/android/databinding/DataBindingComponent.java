package android.databinding;

/**
 * Holder of binding adapters for the bindings. The layouts here use no binding adapters, so it
 * declares nothing; the data binding library only passes it through.
 */
public interface DataBindingComponent {
}
