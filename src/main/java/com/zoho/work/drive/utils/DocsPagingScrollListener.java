package com.zoho.work.drive.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This DocsPagingScrollListener helps you.((PageScroll)
 */
public abstract class DocsPagingScrollListener extends RecyclerView.OnScrollListener{

    LinearLayoutManager layoutManager;
    public DocsPagingScrollListener(LinearLayoutManager layoutManager) {
       this.layoutManager = layoutManager;
    }

    /**
     * This Method Used  when we Scrolling the Page other position based using X,Y Axis Value's.
     *
     * @param dx         onscrolling X Axis Value
     * @param dy         onscrolling Y Axis Value
     *
     */
    public abstract void onScrollXY(int dx, int dy);

    /**
     * This method helps to get total PageCount.((PageScroll)
     *
     * @return total PageCount.
     */
    public abstract int getTotalPageCount();

    /**
     * This method helps to check last Page.((PageScroll)
     *
     * @return last Page.
     */
    public abstract boolean isLastPage();

    /**
     * This method helps to check loading.((PageScroll)
     *
     * @return loading.
     */
    public abstract boolean isLoading();

    /**
     * This Method Used to check loading another Values.((PageScroll)
     *
     */
    protected abstract void loadMoreItems();


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Passed on for every scroll event, before and regardless of the paging check.
        onScrollXY(dx,dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // No page is requested while one is loading or after the last page.
        if (!isLoading() && !isLastPage()) {
            // True once the last item is on screen; for example, 10 visible from position 40 of 50
            // gives 50 >= 50. Position -1 (nothing visible) never triggers a load.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 ) {
                // This runs on every qualifying scroll event, so isLoading() must return true once
                // loading starts, or the same page is requested again.
                loadMoreItems();
            }
        }
    }
}
