package com.telrevia.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the user scrolls down to the last row. It asks once, then waits
 * until setLoadingStatus(true) says the page has arrived (or the list was rebuilt).
 * Each adapter builds one on its RecyclerView; it replaces the scroll listener of any earlier one,
 * so a rebuilt list does not ask several times.
 */
class InfiniteScrollRecyclerView(
    var mContext: Context,
    var mRecyclerView: RecyclerView,
    var mLayoutManager: LinearLayoutManager,
    var mRecyclerViewAdapterCallback: RecyclerViewAdapterCallback
) {

    /**
     * True while the next page may be asked for.
     */
    private var mLoadingStatus = false

    interface RecyclerViewAdapterCallback {
        fun onLoadMoreData()
    }

    init {
        mRecyclerView.clearOnScrollListeners()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a scroll down counts; the call after a layout (dy 0) and an empty list
                // never ask.
                val mItemCount = mLayoutManager.itemCount
                if (dy > 0 && mLoadingStatus && mItemCount > 0 &&
                    mLayoutManager.findLastVisibleItemPosition() == mItemCount - 1) {
                    mLoadingStatus = false
                    mRecyclerViewAdapterCallback.onLoadMoreData()
                }
            }
        })
    }

    fun setLoadingStatus(status: Boolean) {
        mLoadingStatus = status
    }
}
