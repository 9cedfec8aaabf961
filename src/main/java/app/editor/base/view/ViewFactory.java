/*
 * Builds a view from an index and a value; applyView takes one as its factory.
 */
package app.editor.base.view;

import android.view.View;

public interface ViewFactory {
    View createView(int index,float value);
}
