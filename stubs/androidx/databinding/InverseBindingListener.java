// Stand-in for the data-binding runtime (androidx.databinding, not served by the registry): told when a two-way bound view changed.
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
