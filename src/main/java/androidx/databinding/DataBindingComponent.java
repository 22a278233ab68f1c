package androidx.databinding;

/**
 * The component that generated bindings hand to binding adapters. The data-binding runtime refers
 * to it but does not ship it; the build tool generates it for each app, and this app has no
 * adapter that needs a component getter, so it is empty.
 */
public interface DataBindingComponent {
}
