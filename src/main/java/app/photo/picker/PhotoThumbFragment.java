/*
 * Holds the strip of chosen photos, with clear, expand and collapse buttons and a logo.
 * setExpanded flips the RecyclerView between a horizontal row and a three-column grid.
 * updateSelectedCount keeps the buttons and logo in step with how many photos are chosen. The
 * adapter and both layout managers are made once in onCreate and reattached to each new view, so
 * adapter state and selectedCount outlive the view. Taps on thumbnails go to ThumbClickListener.
 */
package app.photo.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.launch.HomeActivity;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import com.velsavex.corephoto.view.thumb.ThumbAdapter;

public class PhotoThumbFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager listLayoutManager;
    private ThumbAdapter thumbAdapter;
    private View clearButton, expandButton, collapseButton, logoView;
    /**
     * Kept apart from the adapter so that onViewCreated can hand it to a rebuilt view.
     */
    private int selectedCount;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void updateSelectedCount(int count) {
        selectedCount = count;
        thumbAdapter.setSelectedCount(count);
        if (count > 0) {
            // in the grid (collapse showing) they stay hidden
            int shown = collapseButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            clearButton.setVisibility(shown);
            expandButton.setVisibility(shown);
            logoView.setVisibility(View.GONE);
        } else {
            // With nothing selected, clear and expand become INVISIBLE, which keeps their space,
            // and the logo returns.
            clearButton.setVisibility(View.INVISIBLE);
            expandButton.setVisibility(View.INVISIBLE);
            logoView.setVisibility(View.VISIBLE);
        }
    }

    public void setExpanded(boolean expand) {
        // Expanding hides clear and expand and shows collapse. Collapsing shows clear and expand
        // again only when at least one photo is selected, which matches updateSelectedCount. The
        // overscroll mode switches with the layout: 0 for the grid and 1 for the row.
        if (expand) {
            recyclerView.setLayoutManager(gridLayoutManager);
            RecyclerOverScroll.setUpOverScroll(recyclerView, 0);
            clearButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            collapseButton.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setLayoutManager(listLayoutManager);
            RecyclerOverScroll.setUpOverScroll(recyclerView, 1);
            collapseButton.setVisibility(View.GONE);
            if (selectedCount <= 0) {
                return;
            }
            clearButton.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing adapter and its managers if onCreate runs again on the
        // same instance. The host must be HomeActivity, or the cast fails.
        if (thumbAdapter == null) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            listLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            thumbAdapter = new ThumbAdapter((HomeActivity) getActivity(), new ThumbClickListener(this));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(ResLayout.frag_photo_thumb, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        clearButton = view.findViewById(ResourceIds.btn_clear);
        expandButton = view.findViewById(ResourceIds.btn_expand);
        collapseButton = view.findViewById(ResourceIds.btn_collapse);
        logoView = view.findViewById(ResourceIds.header_logo_iv);

        recyclerView = (RecyclerView) view.findViewById(ResourceIds.collage_grid_rv);

        // Each new view starts in the collapsed row.
        setExpanded(false);

        // Restores the count on the adapter before the adapter is attached.
        thumbAdapter.setSelectedCount(selectedCount);
        recyclerView.setAdapter(thumbAdapter);
    }

    @Override public void onDestroyView() {
        if (recyclerView != null) {
            // Detaching releases the adapter and the layout manager from the old view. Both are
            // kept for the next onViewCreated.
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }
        super.onDestroyView();
    }
}
