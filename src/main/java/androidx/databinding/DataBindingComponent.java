package androidx.databinding;

/**
 * The interface the data-binding compiler generates into every app that uses data binding (the
 * runtime refers to it but does not ship it). This app declares no binding adapters, so it is
 * empty. Written here because the build runs no data-binding compiler.
 */
public interface DataBindingComponent {
}
