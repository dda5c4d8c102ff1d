package android.databinding;

/**
 * What the data binding compiler generates when the layouts name no binding adapters: empty.
 */
public interface DataBindingComponent {
}
