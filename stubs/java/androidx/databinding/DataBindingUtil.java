// Stand-in for the data-binding runtime, which no registry here serves; only what the app calls.
package androidx.databinding;

import android.view.View;

import java.util.Locale;

public class DataBindingUtil {

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /**
     * Finds the binding class of a view inflated from a data-binding layout by the root's tag
     * (layout/item_google_sub_0 gives [package].databinding.ItemGoogleSubBindingImpl).
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (tag instanceof ViewDataBinding) {
            return (T) tag;
        }
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String layout = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
        }
        String className = root.getContext().getPackageName() + ".databinding." + name + "BindingImpl";
        // Finds the Impl class by its name; the library uses its generated mapper instead.
        try {
            return (T) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className, e);
        }
    }
}
