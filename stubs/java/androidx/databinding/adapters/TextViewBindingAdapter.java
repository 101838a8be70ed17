// Stand-in for the data-binding runtime, which no registry here serves; only what the app calls.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        // Always sets the text; the library skips text equal to the current one.
        view.setText(text);
    }
}
