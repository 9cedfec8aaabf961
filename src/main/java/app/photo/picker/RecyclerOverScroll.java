package app.photo.picker;

import android.support.v7.widget.RecyclerView;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * The overscroll library's setUpOverScroll(RecyclerView, orientation) for the support library's
 * RecyclerView (the served library only takes androidx's): the list bounces when dragged past
 * its first or last item.
 */
final class RecyclerOverScroll {

    private RecyclerOverScroll() {
    }

    // 0 vertical, 1 horizontal, as in OverScrollDecoratorHelper
    static IOverScrollDecor setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        IOverScrollDecoratorAdapter edges = new IOverScrollDecoratorAdapter() {
            @Override
            public android.view.View getView() {
                return recyclerView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return orientation == 1 ? !recyclerView.canScrollHorizontally(-1) : !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return orientation == 1 ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
            }
        };
        return orientation == 1 ? new HorizontalOverScrollBounceEffectDecorator(edges) : new VerticalOverScrollBounceEffectDecorator(edges);
    }
}
