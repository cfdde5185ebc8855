package com.telrevia

/**
 * Custom Base View To Do Something With Generic View Interface
 */
interface BaseView<T>
{
    /**
     * Set Present Cool You Can Do Anything Inside Your View Class $ Presenter
     */
    fun setPresenter(presenter : T)
}
