// Stand-in for the data binding runtime's DataBindingUtil (runtime not served): finds the binding class of a layout's root view through the modules' mappers.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    /** The program's mappers: the application package's DataBinderMapperImpl and all that it depends on. */
    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    /** The binding of a view inflated from a binding layout (its root carries the tag "layout/name_0"). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) return (T) existing;
        Object tag = root.getTag();
        if (!(tag instanceof String)) throw new IllegalArgumentException("View is not a binding layout");
        for (DataBinderMapper mapper : mappers(root)) {
            int layoutId = mapper.getLayoutId((String) tag);
            if (layoutId == 0) continue;
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) return (T) binding;
        }
        throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
    }

    private static synchronized List<DataBinderMapper> mappers(View view) {
        if (mappers == null) {
            List<DataBinderMapper> all = new ArrayList<>();
            try {
                String name = view.getContext().getPackageName() + ".DataBinderMapperImpl";
                add(all, (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no data binding mapper for the application package", e);
            }
            mappers = all;
        }
        return mappers;
    }

    private static void add(List<DataBinderMapper> all, DataBinderMapper mapper) {
        for (DataBinderMapper known : all) {
            if (known.getClass() == mapper.getClass()) return;
        }
        all.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(all, dependency);
        }
    }
}
