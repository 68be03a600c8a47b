// Stand-in for the data-binding runtime (androidx.databinding, not served by the registry): marks a binding adapter; the checked-in binding classes call adapters directly.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
