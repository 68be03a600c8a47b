// Stand-in for the data-binding runtime (androidx.databinding, not served by the registry): the app declares no binding-adapter instances, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
