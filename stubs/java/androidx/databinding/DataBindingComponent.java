// Stand-in for the data-binding runtime, which no registry here serves; only what the app calls.
package androidx.databinding;

/**
 * The app declares no binding adapters of its own, so the component has no members.
 */
public interface DataBindingComponent {
}
