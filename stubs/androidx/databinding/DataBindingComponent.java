// Stand-in for the data binding runtime's DataBindingComponent (runtime not served): the bindings here use no instance adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
