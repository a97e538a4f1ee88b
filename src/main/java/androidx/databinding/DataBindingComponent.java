package androidx.databinding;

/**
 * The binding adapters' component that the data binding compiler generates for a module. No
 * layout here declares binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
